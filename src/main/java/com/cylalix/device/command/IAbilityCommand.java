package com.cylalix.device.command;

/**
 * A model's command table: command name to command bytes as hex.
 */
public interface IAbilityCommand {
	String getCommand(String key);

	void putCommand(String key, String value);

	boolean setCommandFormat(Object format);
}
