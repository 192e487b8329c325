/*
 * Holds the name, address and Bluetooth handle of one device as BleDeviceScanner lists it. Only
 * the handle can be replaced after construction. toString joins name and address with a slash.
 */
package com.cylalix.tyblelib.utils;

import android.bluetooth.BluetoothDevice;

import com.edog.ELibrary;

public class BleDeviceInfo {
	private String name = "";
	private String address = "";
	private BluetoothDevice device = null;
	
	static {
		ELibrary.getLibrary().i1("NDUy");
	}

	public BleDeviceInfo(String name, String address, BluetoothDevice device) {
		this.name = name;
		this.address = address;
		this.device = device;
	}

	public String getName() {
	    return name;
	}

	public void setDevice(BluetoothDevice device) {
	    this.device = device;
	}

	public BluetoothDevice getDevice() {
	    return device;
	}

	public String getAddress() {
	    return address;
	}

	@Override
	public String toString() {
	    return name + "/" + address;
	}
}
