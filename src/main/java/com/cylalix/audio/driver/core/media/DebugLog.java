/*
 * Logging class whose info and error methods discard their arguments; loading it makes an ELibrary
 * call.
 */
package com.cylalix.audio.driver.core.media;

import com.edog.ELibrary;

public class DebugLog {
	static{
		ELibrary.getLibrary().i1("Mjg3");
	}

    public static void info(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }
}
