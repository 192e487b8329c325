/*
 * Records every device the LE scan reports in BleUtils.devices, keyed by its address so that
 * repeat sightings replace one entry, then hands the whole map to DeviceBLEApi.scanStore, which
 * resetState must already have created.
 */
package com.cylalix.tyblelib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.cylalix.tyblelib.utils.BleUtils;
import com.edog.ELibrary;

class LeScanHandler implements BluetoothAdapter.LeScanCallback {

	static {
		ELibrary.getLibrary().i1("NDQ5");
	}

	final DeviceBLEApi owner;

	LeScanHandler(DeviceBLEApi owner) {
		this.owner = owner;
	}

	@Override	// 当有新的蓝牙设备可用时被调用
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		BleUtils.devices.put(device.getAddress(), device);
		DeviceBLEApi.scanStore.updateDevices(BleUtils.devices);
	}
}
