package com.cylalix.audio.driver.core.engine.common;

/**
 * Settings shared by the facades and the engine.
 */
public class ProtocolConfig {
	public static final int MODE_BOTH = 0;
	public static final int MODE_WRITE = 1;
	public static final int MODE_READ = 2;

	/** ms without a reply before a resend or a failure */
	public static int timeOut = 3000;
	/** send the 2-byte sendId prefix; with it, timeouts resend */
	public static boolean cmdPrefix = true;
	/** record buffer floor in KB */
	public static int initBufferArgs = 4;
	/** track buffer as a multiple of the minimum */
	public static int initTrackBufferArgs = 2;
	/** ms to wait before each frame is played */
	public static int playDelay = 0;
	public static int minAvailableAmplitude = 0;
	public static boolean debugEnabled = false;
	public static int fileSaveMode = MODE_BOTH;
	public static boolean waveFixed = false;
	public static boolean absZero = false;
}
