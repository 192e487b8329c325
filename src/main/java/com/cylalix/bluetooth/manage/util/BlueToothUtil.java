/*
 * Drives Bluetooth discovery and a single-choice picker dialog of found devices. The constructor
 * registers a BlueToothReceiver for discovery, bond, scan-mode, adapter-state and ACL broadcasts,
 * resets the shared device list and builds the dialog. listDevice merges maps of found devices
 * into that list by MAC address and refreshes or shows the dialog. Confirming a choice posts the
 * device to the handler. The list, adapter and dialogs are static, so every instance shares them
 * and the latest constructor call replaces them; unRegisteReceiver undoes the registration made
 * here.
 */
package com.cylalix.bluetooth.manage.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.edog.ELibrary;
import com.cylalix.bluetooth.manage.BlueToothManage;
import com.cylalix.bluetooth.manage.inter.IBlueToothMsg;
import com.cylalix.bluetoothsdk.BlueToothApi;

import java.util.ArrayList;
import java.util.Map;

public class BlueToothUtil implements IBlueToothMsg {

    public static ArrayList<BluetoothStruct> items =null; //scan到的蓝牙设备列表
    public static boolean ACL_BT_CONN_STATE = false;  //标识蓝牙补ACL连接状态
    /**
     * Device last confirmed in the dialog, overwritten on each confirm.
     */
    BluetoothDevice reader;

    BlueToothManage<Boolean, Context, Object> btManager =null;
    /**
     * Built by createDialog and rebuilt each time the rescan button is pressed, so a reference
     * kept elsewhere can point to a dismissed dialog.
     */
    public static Dialog mDialog=null;
    private BroadcastReceiver receiver;  //蓝牙广播消息接收
    public static ProgressDialog mProgressDialog =null;
    /**
     * Wraps items for the dialog list; it is only told of changes while BlueToothConfig reports
     * the dialog visible.
     */
    public static ArrayAdapter<BluetoothStruct> adapter=null;
    private Context context;
    /**
     * Receives the receiver's broadcasts, the confirmed device and the close message.
     */
    Handler handler;

    public BlueToothUtil(BlueToothManage mBlueToothManage, Context context, Handler handler) {
        this.context = context;
        this.btManager = mBlueToothManage;
        this.handler = handler;
        receiver = new BlueToothReceiver(handler);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.FOUND");

        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");

        // Pair with unRegisteReceiver when this instance is no longer used.
        context.registerReceiver(receiver, filter);
        // The list must be replaced before createDialog runs, since the new adapter wraps whatever
        // list items holds at that moment.
        items = new ArrayList<>();
        ACL_BT_CONN_STATE = false;
        createDialog(context);
    }
    public static boolean startDiscovery()
    {
        return BlueToothConfig.startDiscovery();
    }
    public static boolean cancelDiscovery()
    {
        return BlueToothConfig.cancelDiscovery();
    }
    /**
     * Exceptions such as the IllegalArgumentException Android raises for a receiver that is not
     * registered are swallowed, so a second call does nothing.
     */
    public void unRegisteReceiver()
    {
        try
        {
            context.unregisterReceiver(receiver);
        }catch(Exception ex)
        {
            //不用处理，只因为防止重名使用
        }
    }
    /**
     * Builds the picker over the shared adapter without showing it; the rescan button rebuilds it
     * by calling this method again.
     */
    private  void createDialog(final Context context)
    {
        adapter = new ArrayAdapter<BluetoothStruct>(context, android.R.layout.select_dialog_singlechoice, items);
        mDialog = new AlertDialog.Builder(context)
                .setTitle("\u8bf7\u9009\u62e9\u84dd\u7259\u8bbe\u5907" )
                .setSingleChoiceItems(adapter, -1,new DialogInterface.OnClickListener() {
                    static {
                        ELibrary.getLibrary().i1("MzYy");
                    }

                    // A click only marks the row checked; the confirm button reads the choice
                    // later from the ListView.
                    public void onClick(DialogInterface dialog, int which) {
                        // item_which pressed
                    }
                })

                .setPositiveButton("\u91cd\u65b0\u626b\u63cf", new DialogInterface.OnClickListener() {
                    static {
                        ELibrary.getLibrary().i1("MzYx");
                    }

                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // The old dialog is dismissed before a fresh one is built, because the
                        // adapter and list are reused across dialogs.
                        dialog.dismiss();
                        BlueToothConfig.closeDialog();
                        //防止同一个adapter加到不同的viewgroup中
                        if (adapter != null && !adapter.isEmpty()) {
                            ViewParent vp=adapter.getView(0, null, null).getParent();
                            if(vp !=null){
                                ((ViewGroup)vp).removeAllViews();
                            }
                        }
                        items.clear();
                        //点击重新扫描同时清除之前扫描的设备
                        BlueToothConfig.startDiscovery();
                        // createDialog reassigns adapter and mDialog, so the show below acts on
                        // the new dialog.
                        createDialog(context);
                        BlueToothConfig.openDialog();
                        mDialog.show();
                    }
                })
                .setNegativeButton("\u786e\u5b9a\u8fde\u63a5", new DialogInterface.OnClickListener() {
                    static {
                        ELibrary.getLibrary().i1("MzYw");
                    }

                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // The cast holds because createDialog always builds mDialog with
                        // AlertDialog.Builder.
                        if (adapter != null && ((AlertDialog) mDialog).getListView() != null) {
                            ListView list = ((AlertDialog) mDialog).getListView();
                            // getCheckedItemPosition returns -1 when no row is checked, so the
                            // range test below also rejects an empty choice.
                            int select = list.getCheckedItemPosition();
                            if (select >= 0 && select < items.size()) {
                                reader = adapter.getItem(select).getDevice();
                                if (reader != null) {

                                    // Posts the chosen device as obj with what 0x100.
                                    handler.obtainMessage(0x100, reader).sendToTarget();
                                } else {
                                    // Shown when the chosen row holds no device; the text includes
                                    // that row's MAC and name.
                                    Toast.makeText(context,
                                            "\u5c1a\u672a\u8bbe\u5907 " + adapter.getItem(select).getMac() + "/" + adapter.getItem(select).getName() + " \u7684\u76f8\u5173\u76f8\u5173\u54cd\u5e94\u4fe1\u606f",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    static {
                        ELibrary.getLibrary().i1("MzU5");
                    }

                    // Cancelling only dismisses, and no device is posted.
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).
                create();
    }

    /**
     * Errors from dismiss are swallowed, so it can be called on a dialog whose window is already
     * gone.
     */
    final  void dismissDialog(Dialog dialog, boolean finish)
    {
        try
        {
            dialog.dismiss();
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Merges the devices in both branches; only while BlueToothConfig reports the dialog visible
     * is mDialog also shown if it is hidden.
     */
    public void listDevice(Context mContext, Map<String, BluetoothDevice> devices, final Handler handler) {
        if(BlueToothConfig.isDialogVisible())
        {
            notifyDataChange(devices);
            if(!mDialog.isShowing())
            {
                mDialog.show();
            }
        }else
        {
            notifyDataChange(devices);
        }
    }
    /**
     * Entries with a null device, name or address are skipped. An already listed MAC keeps its
     * stored name and only gets the new device: a list row "A/00:11" plus a map entry for 00:11
     * named "B" still shows "A/00:11". New MACs are appended in the map's iteration order.
     */
    public void notifyDataChange(Map<String, BluetoothDevice> devices)
    {
        String[] keys = devices.keySet().toArray(new String[0]);
        for(String key : keys)
        {
            BluetoothDevice device = devices.get(key);
            if(device != null)
            {
                String name = device.getName();
                String mac = device.getAddress();
                BluetoothStruct row = new BluetoothStruct(name,mac,device);
                if((name != null) && (mac != null) && (device != null))
                {
                    int index = findBluetoothDevice(mac,items);
                    if(index < 0)
                    {
                        items.add(row);
                    }else
                    {
                        items.get(index).setDevice(device);
                    }
                }
            }
        }
        if(BlueToothConfig.isDialogVisible() && (adapter !=null))
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan by exact, case-sensitive MAC match that returns the first matching index, or -1.
     */
    private int findBluetoothDevice(String mac, ArrayList<BluetoothStruct> list)
    {
        for(int i=0;i< list.size();i++)
        {
            if(list.get(i).getMac().equals(mac))
            {
                return i;
            }
        }
        return -1;
    }
    /**
     * Builds a new spinner on each call and stores it in the shared field; setCancelable(false)
     * means back-press cannot close it, only closeProgressDialog.
     */
    public void showProgressDialog(String msg) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle("\u63d0\u793a");
        mProgressDialog.setIcon(android.R.drawable.ic_dialog_alert);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();

    }

    /**
     * Nulling the field after dismissing makes a second call do nothing.
     */
    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

    }
    //关闭蓝牙设备进行连接
    public void closeBluetoothConnection() {
        // Message 7 goes to the handler only while the dialog is reported visible, but the
        // disconnect runs in both cases.
        if (BlueToothConfig.isDialogVisible()) {
            handler.obtainMessage(7).sendToTarget();
        }
        BlueToothApi.disconnectDevice();
    }
}
