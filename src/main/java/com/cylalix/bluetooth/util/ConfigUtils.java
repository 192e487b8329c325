package com.cylalix.bluetooth.util;

import android.content.Context;
import android.os.Environment;

import com.edog.ELibrary;

import java.io.File;

/**
 * 
 * @ClassName: ConfigUtils
 * @Description: 蓝牙连接配置文件本地读取封装
 */
public class ConfigUtils {

	public static final String MOBILECONFIGS = "mobileConfigs";

	static {
		ELibrary.getLibrary().i1("MzY2");
	}

	/**
	* @Method: getDirPath 
	* @Description: 蓝牙配置文件本地存储的路径
	* @param context
	* @return
	 */
	public static String getDirPath(Context context) {
		// Uses the external storage root when it is mounted, otherwise the app's private files
		// directory. No subdirectory is added to either path.
		String rootDir = null;
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
				.getExternalStorageState())) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			rootDir = sdCardDir.getPath();
		} else {
			rootDir = context.getFilesDir().getPath();
		}
		return rootDir;
	}

	public static void cacheConfig(Context context, Object bean, String type)
	{
	}

	public static boolean isCheckedDir(Context context)
	{
		return false;
	}

	public static void clearCache(Context context, String type)  
	{
	}

	public static Object readConfig(Context context, String fileName)
	{	
		return null;
	}
}
