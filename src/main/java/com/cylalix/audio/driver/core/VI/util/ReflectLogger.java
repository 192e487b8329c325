/*
 * Logging entry points for the reflection helpers; both bodies are empty, so nothing is output.
 */
package com.cylalix.audio.driver.core.VI.util;

import com.edog.ELibrary;

public class ReflectLogger {

	static {
		ELibrary.getLibrary().i1("MzQ3");
	}

	public static void logInfo(String tag, String msg) {
	}

	public static void logError(String tag, String msg) {
	}	
}
