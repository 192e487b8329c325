package com.cylalix.audio.driver.core.media;

/**
 * Hex dump of the samples the debug file tool receives.
 */
public class ArrayUtil {
	/** count samples from offset as 4-digit hex words. */
	public static String toHex(short[] data, int offset, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = offset; i < offset + count; i++) {
			sb.append(String.format("%04X ", data[i] & 0xFFFF));
		}
		return sb.toString();
	}
}
