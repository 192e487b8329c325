package com.cylalix.tyblelib.utils;

import android.bluetooth.BluetoothDevice;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.Map;

public class BleDeviceScanner {
	/**
	 * Shared by all instances. Each new scanner replaces it with a new empty list.
	 */
	public static ArrayList<BleDeviceInfo> deviceList = null;

	static {
		// Runs once when the class is first loaded, before any member is used.
		ELibrary.getLibrary().i1("NDUx");
	}

	public BleDeviceScanner() {
		deviceList = new ArrayList<BleDeviceInfo>();
	}

	/**
	 * Appends each named device whose address is not listed yet.
	 */
	public void addDevices(Map<String, BluetoothDevice> list) {
	    for (BluetoothDevice device : list.values()) {
	        if ((device != null) && (device.getName() != null) && (findDevice(device.getAddress(), deviceList) < 0))
	            deviceList.add(new BleDeviceInfo(device.getName(), device.getAddress(), device));
	    }
	}

	/**
	 * Merges by address: a known one only has its device replaced, so the first name seen stays.
	 */
	public void updateDevices(Map<String, BluetoothDevice> list) {
	    for (BluetoothDevice device : list.values()) {
	        int index = (device == null) ? -1 : findDevice(device.getAddress(), deviceList);
	        if (index >= 0)
	            deviceList.get(index).setDevice(device);
	    }
	    addDevices(list);
	}

	private int findDevice(String address, ArrayList<BleDeviceInfo> list) {
	    for (int i = 0; i < list.size(); i++) {
	        if (list.get(i).getAddress().equals(address))
	            return i;
	    }
	    return -1;
	}
}
