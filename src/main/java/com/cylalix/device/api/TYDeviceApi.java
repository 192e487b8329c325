package com.cylalix.device.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.edog.ELibrary;
import com.cylalix.device.command.AbilityCommandFactory;
import com.cylalix.device.command.DeviceType;
import com.cylalix.device.command.IAbilityCommand;
import com.cylalix.device.facade.DeviceTotalAbility;
import com.cylalix.device.facade.TYDeviceType;

import java.util.ArrayList;
import java.util.HashMap;

public class TYDeviceApi {

	private Context context;

	static {
		// Runs once, when the class is first initialized and before any constructor runs.
		ELibrary.getLibrary().i1("MzY4");
	}

	/**
	 * The SWIPE_CARD command is registered on the provider before the provider is handed to
	 * DeviceTotalAbility.
	 */
	public TYDeviceApi(Context context) {
		this.context = context;
		cmdProvider = AbilityCommandFactory.getAbilityInstance(DeviceType.TY_71142);
		cmdProvider.putCommand("SWIPE_CARD", "F0F000000E");
		totalAbility = new DeviceTotalAbility(cmdProvider, this.context);

	}

	private IAbilityCommand cmdProvider;
	private DeviceTotalAbility totalAbility;

	public boolean setDeviceComParams(Object params) {

		return false;
	}

	public boolean initDevice(TYDeviceType device) {

		return false;
	}

	/**
	 * Only the first value is read as the scan time. Any further values are ignored, and 5000 is
	 * used when none is given. A null first element throws when it is unboxed to int.
	 */
	public ArrayList<BluetoothDevice> scanDevice(Integer... time) {
		int f;
		if (time.length > 0) {
			f = time[0];
		} else {
			f = 5000;
		}
		return totalAbility.scanDevice(f);
	}

	public boolean connectDevice(String param) {

		return false;
	}

	public boolean disconnect() {

		return false;
	}

	public boolean[] getWorkKeyUpdatedStatus() {

		return null;
	}

	public boolean getMainKeyUpdatedStatus() {

		return false;
	}

	public String getDeviceSN() {

		return null;
	}

	public String getDeviceCSN() {

		return null;
	}

	public boolean isDevicePresent() {

		return false;
	}

	public String getAPIVersion() {

		return null;
	}

	public String queryPower() {

		return null;
	}

	public String requestPin() {

		return null;
	}

	public HashMap<String, String> swipeCard(String money, String userMessag,
			byte isNeedPin) {

		return null;
	}

	public Boolean confirmTransaction() {

		return null;
	}

	public boolean[] updateWorkKeys(String pinKey, String macKey, String tdKey) {

		return null;
	}

	public boolean tradeResponse(String reply) {

		return false;
	}

	public HashMap<String, String> getMerTerNum() {

		return null;
	}

	public String calculateMac(Object macString, byte isNeedPin) {

		return null;
	}
}
