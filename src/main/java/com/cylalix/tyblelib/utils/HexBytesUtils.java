/*
 * Converts between hex text and byte arrays, and appends a two-byte CRC to a message. The methods
 * share no state beyond a log tag. They differ in how they treat odd lengths, null and bad input,
 * so pick by contract.
 */
package com.cylalix.tyblelib.utils;

import android.util.Log;

import java.util.Locale;

public class HexBytesUtils {
	private static String TAG = HexBytesUtils.class.getSimpleName();
	private static final String hexString = "0123456789ABCDEF";

	public static byte[] hexStringToBytes(String target) {
		if (target == null || target.isEmpty())
			return null;
		target = target.toUpperCase(Locale.getDefault());

		int lenStr = target.length();

		// An odd length keeps only whole pairs, so "ABC" yields the single byte 0xAB; the trailing
		// char is still checked as hex.
		int byteLen = lenStr >> 1;
		char[] charBuf = target.toCharArray();

		Log.i(TAG, "hexString.length() : " + lenStr);

		// After uppercasing, any character outside 0-9/A-F makes the result null, so "1g" fails
		// while "1f" gives 0x1F.
		for (int i = 0; i < lenStr; i++) {
			if (hexString.indexOf(charBuf[i]) == -1) {
				return null;
			}
		}

		byte[] byteBuf = new byte[byteLen];
		for (int i = 0; i < byteLen; i++) {
			byte bHighHex = (byte) (hexCharToByte(charBuf[2 * i]) << 4);
			byte bLowHex = hexCharToByte(charBuf[2 * i + 1]);
			byteBuf[i] = (byte) (bHighHex | bLowHex);
		}
		return byteBuf;
	}

	private static byte hexCharToByte(char hex) {
		return (byte) (hexString.indexOf(hex));
	}

	public static byte[] appendCrc(byte[] message, int messageLength) {
		if (message == null || messageLength > message.length || messageLength < 1) {
			return null;
		}
		
		// A byte-wise 16-bit CRC seeded with 0xFFFF runs over the first messageLength bytes only.
		char fcs = 0xFFFF;

		for (int percount = 0; percount < messageLength; percount++) {
			byte temp = (byte) (message[percount] ^ (fcs & 0xFF));
			temp ^= (temp << 4);
			fcs = (char) (((fcs >> 8) ^ ((temp & 0xFF) << 8) ^ ((temp & 0xFF) << 3) ^ ((temp & 0xFF) >> 4)) & 0xffff);
		}

		byte[] crcMessage = new byte[messageLength + 2];
		System.arraycopy(message, 0, crcMessage, 0, messageLength);
		// The CRC follows a copy of the message low byte first, so the result is two bytes longer.
		crcMessage[messageLength] = (byte) (fcs & 0xff);
		crcMessage[messageLength + 1] = (byte) ((fcs >> 8) & 0xff);
		return crcMessage;
	}

	/**
	 * 转换byte[]数组为字符串
	 */
	public static String bytesToHexString(byte[] src) {
		if (src == null) {
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer();
		for (byte aSrc : src) {
			// Bytes below 16 get a leading zero, so 0x0A prints "0a"; a null array gives "".
			if ((aSrc & 0xFF) < 16) {
				stringBuffer.append('0');
			}
			stringBuffer.append(Integer.toHexString(aSrc & 0xFF));
		}
		return stringBuffer.toString();
	}

	public static String bytesToHexString(byte[] src, int length) {
		StringBuilder stringBuilder = new StringBuilder();
		String result = null;
		// Null, an empty array or a non-positive length give null, not ""; length must not exceed
		// src.length.
		if ((src != null) && (src.length > 0) && (length > 0)) {
			for (int i = 0; i < length; i++) {
				int num = src[i] & 0xFF;
				String sValue = Integer.toHexString(num);
				if (sValue.length() < 2) {
					stringBuilder.append(0);
				}
				stringBuilder.append(sValue);
			}
			result = stringBuilder.toString();
		}
		return result;
	}

	/**
	 * hex str convert to byte[]
	 *
	 * @param src
	 *            input param
	 */
	public static byte[] str2bytes(String src) {
		byte dst[] = null;
		// Null, empty or odd-length text gives null, but a non-hex pair makes Integer.parseInt
		// throw NumberFormatException.
		if (null != src && 0 != src.length() && (0 == src.length() % 2)) {
			dst = new byte[src.length() / 2];
			for (int first = 0; first < src.length() - 1; first += 2) {
				dst[first / 2] = (byte) Integer.parseInt(src.substring(first, first + 2), 16);
			}
		}
		return dst;
	}
}
