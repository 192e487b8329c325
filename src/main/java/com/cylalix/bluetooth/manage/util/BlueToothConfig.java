package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothAdapter;

/**
 * Discovery on the default adapter, and the flag that tells BlueToothUtil the picker is open, so
 * found devices are shown and redrawn.
 */
public class BlueToothConfig {
    private static boolean dialogVisible = false;

    public static boolean startDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.startDiscovery();
    }

    public static boolean cancelDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.cancelDiscovery();
    }

    public static void openDialog() {
        dialogVisible = true;
    }

    public static void closeDialog() {
        dialogVisible = false;
    }

    public static boolean isDialogVisible() {
        return dialogVisible;
    }
}
