package com.cylalix.tyblelib.utils;

import com.cylalix.usbsdk.util.CCID;

import java.util.Arrays;

/**
 * CCID frames for the BLE link: a 10-byte header, then the payload.
 */
public class BleFrameBuilder {
	/**
	 * An XfrBlock with no payload; it asks the reader for the next packet of a chained reply.
	 */
	public static final byte[] emptyFrame = CCID.queryCardCCID();

	public static byte[] buildFrame(byte[] data, int len) {
		return Arrays.copyOf(CCID.fillCmd(data, len), CCID.TRANS_CMD_HEAD_LEN + len);
	}
}
