package com.cylalix.device.command;

/**
 * Reader models with a command table in AbilityCommandFactory.
 */
public enum DeviceType {
	TY_71142
}
