package com.cylalix.audio.driver.core.engine.common;

/**
 * Marks the start and end of an encode. Both methods do nothing.
 */
public class Profiler {
	public static void start() {
	}

	public static void stop() {
	}
}
