/*
 * Stand-in for the Bluetooth classic (SPP) card reader, a device. It sits on the far end of
 * Robolectric's ShadowBluetoothSocket pipes and speaks CCID framing; each reply is computed from
 * the command received:
 * - XfrBlock (6F) with data: DataBlock (80) holding that data followed by 90 00; past
 *   PACKET_LIMIT data bytes the reply is chained (byte 9: 1 first, 3 middle, 2 last, 0 single);
 * - empty XfrBlock: the next packet of a pending chain, else a stop frame (81);
 * - Abort (72) or anything else: drops the chain, stop frame.
 * waitFrames wait frames (80, byte 7 = 80) lead each DataBlock, and every frame goes out in
 * slices of SLICE bytes, as a busy reader over RFCOMM would send them. With lateMillis set, the
 * reader's clock runs that long before each DataBlock and its slices come 50 ms apart.
 */
package com.cylalix.stubs.bluetooth;

import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

public class ClassicReader extends Thread {
    public static final int PACKET_LIMIT = 256;
    public static final int SLICE = 100;

    public volatile int waitFrames = 0;
    public volatile long lateMillis = 0;
    private final DataInputStream fromApp;
    private final OutputStream toApp;
    private byte[] pending = null;

    public ClassicReader(BluetoothSocket socket) {
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        fromApp = new DataInputStream(shadow.getOutputStreamSink());
        toApp = shadow.getInputStreamFeeder();
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        byte[] head = new byte[10];
        try {
            while (true) {
                fromApp.readFully(head);
                byte[] data = new byte[(head[1] & 0xFF) | (head[2] & 0xFF) << 8];
                fromApp.readFully(data);
                answer(head[0], data);
            }
        } catch (IOException e) {
            // the app's end is gone, or close() was called
        }
    }

    private void answer(byte type, byte[] data) throws IOException {
        if (type == 0x6F && data.length > 0) {
            pending = Arrays.copyOf(data, data.length + 2);
            pending[data.length] = (byte) 0x90;
            sendPacket(true);
        } else if (type == 0x6F && pending != null) {
            sendPacket(false);
        } else {
            pending = null;
            write(new byte[]{(byte) 0x81, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        }
    }

    private void sendPacket(boolean first) throws IOException {
        int n = Math.min(pending.length, PACKET_LIMIT);
        boolean last = n == pending.length;
        byte[] frame = new byte[10 + n];
        frame[0] = (byte) 0x80;
        frame[1] = (byte) n;
        frame[2] = (byte) (n >> 8);
        frame[9] = (byte) (first ? (last ? 0 : 1) : (last ? 2 : 3));
        System.arraycopy(pending, 0, frame, 10, n);
        pending = last ? null : Arrays.copyOfRange(pending, n, pending.length);
        for (int i = 0; i < waitFrames; i++) {
            write(new byte[]{(byte) 0x80, 0, 0, 0, 0, 0, 0, (byte) 0x80, 0, 0});
        }
        if (lateMillis > 0) {
            // the app is in its wait for the reply by now
            LockSupport.parkNanos(100_000_000L);
            ShadowSystemClock.advanceBy(Duration.ofMillis(lateMillis));
        }
        write(frame);
    }

    private void write(byte[] frame) throws IOException {
        for (int off = 0; off < frame.length; off += SLICE) {
            if (off > 0 && lateMillis > 0)
                LockSupport.parkNanos(50_000_000L);
            toApp.write(frame, off, Math.min(SLICE, frame.length - off));
            toApp.flush();
        }
    }

    /** Switches the reader off: it stops answering and the app's end reads end of stream. */
    public void close() throws Exception {
        interrupt();
        toApp.close();
        join(2000);
    }
}
