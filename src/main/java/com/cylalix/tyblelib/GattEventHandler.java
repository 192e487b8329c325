package com.cylalix.tyblelib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.edog.ELibrary;

/**
 * Each DeviceBLEApi creates one of these and hands it to connectGatt for every connection it
 * opens, so events from each new client arrive here. owner is fixed at construction.
 */
class GattEventHandler extends BluetoothGattCallback {

	static {
		ELibrary.getLibrary().i1("NDUw");
	}

	final DeviceBLEApi owner;

	GattEventHandler(DeviceBLEApi owner) {
		this.owner = owner;
	}

	private void handleNotification(byte[] data, int dataLength) {

	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
										BluetoothGattCharacteristic characteristic) {

	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {

	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {

	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {

	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
	}
}
