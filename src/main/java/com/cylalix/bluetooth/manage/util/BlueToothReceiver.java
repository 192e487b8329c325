package com.cylalix.bluetooth.manage.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.edog.ELibrary;
import com.cylalix.bluetooth.manage.inter.IBlueToothMsg;

public class BlueToothReceiver extends BroadcastReceiver implements IBlueToothMsg {
    private Handler mHandler;

    static {
        ELibrary.getLibrary().i1("MzU4");
    }

    /**
     * Keeps the handler given by BlueToothUtil, which registers this receiver for the Bluetooth
     * device and adapter actions.
     */
    public BlueToothReceiver(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
