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

	public void addDevices(Map<String, BluetoothDevice> list) {
	    
	}

	public void updateDevices(Map<String, BluetoothDevice> list) {
	    
	}

	private int findDevice(String address, ArrayList<BleDeviceInfo> list) {
	    return 0;
	}
}
