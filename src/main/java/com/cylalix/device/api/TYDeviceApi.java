/*
 * Wraps a card-reader device behind plain method calls. The constructor takes a command table from
 * the factory, sets its SWIPE_CARD entry and hands the table with the context to one
 * DeviceTotalAbility, which every device method delegates to. Each method names a command with
 * key/value arguments and reduces the reply to a field, a flag array, an errorCode test or the
 * whole map.
 */
package com.cylalix.device.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.edog.ELibrary;
import com.cylalix.device.command.AbilityCommandFactory;
import com.cylalix.device.command.DeviceType;
import com.cylalix.device.command.IAbilityCommand;
import com.cylalix.device.facade.DeviceTotalAbility;
import com.cylalix.device.facade.TYDeviceType;
import com.cylalix.device.facade.ToolVersion;

import java.util.ArrayList;
import java.util.HashMap;

public class TYDeviceApi {

	private Context context;

	static {
		ELibrary.getLibrary().i1("MzY4");
	}

	public TYDeviceApi(Context context) {
		this.context = context;
		cmdProvider = AbilityCommandFactory.getAbilityInstance(DeviceType.TY_71142);
		// Writes the same value the default table already holds for this name: SWIPE_CARD is the
		// 14th name, so its number is 0x0E.
		cmdProvider.putCommand("SWIPE_CARD", "F0F000000E");
		totalAbility = new DeviceTotalAbility(cmdProvider, this.context);

	}

	private IAbilityCommand cmdProvider;
	private DeviceTotalAbility totalAbility;

	/**
	 * params: the exchange timeout in ms, as a Number.
	 */
	public boolean setDeviceComParams(Object params) {

		return totalAbility.setComParams(params);
	}

	public boolean initDevice(TYDeviceType device) {

		return totalAbility.execute("INIT_DEVICE", "model", device.name());
	}

	public ArrayList<BluetoothDevice> scanDevice(Integer... time) {
		int scanTime;
		// Only the first argument counts, and with none the scan uses 5000; a null first element
		// throws NullPointerException when it is unboxed.
		if (time.length > 0) {
			scanTime = time[0];
		} else {
			scanTime = 5000;
		}
		return totalAbility.scanDevice(scanTime);
	}

	public boolean connectDevice(String mac) {

		return totalAbility.connect(mac);
	}

	public boolean disconnect() {

		return totalAbility.disConnect();
	}

	public boolean[] getWorkKeyUpdatedStatus() {

		return totalAbility.flags("workKeyStatus", "GET_KEY_INFO");
	}

	public boolean getMainKeyUpdatedStatus() {

		boolean[] status = totalAbility.flags("mainKeyStatus", "GET_KEY_INFO");
		// Reads only the first flag and reports false when no array comes back; an empty array
		// would throw.
		return status != null && status[0];
	}

	public String getDeviceSN() {

		return totalAbility.field("sn", "GET_DEVICE_INFO");
	}

	public String getDeviceCSN() {

		return totalAbility.field("csn", "GET_DEVICE_INFO");
	}

	public boolean isDevicePresent() {

		return totalAbility.isConnected();
	}

	public String getAPIVersion() {

		return ToolVersion.TOOL_VERSION;
	}

	public String queryPower() {

		return totalAbility.field("power", "GET_DEVICE_INFO");
	}

	public String requestPin() {

		HashMap<String, String> res = totalAbility.getEncPinblock(null, (byte) 0);
		// Keeps only the encPinblock entry, or returns null when no reply map came back.
		return res == null ? null : res.get("encPinblock");
	}

	/**
	 * When isNeedPin is not 0 and the card was read, the PIN keyed on the reader follows: "pin" and
	 * "pinErrorCode" are added.
	 */
	public HashMap<String, String> swipeCard(String money, String userMessag,
			byte isNeedPin) {

		HashMap<String, String> res = totalAbility.exchange("SWIPE_CARD", "amount", money, "message", userMessag);
		// The PIN is requested only after a successful read; OK.equals also copes with a missing
		// errorCode.
		if (isNeedPin != 0 && res != null && DeviceTotalAbility.OK.equals(res.get("errorCode"))) {
			HashMap<String, String> pin = totalAbility.getEncPinblock(null, (byte) 0);
			if (pin != null) {
				res.put("pin", pin.get("encPinblock"));
				res.put("pinErrorCode", pin.get("pinErrorCode"));
			}
		}
		return res;
	}

	public Boolean confirmTransaction() {

		HashMap<String, String> res = totalAbility.exchange("CONFIRM_TRANSACTION");
		// Three outcomes: null when there is no reply, otherwise whether errorCode equals OK.
		return res == null ? null : DeviceTotalAbility.OK.equals(res.get("errorCode"));
	}

	public boolean[] updateWorkKeys(String pinKey, String macKey, String tdKey) {

		return totalAbility.flags("keyResults", "UPDATE_WORKING_KEY", "pinKey", pinKey, "macKey", macKey,
				"tdKey", tdKey);
	}

	public boolean tradeResponse(String reply) {

		return totalAbility.execute("IC_TRADE_RESPONSE", "respCode", reply);
	}

	public HashMap<String, String> getMerTerNum() {

		return totalAbility.exchange("GET_MER_TER_NUM");
	}

	public String calculateMac(Object macString, byte isNeedPin) {

		// The flag becomes two uppercase hex digits, e.g. 1 gives "01" and (byte) -1 gives "FF"; a
		// null macString is sent as the text "null".
		return totalAbility.field("mac", "CALC_MAC", "flag", String.format("%02X", isNeedPin), "macData",
				String.valueOf(macString));
	}
}
