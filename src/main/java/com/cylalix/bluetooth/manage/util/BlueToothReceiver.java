/*
 * Turns Bluetooth system broadcasts into messages on the owner's Handler, so they are handled on
 * that handler's thread. A found device goes out as a one-entry address-to-device map. Bond,
 * scan-mode and adapter-state changes go out as messages whose arg1 holds the new value. ACL
 * connect and disconnect send no message and only flip the static flag in BlueToothUtil. Actions
 * not named in the chain are ignored.
 */
package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.edog.ELibrary;
import com.cylalix.bluetooth.manage.inter.IBlueToothMsg;

import java.util.Collections;

public class BlueToothReceiver extends BroadcastReceiver implements IBlueToothMsg {
    private Handler mHandler;

    static {
        ELibrary.getLibrary().i1("MzU4");
    }

    /**
     * The handler must be non-null, because every forwarded broadcast calls obtainMessage on it.
     */
    public BlueToothReceiver(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // The owner hands the map to listDevice, which merges it into the list by address.
            mHandler.obtainMessage(MSG_DEVICE_FOUND, Collections.singletonMap(device.getAddress(), device)).sendToTarget();
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            BlueToothUtil.ACL_BT_CONN_STATE = true;
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BlueToothUtil.ACL_BT_CONN_STATE = false;
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // arg1 is the new bond state, or -1 when the intent lacks the extra, and obj is the
            // device.
            mHandler.obtainMessage(MSG_BOND_STATE_CHANGED, intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1), 0, device).sendToTarget();
        } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
            // arg1 is the new scan mode, or -1 when the intent lacks the extra.
            mHandler.obtainMessage(MSG_SCAN_MODE_CHANGED, intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, -1), 0).sendToTarget();
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // arg1 is the new adapter state, or -1 when the intent lacks the extra.
            mHandler.obtainMessage(MSG_STATE_CHANGED, intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1), 0).sendToTarget();
        }
    }
}
