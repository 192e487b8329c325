/*
 * Turns GATT callbacks into state on one DeviceBLEApi, whose polling loops read that state. A
 * connect passes through the callbacks in order: the link comes up and starts service discovery,
 * discovery finds the configured characteristics and writes the notification descriptor, and a
 * successful descriptor write sets servicesDiscovered. A failed status at any step sets
 * connectFailed. Notifications are reassembled into the owner's response buffer, and write
 * completions release writeData.
 */
package com.cylalix.tyblelib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.SystemClock;

import com.cylalix.tyblelib.configs.BleUuidConfig;
import com.cylalix.usbsdk.util.CCID;
import com.edog.ELibrary;

import java.util.Arrays;

class GattEventHandler extends BluetoothGattCallback {

	static {
		ELibrary.getLibrary().i1("NDUw");
	}

	final DeviceBLEApi owner;

	GattEventHandler(DeviceBLEApi owner) {
		this.owner = owner;
	}

	/**
	 * The first notification of a reply carries the 10-byte CCID header: a wait frame restarts
	 * the timeout, a stop frame (81) is the whole reply, a DataBlock gives the data length.
	 */
	private void handleNotification(byte[] data, int dataLength) {
		int offset = 0;
		if (owner.responseHeader == null) {
			if ((data[0] == (byte) 0x80) && (data[7] == (byte) 0x80)) {
				owner.sendStartTime = SystemClock.elapsedRealtime();
				return;
			}
			owner.responseHeader = Arrays.copyOf(data, 10);
			if (data[0] == (byte) 0x81) {
				owner.responseLength = 10;
				owner.response = owner.responseHeader;
				owner.responseReady = true;
				return;
			}
			// The data length comes from the header through CCID.calDataLen, clamped at zero so
			// that a negative result yields an empty buffer.
			owner.responseLength = Math.max(0, CCID.calDataLen(0, null, data));
			owner.response = new byte[owner.responseLength];
			offset = 10;
		}
		// Copies no more than the declared length: with length 30, a 20-byte first notification
		// adds 10 bytes after the header, and a 20-byte second one completes the reply.
		int n = Math.min(dataLength - offset, owner.responseLength - owner.receivedLength);
		System.arraycopy(data, offset, owner.response, owner.receivedLength, n);
		owner.receivedLength += n;
		if (owner.receivedLength >= owner.responseLength)
			owner.responseReady = true;
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
										BluetoothGattCharacteristic characteristic) {
		byte[] value = characteristic.getValue();
		handleNotification(value, value.length);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {
		// Cleared whatever the status is, so writeData's wait also ends on a failed write.
		owner.writePending = false;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {
		// A bad status marks failure even when the new state is connected.
		if (status != BluetoothGatt.GATT_SUCCESS)
			owner.connectFailed = true;
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			owner.gattConnected = true;
			gatt.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// Clearing both flags ends disconnectGatt's wait and makes isConnected false.
			owner.gattConnected = false;
			owner.servicesDiscovered = false;
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		// servicesDiscovered is set only here, so connect waits until notifications are on.
		if (status == BluetoothGatt.GATT_SUCCESS)
			owner.servicesDiscovered = true;
		else
			owner.connectFailed = true;
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		BluetoothGattService service = gatt.getService(BleUuidConfig.getServiceUuid());
		if ((status != BluetoothGatt.GATT_SUCCESS) || (service == null)) {
			owner.connectFailed = true;
			return;
		}
		// readChar may be null without failing; only the write characteristic and the notify
		// descriptor are required.
		owner.writeChar = service.getCharacteristic(BleUuidConfig.getWriteCharUuid());
		owner.readChar = service.getCharacteristic(BleUuidConfig.getReadCharUuid());
		BluetoothGattCharacteristic notify = service.getCharacteristic(BleUuidConfig.getNotifyCharUuid());
		BluetoothGattDescriptor descriptor = (notify == null) ? null : notify.getDescriptor(BleUuidConfig.getDescriptorUuid());
		if ((owner.writeChar == null) || (descriptor == null)) {
			owner.connectFailed = true;
			return;
		}
		owner.discoveryFlag = true;
		gatt.setCharacteristicNotification(notify, true);
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		gatt.writeDescriptor(descriptor);
	}
}
