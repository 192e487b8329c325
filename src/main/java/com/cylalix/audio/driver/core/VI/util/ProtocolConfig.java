package com.cylalix.audio.driver.core.VI.util;

/**
 * Settings of the VI engine: DovilaApi writes them, the engine's threads read them.
 */
public class ProtocolConfig {
    public static final int MODE_BOTH = 0, MODE_WRITE = 1, MODE_READ = 2;

    /** ms without a reply before an exchange times out. */
    public static int     timeout = 3000;
    /** Sends a 2-byte send id before each command and checks it in the reply. */
    public static boolean useSendId = false;
    /** Least record buffer, in KB. */
    public static int     recordBufferKb = 4;
    /** Track buffer, in multiples of the platform minimum. */
    public static int     trackBufferMultiple = 3;
    /** Samples closer to 0 than this count as silence. */
    public static int     minAvailableAmplitude = 0;
    /** ms to wait before each command is played. */
    public static int     playDelay = 0;
    public static boolean debugEnabled = false;
    public static int     fileSaveMode = MODE_BOTH;
    public static boolean waveFixed = false;
    public static boolean absZero = false;
    /** When set, the record thread reads raw PCM16 samples from this file instead of the mic. */
    public static String  sourcePath = null;
}
