package com.cylalix.hncampuscard.util;

import com.edog.ELibrary;

import java.io.InputStream;

public class EncryptionUtil {
	static {
		ELibrary.getLibrary().i1("NDM0");
	}

	public static byte[] read(InputStream inputStream) throws Exception {
		return null;
	}

	public static String getMD5Str(String str) {
		return null;
	}

	public static String unicodeToString(String str) {
		return null;
	}
}
