/*
 * Times one encode: begin stores a nanosecond timestamp in shared static state, and end logs the
 * time since it.
 */
package com.cylalix.audio.driver.core.VI.util;

/**
 * Logs how long an encode takes.
 */
public class Tracer {
    private static long startTime;

    public static void begin() {
        startTime = System.nanoTime();
    }

    public static void end() {
        // Integer division truncates to whole microseconds, so 1999 ns logs as 1 us.
        ReflectLogger.logInfo("Tracer", "encode: " + (System.nanoTime() - startTime) / 1000 + " us");
    }
}
