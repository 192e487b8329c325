package com.cylalix.audio.driver.core.engine.common;

/**
 * Log calls of the engine and of the III facade. Both methods ignore their arguments.
 */
public class Logger {
	public static void info(String tag, String msg) {
	}

	public static void debug(String tag, String msg) {
	}
}
