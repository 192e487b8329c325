/*
 * Stores one string under a key in a private preferences file; apply writes it asynchronously.
 */
package com.cylalix.hncampuscard.util;

import android.content.Context;

public class SharedPreferenceUtils {

	/**
	 * 保存一个字符串到指定的sharedPreferences文档中
	 */
	public static void doSharedPreference(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
