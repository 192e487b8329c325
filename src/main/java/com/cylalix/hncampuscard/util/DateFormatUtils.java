/*
 * Formats values for display: dates lose their hyphens, amounts get exactly two decimals, and
 * eleven-character phone numbers have their middle four characters masked.
 */
package com.cylalix.hncampuscard.util;

import com.edog.ELibrary;

import java.text.DecimalFormat;

public class DateFormatUtils {
	static {
		ELibrary.getLibrary().i1("NDMz");
	}

	public static String CheckDateFormat(String date) {
		// yyyy-MM-dd -> yyyyMMdd
		return date.replace("-", "");
	}

	public static String moneyFormat(double money) {
		return new DecimalFormat("0.00").format(money);
	}

	public static String phoneNoFormat(String phone) {
		// 手机号中间四位隐藏：138****5678
		if (phone == null || phone.length() != 11) {
			// Null or any length other than 11 passes through untouched, and characters are not
			// checked for digits.
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

}
