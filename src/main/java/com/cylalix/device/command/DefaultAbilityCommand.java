package com.cylalix.device.command;

import com.edog.ELibrary;

import java.util.HashMap;
import java.util.Map;

class DefaultAbilityCommand implements IAbilityCommand {

	/**
	 * Protected so subclasses share this table. A HashMap keeps one value per key.
	 */
	protected final Map<String, String> commands = new HashMap<String, String>();
	private String className = DefaultAbilityCommand.class.getSimpleName();

	static {
		// Runs once, when the class is initialized.
		ELibrary.getLibrary().i1("Mzcw");
	}

	@Override
	public String getCommand(String key) {
		return null;
	}

	@Override
	public void putCommand(String key, String value) {
	}

	@Override
	public boolean setCommandFormat(Object format) {
		return false;
	}
}
