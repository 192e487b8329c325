package com.cylalix.device.facade;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.cylalix.device.command.IAbilityCommand;
import com.cylalix.device.utils.TLV;
import com.cylalix.device.utils.TLVParser;
import com.cylalix.tyblelib.DeviceBLEApi;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every device operation as one exchange over the BLE reader: the command from the table, then the
 * request fields as TLVs; the reply is TLV fields, then the status word (9000 = OK) as "errorCode".
 */
public class DeviceTotalAbility extends AbsDeviceTotalAbility {

	public static final String OK = "9000";

	/** Field names; the one at index i has the tag DF and i + 1. */
	private static final String[] KEYS = {"amount", "taxAmount", "transType", "dateTimeFlag", "message",
			"pinBlock", "encPinblock", "flag", "data", "model", "option", "keyIndex", "mainKey", "pinKey",
			"macKey", "tdKey", "keyResults", "keyInfo", "workKeyStatus", "mainKeyStatus", "macData", "mac",
			"respCode", "issuerData", "icData", "aid", "slip", "leftOverPower", "offset", "chunk", "pn", "sn",
			"csn", "status", "power", "merchantNo", "terminalNo", "subAppParams", "pan", "expiryDate",
			"track2", "track3", "serviceCode"};
	/** Fields sent as the bytes their hex text stands for; the others as UTF-8 text. */
	private static final List<String> HEX_KEYS = Arrays.asList("transType", "dateTimeFlag", "pinBlock",
			"encPinblock", "flag", "option", "mainKey", "pinKey", "macKey", "tdKey", "keyResults", "keyInfo",
			"workKeyStatus", "mainKeyStatus", "macData", "mac", "issuerData", "icData", "aid",
			"leftOverPower", "chunk");
	private static final String[] TAGS = new String[KEYS.length];

	static {
		for (int i = 0; i < KEYS.length; i++) {
			TAGS[i] = String.format("DF%02X", i + 1);
		}
	}

	private final IAbilityCommand command;
	private final DeviceBLEApi transport = new DeviceBLEApi();
	private long timeout = 30000;
	private String mac;

	public DeviceTotalAbility(IAbilityCommand command, Context context) {
		super(context);
		this.command = command;
		transport.init(context);
	}

	public static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/** The fields of the table present in the map, as TLVs. */
	public static byte[] encode(Map<String, String> fields) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < KEYS.length; i++) {
			String value = fields.get(KEYS[i]);
			byte[] v = value == null ? null
					: HEX_KEYS.contains(KEYS[i]) ? TLVParser.str2bytes(value) : value.getBytes(StandardCharsets.UTF_8);
			if (v == null) continue;
			out.write(0xDF);
			out.write(i + 1);
			if (v.length > 0xFF) {
				out.write(0x82);
				out.write(v.length >> 8);
			} else if (v.length > 0x7F) {
				out.write(0x81);
			}
			out.write(v.length);
			out.write(v, 0, v.length);
		}
		return out.toByteArray();
	}

	public static HashMap<String, String> decode(byte[] data) {
		HashMap<String, String> fields = new HashMap<String, String>();
		for (TLV tlv : new TLVParser(TAGS).getTLVs(data)) {
			String key = KEYS[Integer.parseInt(tlv.getTag().substring(2), 16) - 1];
			fields.put(key, HEX_KEYS.contains(key) ? hex(tlv.getData()) : new String(tlv.getData(), StandardCharsets.UTF_8));
		}
		return fields;
	}

	/**
	 * Sends the named command with name/value pairs (null values left out). Null when the reader
	 * gives no reply.
	 */
	public HashMap<String, String> exchange(String name, String... fields) {
		HashMap<String, String> request = new HashMap<String, String>();
		for (int i = 0; i + 1 < fields.length; i += 2) {
			request.put(fields[i], fields[i + 1]);
		}
		byte[] head = TLVParser.str2bytes(command.getCommand(name));
		byte[] body = encode(request);
		byte[] cmd = Arrays.copyOf(head, head.length + body.length);
		System.arraycopy(body, 0, cmd, head.length, body.length);
		return send(cmd);
	}

	/** Sends raw command bytes; the reply's fields and its "errorCode", or null. */
	public HashMap<String, String> send(byte[] cmd) {
		byte[] resp = new byte[4096];
		int len = transport.transCommand(cmd, cmd.length, resp, timeout);
		if (len < 2) {
			return null;
		}
		HashMap<String, String> fields = decode(Arrays.copyOf(resp, len - 2));
		fields.put("errorCode", hex(Arrays.copyOfRange(resp, len - 2, len)));
		return fields;
	}

	public boolean execute(String name, String... fields) {
		HashMap<String, String> res = exchange(name, fields);
		return res != null && OK.equals(res.get("errorCode"));
	}

	/** One reply field, or null. */
	public String field(String key, String name, String... fields) {
		HashMap<String, String> res = exchange(name, fields);
		return res == null ? null : res.get(key);
	}

	/** A reply field of one byte a key as flags (00 = false), or null. */
	public boolean[] flags(String key, String name, String... fields) {
		byte[] bytes = TLVParser.str2bytes(field(key, name, fields));
		if (bytes == null) {
			return null;
		}
		boolean[] result = new boolean[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			result[i] = bytes[i] != 0;
		}
		return result;
	}

	public HashMap<String, String> swipeCard(String amount, String taxAmount, byte transType, byte dateTimeFlag,
			Object... params) {
		return exchange("SWIPE_CARD", "amount", amount, "taxAmount", taxAmount, "transType",
				String.format("%02X", transType), "dateTimeFlag", String.format("%02X", dateTimeFlag));
	}

	/**
	 * Encrypts the clear PIN block given, or the PIN keyed on the reader when it is null; the
	 * status word comes back as "pinErrorCode".
	 */
	public HashMap<String, String> getEncPinblock(String pinBlock, byte flag, Object... params) {
		HashMap<String, String> res = exchange("GET_PIN", "pinBlock", pinBlock, "flag", String.format("%02X", flag));
		if (res != null) {
			res.put("pinErrorCode", res.remove("errorCode"));
		}
		return res;
	}

	public ArrayList<BluetoothDevice> scanDevice(int time) {
		ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
		BluetoothDevice[] found = transport.scan(time);
		if (found != null) {
			Collections.addAll(devices, found);
		}
		return devices;
	}

	public boolean connect(String mac) {
		boolean connected = transport.connect(mac);
		this.mac = connected ? mac : null;
		return connected;
	}

	public boolean disConnect() {
		mac = null;
		return transport.disConnect();
	}

	public boolean isConnected() {
		return transport.isConnected();
	}

	public boolean cancel() {
		return transport.cancel();
	}

	/** The exchange timeout in ms, as a Number. */
	public boolean setComParams(Object params) {
		if (!(params instanceof Number)) {
			return false;
		}
		timeout = ((Number) params).longValue();
		return true;
	}

	@Override
	void onReceive(Intent intent) {
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (device != null && device.getAddress().equals(mac)) {
			disConnect();
		}
	}
}
