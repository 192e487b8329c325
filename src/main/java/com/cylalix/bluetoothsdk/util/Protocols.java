package com.cylalix.bluetoothsdk.util;

import com.cylalix.bluetoothsdk.connect.CommThread;

import java.util.concurrent.TimeUnit;

public class Protocols {

    /**
     * Moves the next frame CommThread's CCIDThread queued into out. Returns its length, or 0 when
     * none came within one receive unit (10 ms).
     */
    public static int getNextCCID(byte[] out) {
        try {
            byte[] frame = CommThread.ccidCache.poll(CommThread.TIME_UNIT_DELAY_IN_COMM, TimeUnit.MILLISECONDS);
            if (frame == null) {
                return 0;
            }
            System.arraycopy(frame, 0, out, 0, frame.length);
            return frame.length;
        } catch (InterruptedException e) {
            return 0;
        }
    }
}
