/*
 * Reads and writes typed values in one private SharedPreferences file, share_data, under the keys
 * declared here. saveData picks the typed putter from the value's runtime class, and getData picks
 * the getter from the default value's class. A value must therefore be read back with a default of
 * the same type it was saved as.
 */
package com.cylalix.hncampuscard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.edog.ELibrary;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedUtils {
	static {
		ELibrary.getLibrary().i1("NDM2");
	}

	public static final String LAT_KEY = "lat_key";// 纬度key
	public static final String LNG_KEY = "lng_key";// 经度key
	public static final String USER_INFO_KEY = "user_info_key";// 需要保存整条用户信息包括user、father、school（MyInfo类）key
	/**
	 * Holds the same string as Constants.user_account_key, so both refer to one entry.
	 */
	public static final String USER_ACCOUNT_KEY = "user_account_key";// 用户账号key手机号
	public static final String LAST_APP_VERSION = "last_app_version";
	public static final String TOKEN_KEY = "token_key";
	public static final String USER_PASSWORD_KEY = "user_password_key";
	// ---------------------------------首页预约（收藏的预约）
	public static final String TYPE_COLLECT_KEY = "type_collect_key";// 收藏的套餐类型是精细洗车还是普通洗车
	public static final String STATUS_COLLECT_KEY = "status_collect_key";// 收藏的状态（分辨收藏的是当前预约还是历史预约）
	public static final String DAY_COLLECT_KEY = "day_collect_key";// 收藏的预约哪天
	public static final String AREA_COLLECT_KEY = "area_collect_key";// 收藏的预约哪个地址
	// ---------------------------------首页广告
	public static final String HOME_ADV_KEY = "home_adv_key";

	public static final String HOME_STATION_COLLECT_KEY = "home_station_collect_key";

	private static final String FILE_NAME = "share_data";

	public static Bitmap base64ToBitmap(String thumb) {
		return null;
	}

	/**
	 * 保存数据到sharedPreferences文档中
	 *
	 * @param context 上下文
	 * @param key 键
	 * @param data 值
	 */
	public static void saveData(Context context, String key, Object data) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (data instanceof Integer) {
			editor.putInt(key, (Integer) data);
		} else if (data instanceof Boolean) {
			editor.putBoolean(key, (Boolean) data);
		} else if (data instanceof Float) {
			editor.putFloat(key, (Float) data);
		} else if (data instanceof Long) {
			editor.putLong(key, (Long) data);
		} else {
			// Every other type, Double and String included, is stored as its toString text. A
			// Double 1.5 is saved as "1.5" and must be read back with a String default.
			editor.putString(key, data == null ? null : data.toString());
		}
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following getData already sees the value.
		editor.apply();
	}

	/**
	 * 得到在sharedPreferences中保存的数据
	 *
	 * @param context 上下文
	 */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		// Reached for String and null defaults; a default of any other type, such as Double,
		// throws ClassCastException at this cast.
		return sp.getString(key, (String) defValue);
	}

	/**
	 * 移除数据
	 *
	 * @param context 上下文
	 */
	public static void removeData(Context context, String key) {
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		return null;
	}

	public static JSONObject getJsonObject(Context context,String keyStr){
		return null;
	}

	public static JSONArray getJsonArray(Context context,String keyStr){
		return null;
	}

}
