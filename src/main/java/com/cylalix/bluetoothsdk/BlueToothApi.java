package com.cylalix.bluetoothsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.cylalix.bluetoothsdk.connect.CommThread;
import com.cylalix.usbsdk.util.CCID;

import java.io.IOException;
import java.util.UUID;

/**
 * The classic reader link: one RFCOMM (SPP) connection at a time, its replies framed by
 * CommThread.
 */
public class BlueToothApi {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static CommThread commThread = null;

    /**
     * Drops any earlier link, then connects to the device picked in BlueToothUtil's dialog.
     */
    public static boolean connectDevice(BluetoothDevice device) {
        disconnectDevice();
        try {
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            commThread = new CommThread(socket);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends len bytes of apdu in a CCID XfrBlock. Returns the reply's data length in resp, 10 with
     * the raw frame for a stop frame, -3 on time-out or with no link.
     */
    public static int transCommand(byte[] apdu, int len, byte[] resp, long timeout) {
        if (commThread == null) {
            return -3;
        }
        return commThread.transCommand(CCID.fillCmd(apdu, len), CCID.TRANS_CMD_HEAD_LEN + len, resp, timeout);
    }

    public static void disconnectDevice() {
        if (commThread != null) {
            commThread.disconnect();
            commThread = null;
        }
    }
}
