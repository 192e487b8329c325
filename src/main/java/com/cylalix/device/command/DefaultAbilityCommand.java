/*
 * Maps command names to hex command strings. The constructor numbers the name list from 01, and
 * callers may then read or overwrite entries.
 */
package com.cylalix.device.command;

import com.edog.ELibrary;

import java.util.HashMap;
import java.util.Map;

class DefaultAbilityCommand implements IAbilityCommand {

	protected final Map<String, String> commands = new HashMap<String, String>();
	private String className = DefaultAbilityCommand.class.getSimpleName();

	static {
		ELibrary.getLibrary().i1("Mzcw");
	}

	/**
	 * The model's commands, each 5 bytes: F0 F0 00 00 and a command number.
	 */
	private static final String[] NAMES = {"GET_DEVICE_INFO", "GET_MER_TER_NUM", "GET_SUB_APP_PARAMS",
			"AUTHORIZE", "INIT_DEVICE", "VERIFY_PIN", "SET_OPTION", "LOAD_KEY", "UPDATE_WORKING_KEY",
			"GET_KEY_INFO", "CALC_MAC", "START_TRANSACTION", "CONFIRM_TRANSACTION", "SWIPE_CARD",
			"GET_PIN", "IC_TRADE_RESPONSE", "SELECT_APPLICATION", "PRINT_SLIP", "UPGRADE_FIRMWARE"};

	DefaultAbilityCommand() {
		for (int i = 0; i < NAMES.length; i++) {
			// Index plus one as two hex digits: GET_DEVICE_INFO gives F0F0000001, and CALC_MAC
			// (index 10) gives F0F000000B.
			commands.put(NAMES[i], String.format("F0F00000%02X", i + 1));
		}
	}

	@Override
	public String getCommand(String key) {
		// Unknown names give null.
		return commands.get(key);
	}

	@Override
	public void putCommand(String key, String value) {
		commands.put(key, value);
	}

	@Override
	public boolean setCommandFormat(Object format) {
		// Always reports false and changes nothing.
		return false;
	}
}
