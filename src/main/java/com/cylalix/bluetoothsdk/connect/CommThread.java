/*
 * Exchanges bytes over a connected BluetoothSocket. The constructor opens the socket's streams and
 * starts two workers. ReceiveThread reads raw chunks into receiveCache and wakes waiters.
 * CCIDThread assembles those chunks into responses with a 10-byte header, skipping wait frames,
 * and queues each result in ccidCache. transCommand clears both caches, writes the command in
 * slices of at most 106 bytes, then polls Protocols.getNextCCID until a result appears or the
 * timeout passes. The caches and timeout are static, so all instances share them.
 */
package com.cylalix.bluetoothsdk.connect;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.cylalix.usbsdk.util.CCID;
import com.cylalix.bluetoothsdk.util.Protocols;
import com.cylalix.tyblelib.utils.HexBytesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

public class CommThread extends Thread {
    public static final long TIME_UNIT_IN_SLEEP = 1000;
    /**
     * Pause in ms after each CCIDThread pass; also the starting value of ReceiveThread's pause.
     */
    public static final long TIME_UNIT_DELAY_IN_COMM = 10;

    private BluetoothSocket socket;
    private InputStream in;
    private OutputStream out;

    private static LinkedList<byte[]> sendCache = new LinkedList<>();
    /**
     * Raw socket chunks in arrival order; its monitor is also where readers wait and ReceiveThread
     * notifies.
     */
    private static LinkedBlockingQueue<byte[]> receiveCache = new LinkedBlockingQueue<>();

    /**
     * Results queued by CCIDThread; each transCommand clears it first.
     */
    public static LinkedBlockingQueue<byte[]> ccidCache = new LinkedBlockingQueue<>();

    /**
     * How many ms getResult keeps polling.
     */
    public static long timeout = 3000L;
    private static long _receive_sleep_time = TIME_UNIT_DELAY_IN_COMM; //接收时间单元
    public static Handler handler;
    /**
     * Start of getResult's timeout window; getResponse resets it on each wait frame, which extends
     * that window.
     */
    private volatile long waitS;

    private boolean state = true;

    /**
     * Loop flag for both workers; volatile so that disconnect or a failing worker stops the other.
     */
    private volatile boolean receive_state = false;

    /**
     * If getting either stream fails, the workers are never started and receive_state stays false.
     */
    public CommThread(BluetoothSocket socket) {
        this.socket = socket;
        try {
            in = this.socket.getInputStream();
            out = this.socket.getOutputStream();

            receive_state = true;
            new CCIDThread().start();
            new ReceiveThread().start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ----------接收数据分发线程---with CCID-------------
    class CCIDThread extends Thread {
        CCIDThread() {
            setName("CCIDThread");
        }

        @Override
        public void run() {
            while (receive_state) {
                try {
                    byte buf[] = new byte[2048];
                    // Wait and stop frames come back as length 10 and are queued whole; timeouts
                    // and errors return less than 1 and add nothing.
                    int len = getResponse(buf);
                    if (len > 0) {
                        ccidCache.add(arraysCopyOfRange(buf, 0, len));
                    }
                    try {
                        sleep(TIME_UNIT_DELAY_IN_COMM);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the flag also ends ReceiveThread after its current read.
                    receive_state = false;
                }
            }
        }
    }

    // ----------接收线程---没有CCID-------------
    class ReceiveThread extends Thread {
        ReceiveThread() {
            setName("receiveThread");
        }

        @Override
        public void run() {
            try {
                while (receive_state) {
                    byte[] inBuffer = new byte[2048];
                    int inSize = receiveBytes(inBuffer);
                    // The add and notify happen under the cache's monitor, so a getResponse that
                    // checked for an empty cache cannot miss the wake-up.
                    synchronized (receiveCache) {
                        receiveCache.add(CommThread.arraysCopyOfRange(inBuffer, 0, inSize));
                        receiveCache.notifyAll();
                    }
                    try {
                        sleep(_receive_sleep_time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.d("CommThread", "receive thread died.");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                receive_state = false;
            } finally {
                try {
                    synchronized (receiveCache) {
                        // On exit a two-byte chunk is queued and waiters are woken, so a
                        // getResponse blocked in wait returns; then the oldest chunk is dropped.
                        receiveCache.add(new byte[]{0x01, 0x01});
                        receiveCache.notifyAll();
                    }
                    if (!receiveCache.isEmpty()) {
                        receiveCache.remove();
                    }
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Closing the socket makes ReceiveThread's blocked read throw, and its finally block then
     * wakes CCIDThread; clearing the flag first means neither loops again. A second call finds
     * socket null and does nothing.
     */
    public void disconnect() {
        receive_state = false;
        if (socket != null) {
            try {
                if (socket != null) {
                    socket.close();
                }
                socket = null;
                Log.d("CommThread", "bluetooth socket closed!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            disconnect();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns the byte count, or 0 when read returns -1 at the end of the stream.
     */
    public int receiveBytes(byte[] buf) throws IOException {
        int result = 0;
        int size = in.read(buf);
        if (size > 0) {
            Log.d("CommThread", "receive:" + HexBytesUtils.bytesToHexString(buf, size));
            result = size;
        }
        return result;
    }

    /**
     * Like Arrays.copyOfRange: the copy is to minus from bytes long, zero-padded past the source's
     * end. For example, length 4, from 2, to 6 gives the last two bytes and then two zeros.
     */
    private static byte[] arraysCopyOfRange(byte[] original, int from, int to) {
        if (from > to)
            throw new IllegalArgumentException();
        int originalLength = original.length;
        if (from < 0 || from > originalLength)
            throw new ArrayIndexOutOfBoundsException();
        int newLength = to - from;
        int copyLength = Math.min(newLength, originalLength - from);
        byte[] copy = new byte[newLength];
        System.arraycopy(original, from, copy, 0, copyLength);
        return copy;
    }

    /**
     * 接收数据
     *
     * @param buffer 数据
     * @param offset 写入起始位置
     * @param b      未使用
     * @return 写入后的数据长度
     */
    public int receiveToResult(byte[] buffer, int offset, boolean b) {
        synchronized (receiveCache) {
            while (receiveCache.size() > 0) {
                byte[] chunk = receiveCache.peek();
                // 缓冲区放不下时停止
                if ((chunk != null) && ((chunk.length + offset) <= buffer.length)) {
                    System.arraycopy(chunk, 0, buffer, offset, chunk.length);
                    offset += chunk.length;
                    receiveCache.remove();
                } else {
                    break;
                }
            }
            return offset;
        }
    }

    /**
     * Each slice is flushed, so 250 bytes go out as 106, 106 and 38. After a write error the rest
     * is not sent, and the result is 0 either way.
     */
    public int send(byte[] buf, int off, int len) {
        try {
            while (len >= 106) {
                out.write(buf, off, 106);
                out.flush();
                len = len - 106;
                off = off + 106;
            }
            if (len > 0) {
                out.write(buf, off, len);
                out.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The same draining as receiveToResult, always starting at offset 0.
     */
    public int receive(byte[] buffer) {
        synchronized (receiveCache) {
            int off = 0;
            while (receiveCache.size() > 0) {
                byte[] chunk = receiveCache.peek();
                if ((chunk != null)
                        && ((chunk.length + off) <= buffer.length)) {
                    System.arraycopy(chunk, 0, buffer, off, chunk.length);
                    off += chunk.length;
                    receiveCache.remove();
                } else {
                    break;
                }
            }
            return off;
        }
    }

    /**
     * 接收结束数据并重新拼包文
     *
     * @param data
     * @return
     */
    private int getResponse(byte data[]) {
        int result = -3;
        byte[] response = new byte[1024];

        synchronized (receiveCache) {
            if (receiveCache.size() == 0) {
                try {
                    // Blocks with no time limit until ReceiveThread adds a chunk or exits.
                    receiveCache.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (receive_state) {
            long start = SystemClock.elapsedRealtime();
            int index = 0;
            do {
                // This start is not reset by wait frames, so header gathering gives up 3 s after
                // the first chunk arrived.
                if (SystemClock.elapsedRealtime() - start > 3000L) {

                    return result;
                } // 3S数据接收超时

                index = this.receiveToResult(data, index, false);
                while (index >= 10 && data[0] == (byte) 0x80 && data[7] == (byte) 0x80) {// 处理等待帧
                    Log.d("CommThread", "处理等待帧!");
                    index -= 10;
                    // Example: 14 buffered bytes that begin with a wait frame become 4 bytes after
                    // this shift, and gathering goes on.
                    System.arraycopy(data, 10, data, 0, index);
                    waitS = SystemClock.elapsedRealtime();
                }
            } while (index < 10);

            if (index == 10 && data[0] == (byte) 0x80 && data[7] == (byte) 0x80) {// 处理等待帧

                Log.d("CommThread", "comeWaitData:" + HexBytesUtils.bytesToHexString(data, index));

                Log.d("CommThread", "处理等待帧!");

                return 10;

            } else if (index == 10 && data[0] == (byte) 0x81) {// 处理停止帧

                Log.d("CommThread", "comeStopData:" + HexBytesUtils.bytesToHexString(data, index));

                Log.d("CommThread", "处理停止帧!");

                return 10;

            }

            // Its result is taken as the body length after the 10-byte header.
            int responseDL = CCID.calDataLen(index, response, data);// 返回数据域长度

            // Example: responseDL 20 with 18 bytes buffered leaves 20 - (18 - 10) = 12 body bytes
            // still to come.
            int dataRemain = responseDL - (index - 10);

            Log.d("CommThread", "responseDL:" + responseDL + "   dataRemain:" + dataRemain + "  index:" + index);

            // This loop runs while less than 3 s have passed since the header was complete, so a
            // header that came late in the command's window still gets its body.
            start = SystemClock.elapsedRealtime();
            do {
                if (dataRemain <= 0) {// 接受完整结束
                    // More bytes than header plus body is treated as an error and gives -1.
                    if (dataRemain < 0) {
                        Log.e("CommThread", "Calculate dataRemain error!");
                        return -1;
                    }
                    Log.d("CommThread", "comeData:" + HexBytesUtils.bytesToHexString(data, index));

                    // Strips the header, so 28 buffered bytes with responseDL 18 return an 18-byte
                    // body at data[0].
                    index -= 10;
                    System.arraycopy(data, 10, data, 0, index);
                    Log.d("CommThread", "RecvData3: " + HexBytesUtils.bytesToHexString(data, index) + " Len: " + index);

                    return index;
                }
                synchronized (receiveCache) {
                    if (receiveCache.size() == 0) {
                        try {
                            // Waits at most 3 s for another chunk, so one idle wait can use up the
                            // whole window.
                            receiveCache.wait(3000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                index = this.receiveToResult(data, index, true);
                dataRemain = responseDL - (index - 10);

                Log.d("CommThread", "responseDL:" + responseDL + "   dataRemain:" + dataRemain + "  index:" + index);

            } while (SystemClock.elapsedRealtime() - start < 3000L);

            Log.d("CommThread", "接收数据3S超时");
            return result;
        } else {
            // Reached after shutdown; the oldest chunk, usually ReceiveThread's closing chunk, is
            // dropped.
            if (!receiveCache.isEmpty()) {
                receiveCache.remove();
            }
            return -1;
        }
    }

    /**
     * 获取响应
     *
     * @param data
     * @return
     */
    private int getResult(byte data[]) {
        // Polls Protocols.getNextCCID until it returns a positive length, or timeout ms pass since
        // waitS was last set. Because getResponse resets waitS on each wait frame, a device that
        // keeps sending them prolongs the wait. Returns -3 on timeout.
        int result = 0;
        waitS = SystemClock.elapsedRealtime();
        while (SystemClock.elapsedRealtime() - waitS <= CommThread.timeout) {
            result = Protocols.getNextCCID(data);
            if (result > 0) {
                return result;
            }
        }
        return -3; // timeout
    }

    /**
     * Clears both caches first so bytes left from an earlier exchange are not read as this reply.
     * length is the number of bytes to send. synchronized runs one command at a time per instance.
     */
    public synchronized int transCommand(byte buffer[], int length,
                                         byte result[]) {
        receiveCache.clear();
        ccidCache.clear();
        Log.d("CommThread", "sendData:" + HexBytesUtils.bytesToHexString(buffer, length));
        send(buffer, 0, length);
        return getResult(result);
    }

    /**
     * 发送数据
     *
     * @param buffer
     * @param length
     * @param timeout
     */
    public synchronized int transCommand(byte buffer[], int length,
                                         byte result[], long timeout) {
        // The new timeout is stored in the static field and never restored, so later
        // three-argument calls on any instance use it too.
        CommThread.timeout = timeout;
        return transCommand(buffer, length, result);
    }

    /**
     * The work happens in the two workers the constructor starts; starting this thread runs
     * nothing.
     */
    @Override
    public void run() {

    }
}
