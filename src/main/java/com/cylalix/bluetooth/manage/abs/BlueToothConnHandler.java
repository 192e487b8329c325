/*
 * Abstract Handler base that also carries the IBlueToothConn contract; its dispatchMessage
 * override passes each message straight to Handler's own dispatch.
 */
package com.cylalix.bluetooth.manage.abs;

import android.os.Handler;
import android.os.Message;

import com.edog.ELibrary;
import com.cylalix.bluetooth.manage.inter.IBlueToothConn;

public abstract  class BlueToothConnHandler extends Handler implements IBlueToothConn {
    static {
        ELibrary.getLibrary().i1("MzU2");
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }
}
