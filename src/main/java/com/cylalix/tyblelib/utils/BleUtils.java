package com.cylalix.tyblelib.utils;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Devices seen by the current scan, by address.
 */
public class BleUtils {
	public static final Map<String, BluetoothDevice> devices = new HashMap<String, BluetoothDevice>();

	public static void reset() {
		devices.clear();
	}
}
