/*
 * Stand-in for the BLE card reader (a device): a GATT peer behind Robolectric's ShadowBluetoothGatt.
 * It offers the reader's service (FE7D write, 1E4D read, 8841 notify with its 2902 descriptor),
 * gathers the CCID frame written to it in pieces and answers by notification in 20-byte pieces,
 * each answer computed from the command: an XfrBlock's payload comes back followed by 90 00 in a
 * DataBlock, chained (1, 3..., 2, one packet per empty XfrBlock) past PACKET_LIMIT bytes; an Abort,
 * or an empty XfrBlock with nothing pending, gets the stop frame 81. A silent reader answers nothing.
 */
package com.cylalix.stubs.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class BleReaderPeer extends BluetoothGattCallback {
    public static final int PACKET_LIMIT = 64;
    static final UUID SERVICE = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
    static final UUID READ = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    static final UUID NOTIFY = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattCallback app;
    private final BluetoothGattCharacteristic notify;
    private final boolean silent;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] pending;

    BleReaderPeer(BluetoothGattCallback app, BluetoothGattCharacteristic notify, boolean silent) {
        this.app = app;
        this.notify = notify;
        this.silent = silent;
    }

    /** Makes a reader named name at mac: each connectGatt to it links to a new peer. */
    public static BluetoothDevice install(String mac, String name, boolean silent) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(SERVICE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            service.addCharacteristic(new BluetoothGattCharacteristic(READ,
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            ShadowBluetoothGatt sg = shadowOf(gatt);
            sg.addDiscoverableService(service);
            sg.allowCharacteristicNotification(notify);
            sg.setGattCallback(new BleReaderPeer(sg.getGattCallback(), notify, silent));
            sg.notifyConnection(mac);
        });
        return device;
    }

    /** Shows the reader to every running LE scan. */
    public static void advertise(BluetoothDevice device) {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()))
            callback.onLeScan(device, -60, new byte[0]);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            written.reset();
            pending = null;
        }
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        written.writeBytes(characteristic.getValue());
        app.onCharacteristicWrite(gatt, characteristic, status);
        byte[] frame = written.toByteArray();
        if (frame.length < 10 || frame.length < 10 + length(frame))
            return;
        written.reset();
        if (!silent)
            answer(gatt, frame);
    }

    private void answer(BluetoothGatt gatt, byte[] frame) {
        int len = length(frame);
        if (frame[0] == (byte) 0x6F && len > 0) {
            byte[] data = Arrays.copyOfRange(frame, 10, 10 + len + 2);
            data[len] = (byte) 0x90;
            pending = data;
            send(gatt, data.length > PACKET_LIMIT ? 1 : 0);
        } else if (frame[0] == (byte) 0x6F && pending != null) {
            send(gatt, pending.length > PACKET_LIMIT ? 3 : 2);
        } else {
            byte[] stop = new byte[10];
            stop[0] = (byte) 0x81;
            notifyInPieces(gatt, stop);
        }
    }

    /** Sends the next packet of pending as a DataBlock with the given chain byte. */
    private void send(BluetoothGatt gatt, int chain) {
        int n = Math.min(pending.length, PACKET_LIMIT);
        byte[] block = new byte[10 + n];
        block[0] = (byte) 0x80;
        for (int i = 0; i < 4; i++)
            block[1 + i] = (byte) (n >> (8 * i));
        block[9] = (byte) chain;
        System.arraycopy(pending, 0, block, 10, n);
        pending = n < pending.length ? Arrays.copyOfRange(pending, n, pending.length) : null;
        notifyInPieces(gatt, block);
    }

    private void notifyInPieces(BluetoothGatt gatt, byte[] block) {
        for (int i = 0; i < block.length; i += 20) {
            byte[] piece = Arrays.copyOfRange(block, i, Math.min(block.length, i + 20));
            notify.setValue(piece);
            app.onCharacteristicChanged(gatt, notify, piece);
        }
    }

    private static int length(byte[] frame) {
        return (frame[1] & 0xFF) | (frame[2] & 0xFF) << 8 | (frame[3] & 0xFF) << 16 | (frame[4] & 0xFF) << 24;
    }
}
