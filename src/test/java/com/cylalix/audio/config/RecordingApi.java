/*
 * Records each call a profile makes as "name value" in the static calls list, and each frame as
 * uppercase hex. Tests set this class as the reflect target and then compare the list with exact
 * sequences, so they must clear calls first.
 */
package com.cylalix.audio.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Reflect target (setReflectTarget / setDelegate / setCustomDriver) that records each step as
 * "name value" and each frame as hex; transCommand answers with the frame length.
 */
public class RecordingApi {
	/**
	 * Static and shared by every test that uses this class.
	 */
	public static final List<String> calls = new ArrayList<String>();

	public static void setMinAvailableAmplitude(int v) { calls.add("setMinAvailableAmplitude " + v); }
	/**
	 * Always reports success, so a sample-rate change never fails here.
	 */
	public static boolean changeSampleRate(int v) { calls.add("changeSampleRate " + v); return true; }
	public static void setInitBufferArgs(int v) { calls.add("setInitBufferArgs " + v); }
	public static void setInitTrackBufferArgs(int v) { calls.add("setInitTrackBufferArgs " + v); }
	public static void setTimeOut(int v) { calls.add("setTimeOut " + v); }
	public static void setPlayDelay(int v) { calls.add("setPlayDelay " + v); }
	public static void setMaxAmplitude(int v) { calls.add("setMaxAmplitude " + v); }
	public static void setPreLength(int v) { calls.add("setPreLength " + v); }
	public static void setEndLength(int v) { calls.add("setEndLength " + v); }
	public static void uninitAudio() { calls.add("uninitAudio"); }
	public static void initAudio() { calls.add("initAudio"); }

	/**
	 * Only the first cmdLen bytes are recorded. The result is cmdLen, and res is left untouched.
	 * For example, a seven-byte frame yields a 14-character hex string and the result 7.
	 */
	public static int transCommand(byte[] cmd, int cmdLen, byte[] res) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < cmdLen; i++) {
			hex.append(String.format("%02X", cmd[i]));
		}
		calls.add(hex.toString());
		return cmdLen;
	}
}
