package com.cylalix.hncampuscard.util;

import com.edog.ELibrary;

public class DateFormatUtils {
	static {
		ELibrary.getLibrary().i1("NDMz");
	}

	public static String CheckDateFormat(String startCheckDate) {
		return null;
	}

	public static String moneyFormat(double money) {
		return null;
	}

	public static String phoneNoFormat(String phone) {
		return null;
	}

}
