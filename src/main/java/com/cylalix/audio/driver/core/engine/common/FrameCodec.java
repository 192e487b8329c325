package com.cylalix.audio.driver.core.engine.common;

/**
 * Frame bytes of the audio link: a hex dump for the logs, the 2-byte sendId prefix and the
 * CRC-16 (init 0xFFFF, reflected, no final XOR) appended low byte first.
 */
public class FrameCodec {
	public static String debugFilePath = null;

	/** The first len bytes as hex; empty when len is 0 or less. */
	public static String toHex(byte[] data, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; data != null && i < len && i < data.length; i++) {
			sb.append(String.format("%02X ", data[i]));
		}
		return sb.toString();
	}

	private static int crc(byte[] data, int len) {
		int fcs = 0xFFFF;
		for (int i = 0; i < len; i++) {
			int temp = (data[i] ^ fcs) & 0xFF;
			temp = (temp ^ (temp << 4)) & 0xFF;
			fcs = ((fcs >> 8) ^ (temp << 8) ^ (temp << 3) ^ (temp >> 4)) & 0xFFFF;
		}
		return fcs;
	}

	/** The first len bytes and their CRC. */
	public static byte[] appendCrc(byte[] data, int len) {
		byte[] out = new byte[len + 2];
		System.arraycopy(data, 0, out, 0, len);
		int fcs = crc(data, len);
		out[len] = (byte) fcs;
		out[len + 1] = (byte) (fcs >> 8);
		return out;
	}

	/** True when the last 2 of the len bytes are the CRC of the others. */
	public static boolean checkCrc(byte[] data, int len) {
		if (len < 2) {
			return false;
		}
		int fcs = crc(data, len - 2);
		return data[len - 2] == (byte) fcs && data[len - 1] == (byte) (fcs >> 8);
	}

	/** The prefix is the sendId and its complement. */
	public static byte[] wrapWithSendId(byte[] data, int len, byte sendId) {
		byte[] out = new byte[len + 2];
		out[0] = sendId;
		out[1] = (byte) ~sendId;
		System.arraycopy(data, 0, out, 2, len);
		return out;
	}

	public static boolean checkSendId(byte sendId, byte[] data) {
		return data.length >= 2 && data[0] == sendId && data[1] == (byte) ~sendId;
	}
}
