/*
 * Static info and error entry points that take a tag and a message; loading the class runs a
 * static ELibrary call.
 */
package com.cylalix.audio.driver.core.device;

import com.edog.ELibrary;

public class Logger {
	
	
	
	static {
		ELibrary.getLibrary().i1("Mjk5");
	}
	public static void info(String tag, String msg) {	

	}

	public static void error(String tag, String msg) {

	}
}
