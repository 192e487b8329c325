/*
 * Drives a Bluetooth LE link through the ICommunication interface: scan gathers advertisers
 * through LeScanHandler, connect opens a GATT client, and transCommand writes a framed command and
 * waits for the reply. Every call runs on the caller's thread and polls volatile fields that
 * GattEventHandler sets from stack callbacks: the link flags, writePending and the response
 * buffers. Timeouts live in static BleConfig, so cancel can cut short an exchange in progress.
 * init must run before connect, because connectGatt uses the context it stores, and transCommand
 * needs a completed connect.
 */
package com.cylalix.tyblelib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.cylalix.comm.inter.ICommunication;
import com.cylalix.tyblelib.configs.BleConfig;
import com.cylalix.tyblelib.configs.BleUuidConfig;
import com.cylalix.tyblelib.utils.BleDeviceInfo;
import com.cylalix.tyblelib.utils.BleDeviceScanner;
import com.cylalix.tyblelib.utils.BleFrameBuilder;
import com.cylalix.tyblelib.utils.BleUtils;
import com.cylalix.tyblelib.utils.HexBytesUtils;
import com.cylalix.tyblelib.utils.ReflectInvoker;

import java.util.ArrayList;

public class DeviceBLEApi implements ICommunication<Boolean, Context, Object> {
    String logTag;
    private Context context;


    /**
     * Set by GattEventHandler after service discovery and cleared at the start of each connect
     * attempt; writeData refuses to send while writeChar is null.
     */
    BluetoothGattCharacteristic writeChar;
    BluetoothGattCharacteristic readChar;

    /**
     * Set true just before connectGatt; while it is false, the connect loops stop waiting and
     * report failure.
     */
    volatile boolean connecting = false;

    boolean discoveryFlag = false;

    /**
     * Becomes true only once the notification descriptor write succeeds, so together with
     * gattConnected it means replies can arrive; cleared on disconnect.
     */
    volatile boolean servicesDiscovered = false;

    volatile boolean gattConnected = false;

    /**
     * Raised by any callback that reports a failed status and reset at the start of connectDevice;
     * the connect loops disconnect when they see it.
     */
    volatile boolean connectFailed = false;

    /**
     * Set before each packet write and cleared by onCharacteristicWrite; writeData sleeps until it
     * drops.
     */
    volatile boolean writePending = false;

    /**
     * sendAndReceive measures its timeout from this value, so the time spent writing packets
     * counts against the reply timeout.
     */
    volatile long sendStartTime;//发送命令的时间

    private long pollTime;

    volatile boolean responseReady = false;

    /**
     * Copy of the first 10 bytes of the current reply; null means the next notification starts a
     * new reply, and receiveResponse reads byte 9 as the chaining code.
     */
    volatile byte[] responseHeader = null;

    int receivedLength = 0;

    /**
     * Reply data without the header, or the 10-byte header itself for a frame starting 0x81.
     */
    volatile byte[] response;

    volatile int responseLength = 0;

    private BluetoothAdapter.LeScanCallback scanCallback;

    private BluetoothGattCallback gattCallback;

    private BluetoothAdapter bluetoothAdapter;

    BluetoothGatt gatt;

    /**
     * Shared by all instances; resetState replaces it, and LeScanHandler pushes each scan result
     * into it.
     */
    static BleDeviceScanner scanStore = null;

    /**
     * Both callbacks are bound to this instance, and the default adapter may be null on hardware
     * without Bluetooth, which connectDevice and resetState check.
     */
    public DeviceBLEApi() {
        this.logTag = DeviceBLEApi.class.getSimpleName();
        this.scanCallback = new LeScanHandler(this);
        this.gattCallback = new GattEventHandler(this);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.resetState();
        // The service and write characteristic share one UUID; the last UUID is the standard
        // Client Characteristic Configuration descriptor that is written to turn on notifications.
        this.setUUID("49535343-FE7D-4AE5-8FA9-9FAFD205E455", "49535343-FE7D-4AE5-8FA9-9FAFD205E455"
                , "49535343-1E4D-4BD9-BA61-23C647249616", "49535343-8841-43F4-A8D4-ECBE34729BB3"
                , "00002902-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 设置设备UUID
     *
     * @param serviceUuidStr      服务uuid
     * @param writeCharUuidStr    写特征值uuid
     * @param readCharUuidStr     读特征值uuid
     * @param notiCharUuidStr     通知特征值uuid
     * @param descriptorUuidStr   Descriptor描述符号uuid
     */
    private boolean setUUID(String serviceUuidStr, String writeCharUuidStr, String readCharUuidStr,
                            String notiCharUuidStr, String descriptorUuidStr) {
        // Stores the UUIDs through static BleUuidConfig setters, which GattEventHandler reads back
        // during discovery; an error is only printed, and the result is false in every case.
        try {
            BleUuidConfig.setServiceUuid(serviceUuidStr);
            BleUuidConfig.setWriteCharUuid(writeCharUuidStr);
            BleUuidConfig.setReadCharUuid(readCharUuidStr);
            BleUuidConfig.setNotifyCharUuid(notiCharUuidStr);
            BleUuidConfig.setDescriptorUuid(descriptorUuidStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Writes one frame, then polls every 2 ms until the notification handler has a complete reply,
     * and copies that reply into respBuffer. Returns the reply length, -1 when not connected, -2
     * when the write fails, or -3 on timeout. The deadline is read again from BleConfig on each
     * pass, so cancel zeroing it, or a wait frame moving sendStartTime, takes effect mid-wait.
     */
    private int sendAndReceive(byte[] sendData, int dataLen, byte[] respBuffer, long timeout, boolean cancelling) {
        synchronized (this) {
            BleConfig.setTimeout(timeout);
            if (!isConnected()) {
                Log.d(logTag, "当前无设备连接");
                return -1;
            }
            if (writeData(sendData, dataLen)) {
                while ((!responseReady) || (response == null)) {
                    this.pollTime = SystemClock.elapsedRealtime();
                    // Example: with a 3000 ms timeout and sendStartTime at 10000, the loop gives
                    // up once elapsedRealtime reaches 13000.
                    if (this.pollTime - this.sendStartTime >= BleConfig.getTimeout()) return -3;
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // respBuffer must hold responseLength bytes; a shorter buffer throws, and
                // receiveResponse turns that into -1.
                System.arraycopy(this.response, 0, respBuffer, 0, this.responseLength);
                return this.responseLength;
            }
            Log.e(this.logTag, "发送数据失败");
            return -2;
        }
    }

    /**
     * After asking an existing client to reconnect, polls the same flags as connectDevice for
     * connectTimeout more milliseconds. Returns true once the link is up with notifications on.
     * Returns false at once if no attempt is in progress; on a reported failure, or when the time
     * runs out, it disconnects and returns false.
     */
    private boolean waitForConnection(float connectTimeout) {
        if (this.gatt != null) {
            Log.d(this.logTag, "Trying to connect to an existing bluetoothGattServer");
            this.gatt.connect();
        }
        long start = SystemClock.elapsedRealtime();
        boolean connected;
        while (true) {
            long now = SystemClock.elapsedRealtime();
            if (now - start <= connectTimeout) {
                if ((this.gattConnected) && (this.servicesDiscovered)) {
                    connected = true;
                    break;
                }
                if (this.connecting) {
                    if (!this.connectFailed) {
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        System.out.println("连接失败");
                        disconnectGatt();
                        connected = false;
                        break;
                    }
                } else {
                    connected = false;
                    break;
                }
            } else {
                if (!this.gattConnected || !this.servicesDiscovered) {
                    System.out.println("连接失败");
                    disconnectGatt();
                    connected = false;
                    break;
                }
                connected = true;
                break;
            }
        }
        return connected;
    }

    /**
     * Stores the connect timeout in static BleConfig, where getConnectTimeout reads it back; the
     * result is always true.
     */
    private boolean applyTimeout(long connectTimeout) {
        BleConfig.setConnectTimeout(connectTimeout);
        return true;
    }

    /**
     * Returns true without doing anything when a link is already up. Otherwise it stops any scan,
     * closes the previous client so this object holds only one, and connects directly with
     * autoConnect false. It then polls every 5 ms until both link flags are set, a failure is
     * reported, or connectTimeout ms pass.
     */
    private boolean connectDevice(String mac, float connectTimeout) {
        boolean connected = true;
        if ((this.bluetoothAdapter == null) || (mac == null)) {
            Log.e(this.logTag, "BluetoothAdapter not initialized or unspecified address.");
            connected = false;
        } else if (isConnected()) {
            Log.d(this.logTag, "当前有设备连接");
        } else {
            BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(mac);
            if (device == null) {
                Log.d(this.logTag, "Device not found.  Unable to connect.");
                connected = false;
            } else {
                try {
                    this.writeChar = null;
                    this.readChar = null;
                    this.connectFailed = false;
                    //先停止扫描,再连接
                    this.bluetoothAdapter.stopLeScan(this.scanCallback);
                    this.connecting = true;
                    if (this.gatt != null) {
                        this.gatt.close();
                        this.gatt = null;
                    }
                    this.gatt = device.connectGatt(this.context, false, this.gattCallback);
                    Log.d(this.logTag, "Trying to create a new connection. Gatt: " + this.gatt);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    long start = SystemClock.elapsedRealtime();
                    while (true) {
                        long now = SystemClock.elapsedRealtime();
                        if (now - start <= connectTimeout) {
                            if ((this.gattConnected) && (this.servicesDiscovered)) {
                                // 正常退出
                                return connected;
                            }
                            if (!this.connecting) {
                                return false;
                            }
                            if (!this.connectFailed) {
                                try {
                                    Thread.sleep(5);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continue;
                            } else {
                                System.out.println("连接失败");
                                disconnectGatt();
                                return false;
                            }
                        } else {
                            // At the deadline the flags get one last check before the attempt is
                            // torn down.
                            if ((this.gattConnected) && (this.servicesDiscovered)) {
                                return connected;
                            }
                            System.out.println("连接失败");
                            disconnectGatt();
                            return false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    connected = false;
                }
            }
        }
        return connected;
    }


    /**
     * Splits the timeout into a first attempt of at most 6000 ms and, if that fails, a wait for
     * the rest. With 10000 ms, connectDevice gets 6000 and waitForConnection gets 4000; with 4000
     * ms, only connectDevice runs, for 4000. A timeout of zero or less fails at once.
     */
    private synchronized boolean connectWithTimeout(String mac, long timeout) {
        boolean connected = false;
        if (timeout <= 0L) {
            Log.e(this.logTag, "蓝牙连接超时设置有误");
        } else {
            applyTimeout(timeout);
            connected = connectDevice(mac, Math.min(getConnectTimeout(), 6000));
            if ((!connected) && (getConnectTimeout() > 6000)) {
                connected = waitForConnection(getConnectTimeout() - 6000);
            }
        }
        return connected;
    }

    /**
     * Frames the payload and writes it in packets of at most 20 bytes, the payload size of a
     * default 23-byte ATT MTU. Each packet waits until writePending is cleared before the next is
     * sent, and that wait has no time limit of its own. A packet the stack refuses to write ends
     * the send with false.
     */
    private boolean writeData(byte[] sendData, int dataLen) {
        if (this.writeChar == null) {
            Log.e(this.logTag, "未找到可以用来发送数据的characteristic");
            return false;
        }
        // Reply state is cleared before the first packet, so the null responseHeader makes the
        // next notification start a new reply, and the timeout counts from this point.
        this.sendStartTime = SystemClock.elapsedRealtime();
        this.responseHeader = null;
        this.responseReady = false;
        this.response = null;
        this.receivedLength = 0;
        this.responseLength = 0;
        // A null or empty payload sends BleFrameBuilder.emptyFrame, which receiveResponse uses to
        // ask for the next packet of a chained reply.
        byte[] cmdData = BleFrameBuilder.emptyFrame;
        if ((sendData != null) && (sendData.length != 0)) {
            cmdData = BleFrameBuilder.buildFrame(sendData, dataLen);
        }
        int cmdLen = cmdData.length;
        Log.d(this.logTag, "准备发送数据:" + HexBytesUtils.bytesToHexString(cmdData) + "   长度:" + cmdLen);
        int index = 0;
        int writeLen = cmdLen;
        try {
            // 按每包20字节分包写入
            for (; writeLen >= 20; writeLen -= 20) {
                byte[] data = new byte[20];
                System.arraycopy(cmdData, index, data, 0, 20);
                this.writeChar.setValue(data);
                this.writePending = true;
                // A write the stack rejects gets no completion callback, so it fails the send.
                if (!this.gatt.writeCharacteristic(this.writeChar)) return false;
                while (true) {
                    if (!this.writePending) {
                        break;
                    }
                    Thread.sleep(5);
                }
                index += 20;
            }
            // Sends the remainder: a 45-byte frame leaves 5 bytes here after two full packets,
            // while a 40-byte frame leaves none.
            if (writeLen > 0) {
                byte[] data = new byte[writeLen];
                System.arraycopy(cmdData, index, data, 0, writeLen);
                this.writeChar.setValue(data);
                this.writePending = true;
                if (!this.gatt.writeCharacteristic(this.writeChar)) return false;
                while (true) {
                    if (!this.writePending) {
                        break;
                    }
                    Thread.sleep(5);
                }
            }
            Log.d(this.logTag, "数据发送完成");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps the context for connectGatt and clears scan state; always returns true.
     */
    @Override
    public Boolean init(Context context, Object... params) {
        this.context = context;
        return resetState();
    }

    /**
     * Only a String MAC address is accepted, and it is connected with the timeout currently stored
     * in BleConfig.
     */
    @Override
    public boolean connect(Object target) {
        boolean connected = false;
        if (!(target instanceof String)) {
            showDebugInfo("连接失败:连接是传入的mac不是String类型");
        } else {
            connected = connectWithTimeout((String) target, getConnectTimeout());
        }
        return connected;
    }

    /**
     * True only after notifications are enabled, not merely once the link is up.
     */
    public boolean isConnected() {
        return (this.gattConnected) && (this.servicesDiscovered);
    }

    /**
     * Clears earlier results, scans for timeout ms in 200 ms sleeps, then stops the scan and
     * returns the devices gathered in BleDeviceScanner.deviceList. The clock is checked between
     * sleeps, so a 1000 ms scan runs about five sleeps and may overrun by up to one. Returns null
     * for a non-positive timeout or when nothing was found. Because it is synchronized, connect
     * and exchanges on this object wait until it ends.
     */
    public synchronized BluetoothDevice[] scan(long timeout) {
        BluetoothDevice[] devices = null;
        try {
            if (timeout <= 0L) {
                Log.d(this.logTag, "扫描超时时间设置有误");
                return null;
            }
            // 清除上次的情况
            BleUtils.reset();
            BleDeviceScanner.deviceList.clear();
            Log.d(this.logTag, "scan started.");
            long start = SystemClock.elapsedRealtime();
            //开始扫描
            this.bluetoothAdapter.startLeScan(this.scanCallback);
            while (true) {
                long end = SystemClock.elapsedRealtime();
                if (end - start >= timeout) {
                    break;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 结束扫描
            bluetoothAdapter.stopLeScan(this.scanCallback);

            Log.d(this.logTag, "scan finished.");
            ArrayList<BleDeviceInfo> deviceList = BleDeviceScanner.deviceList;
            if ((deviceList == null) || (deviceList.size() == 0)) {
                return devices;
            }
            devices = new BluetoothDevice[deviceList.size()];
            for (int i = 0; i < deviceList.size(); i++) {
                devices[i] = deviceList.get(i).getDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices;
    }

    /**
     * Runs one command exchange and reassembles a chained reply. A null respBuffer, or a len
     * outside 0 to cmd.length, gives -4; a null cmd skips the length check. Byte 9 of each
     * packet's header decides the next step: 0 or 2 finish, 1 or 3 append and fetch the next
     * packet, 16 gives -6, and any other value gives -7. A non-positive pass result, including not
     * connected or a failed write, becomes -3, and an exception becomes -1.
     */
    private synchronized int receiveResponse(byte[] cmd, int len, byte[] respBuffer, long timeout, boolean cancelling) {
        try {
            BleConfig.setTimeout(timeout);
            if (respBuffer == null) {
                Log.d(this.logTag, "指令接收空间为空");
                return -4;
            } else if ((cmd != null) && ((len > cmd.length) || (len < 0))) {
                Log.d(this.logTag, "传入的指令长度不对");
                return -4;
            } else {
                // Packets are collected as hex because sendAndReceive overwrites respBuffer from
                // offset 0 on every pass.
                StringBuffer replyHex = new StringBuffer();
                int received = -1;
                long start = SystemClock.elapsedRealtime();

                byte[] sendData = cmd;

                while (true) {
                    //接收数据
                    if (SystemClock.elapsedRealtime() - start >= BleConfig.getTimeout()) {
                        Log.d(this.logTag, "exchange data timeout");
                        return -3;
                    }

                    received = sendAndReceive(sendData, len, respBuffer, BleConfig.getTimeout(), false);

                    if (received <= 0) {
                        if (received == -3)
                            Log.d(this.logTag, "超时");
                        return -3;
                    }

                    byte[] packet = new byte[received];
                    System.arraycopy(respBuffer, 0, packet, 0, received);
                    if (responseHeader[9] == 0) {
                        Log.d(this.logTag, "单包数据交互:接收完毕!");
                        replyHex.append(HexBytesUtils.bytesToHexString(packet));
                        System.arraycopy(HexBytesUtils.str2bytes(replyHex.toString()), 0, respBuffer, 0, replyHex.length() / 2);
                        return replyHex.toString().length() / 2;
                    } else if ((responseHeader[9] == 1) || (responseHeader[9] == 3)) {
                        Log.d(this.logTag, "多包数据交互:首包/中间包接收完毕!");
                        replyHex.append(HexBytesUtils.bytesToHexString(packet));
                        // Later passes send the empty frame rather than repeating the command.
                        sendData = null;
                    } else if (responseHeader[9] == 2) {
                        Log.d(this.logTag, "多包数据交互:最后一包接收完毕!");
                        replyHex.append(HexBytesUtils.bytesToHexString(packet));
                        // Example: packets of 250 and 40 bytes with codes 1 then 2 give 580 hex
                        // characters, so 290 bytes are copied back and 290 is returned; respBuffer
                        // must hold them all.
                        System.arraycopy(HexBytesUtils.str2bytes(replyHex.toString()), 0, respBuffer, 0, replyHex.length() / 2);
                        return replyHex.toString().length() / 2;
                    } else if (responseHeader[9] == 16) {
                        // 请求继续向终端获取剩余数据
                        Log.d(this.logTag, "请求获取终端剩余数据");
                        return -6;
                    } else {
                        Log.d(this.logTag, "CCID头分包参数不对");
                        return -7;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(this.logTag, "error occurred.");
        }
        return -1;
    }

    @Override
    public int transCommand(byte[] cmd, int len, byte[] respBuffer, long timeout) {
        return receiveResponse(cmd, len, respBuffer, timeout, false);
    }

    @Override
    public boolean cancel() {
        boolean cancelled = false;
        try {
            // Sets the shared timeout to zero before taking the lock, so a running exchange, which
            // reads it on every pass, gives up and frees the lock; the exchange below sets it again
            // to 3000 ms.
            BleConfig.setTimeout(0L);
            // With the lock held, it waits without sleeping for a little over 1000 ms, then sends
            // an empty frame with a 3000 ms limit. Success needs a reply of exactly 10 bytes whose
            // first byte is 0x81, the header-only reply GattEventHandler builds for such a frame.
            synchronized (this) {
                long start = SystemClock.elapsedRealtime();
                while (true) {
                    long now = SystemClock.elapsedRealtime();
                    if (now - start > 1000L) {
                        byte[] respBuffer = new byte[300];
                        int respLen = receiveResponse(null, 0, respBuffer, 3000L, true);
                        if (respLen > 0)
                            Log.d(this.logTag, "cancel return" + HexBytesUtils.bytesToHexString(respBuffer, respLen));
                        cancelled = false;
                        if (respLen != 10) break;
                        cancelled = HexBytesUtils.bytesToHexString(respBuffer, 1).equals("81");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cancelled;
    }

    @Override
    public boolean disConnect() {
        // If the disconnect wait runs out, the client stays open and false is returned.
        boolean disconnected = disconnectGatt();
        // Once the link is down the client is closed, so it does not keep its connection slot.
        if (disconnected && (this.gatt != null)) {
            this.gatt.close();
            this.gatt = null;
        }
        return disconnected;
    }

    /**
     * Gives LeScanHandler a fresh scanStore, empties stored scan results and stops any scan; the
     * adapter check covers hardware without Bluetooth. Always returns true.
     */
    private synchronized boolean resetState() {
        scanStore = new BleDeviceScanner();

        BleUtils.reset();

        BleDeviceScanner.deviceList.clear();

        if (this.bluetoothAdapter != null)
            this.bluetoothAdapter.stopLeScan(this.scanCallback);

        return true;
    }

    private long getConnectTimeout() {
        return BleConfig.getConnectTimeout();
    }

    /**
     * Asks the client to drop the link and polls gattConnected every 10 ms for up to 8000 ms.
     * Returns false only if the flag is still set after that, and returns true at once when there
     * is no client and the flag is already clear. The client is left open, so waitForConnection
     * can still call connect on it.
     */
    private synchronized boolean disconnectGatt() {
        boolean disconnected = true;
        {
            if (this.gatt != null) {
                this.gatt.disconnect();
            }
            long start = SystemClock.elapsedRealtime();
            while (true) {
                long now = SystemClock.elapsedRealtime();
                if (now - start <= 8000L) {
                    if (!this.gattConnected) {
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (this.gattConnected)
                        disconnected = false;
                    break;
                }
            }
        }
        return disconnected;
    }

    /**
     * 显示调试用的debug
     *
     * @param debugInfo debug string
     */
    public void showDebugInfo(String debugInfo) {
        // Logs at error level only when debugging is on in BleConfig and the text is not blank.
        if ((BleConfig.isDebugEnabled()) && (debugInfo != null) && (debugInfo.trim().length() != 0))
            Log.e(this.logTag, debugInfo);
    }


    /**
     * 设置蓝牙调试功能标签，所有信息都通过Logcat打印
     *
     * @param allow 状态
     */
    public void setAllowDebugInfo(boolean allow) {
        BleConfig.setAllowDebugInfo(allow);
    }

    public String getVersion() {
        return "V1.00.00.R3948";
    }

    @Override
    public Object callMethod(Object[] args) {
        // Expects exactly four elements: a method name, a target, an argument array and the
        // parameter types, all passed to ReflectInvoker.invoke. Any other length, a wrong element
        // type, or an exception from the call gives null.
        if ((args == null) || (args.length != 4)) {
            return null;
        } else {
            try {
                return ReflectInvoker.invoke((String) args[0], args[1], (Object[]) args[2], (Class<?>[]) args[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
