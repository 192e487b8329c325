/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the digest as lowercase hexadecimal
 * text.
 */
package com.cylalix.hncampuscard.util;

import com.edog.ELibrary;

import java.io.InputStream;
import java.security.MessageDigest;

public class EncryptionUtil {
	static {
		ELibrary.getLibrary().i1("NDM0");
	}

	public static byte[] read(InputStream inputStream) throws Exception {
		return null;
	}

	public static String getMD5Str(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				// %02x zero-pads, so byte 0x0a gives "0a" and a successful result is always 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any exception, including one from a null input, returns null.
			return null;
		}
	}

	public static String unicodeToString(String str) {
		return null;
	}
}
