/*
 * Robolectric test of BlueToothUtil's device-picker dialog. A main-looper Handler acts as the
 * owner: a MSG_DEVICE_FOUND message carries the found-device map into util.listDevice, and a
 * message with what 0x100 adds its object to chosen. found() broadcasts ACTION_FOUND for a named
 * shadow device and idles the main looper, so the receiver and the handler both run before it
 * returns. After the first device is listed, the positive button leaves the dialog showing with an
 * empty item list. Two more devices are then found, the first row is checked, and the negative
 * button hands over R2.
 */
package com.cylalix.bluetooth.manage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cylalix.bluetooth.manage.BlueToothManage;
import com.cylalix.bluetooth.manage.inter.IBlueToothMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlueToothUtilTest {
    /**
     * A set-up activity gives the dialog a window and sends the broadcasts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> chosen = new ArrayList<>();
    private BlueToothUtil util;

    @Test
    public void pickerListsFoundDevicesAndHandsOnTheChosenOne() {
        // the owner's handler, as the receiver's messages expect it
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == IBlueToothMsg.MSG_DEVICE_FOUND) {
                    // The cast is unchecked; the receiver's message is assumed to carry a map from
                    // string to BluetoothDevice.
                    util.listDevice(activity, (Map<String, BluetoothDevice>) msg.obj, this);
                } else if (msg.what == 0x100) {
                    chosen.add(msg.obj);
                }
            }
        };
        // The handler reads util, so util must be assigned before any message arrives.
        util = new BlueToothUtil(new BlueToothManage<Boolean, Context, Object>(), activity, handler);
        BlueToothConfig.openDialog();
        assertTrue(BlueToothUtil.startDiscovery());
        found("00:11:22:33:44:01", "R1");
        AlertDialog dialog = (AlertDialog) BlueToothUtil.mDialog;
        assertTrue(dialog.isShowing());
        // Each row shows name/MAC, here "R1/00:11:22:33:44:01".
        assertEquals("R1/00:11:22:33:44:01", dialog.getListView().getAdapter().getItem(0).toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is fetched again from the static field, since the positive button may have
        // left a different instance there.
        dialog = (AlertDialog) BlueToothUtil.mDialog;
        assertTrue(dialog.isShowing());
        assertEquals(0, BlueToothUtil.items.size());
        BluetoothDevice r2 = found("00:11:22:33:44:02", "R2");
        found("00:11:22:33:44:03", "R3");
        // Only R2 and R3 are listed, so R1 did not survive the positive button.
        assertEquals(2, dialog.getListView().getCount());
        dialog.getListView().setItemChecked(0, true);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one choice reaches the handler, and it is the same R2 device object.
        assertEquals(1, chosen.size());
        assertSame(r2, chosen.get(0));
        // Unregisters the receiver so it does not outlive the test.
        util.unRegisteReceiver();
    }

    private BluetoothDevice found(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }
}
