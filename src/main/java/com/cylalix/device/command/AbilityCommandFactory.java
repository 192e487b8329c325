/*
 * Supplies command tables: each call returns a new default table, whatever device type is passed.
 */
package com.cylalix.device.command;

import com.edog.ELibrary;

public class AbilityCommandFactory {

	static {
		ELibrary.getLibrary().i1("MzY5");
	}

	public static IAbilityCommand getAbilityInstance(DeviceType deviceType){
		return new DefaultAbilityCommand();
	}
}
