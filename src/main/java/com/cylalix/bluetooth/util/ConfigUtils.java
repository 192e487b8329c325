/*
 * Stores objects by Java serialization in a mobileConfigs folder, one file per type name, and
 * reads them back or deletes them. Every path is rebuilt from getDirPath on each call. getDirPath
 * picks the external storage root while it is mounted and the app's private files folder
 * otherwise. Data cached while external storage was mounted is therefore not found once it is
 * unmounted.
 */
package com.cylalix.bluetooth.util;

import android.content.Context;
import android.os.Environment;

import com.edog.ELibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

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
		// The bean is serialized whole into mobileConfigs/<type>.
		if (!isCheckedDir(context)) {
			// Nothing is written when the folder is missing and cannot be created.
			return;
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(configFile(context, type)))) {
			// A bean that is not Serializable raises NotSerializableException, an IOException
			// caught below.
			out.writeObject(bean);
		} catch (IOException e) {
			// Write errors are only printed, and the caller gets no signal.
			e.printStackTrace();
		}
	}

	public static boolean isCheckedDir(Context context)
	{
		File dir = new File(getDirPath(context), MOBILECONFIGS);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static void clearCache(Context context, String type)  
	{
		// The result of delete is ignored, so a missing file is not an error.
		configFile(context, type).delete();
	}

	public static Object readConfig(Context context, String fileName)
	{	
		// null when nothing was cached under fileName or it cannot be read back.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(configFile(context, fileName)))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	private static File configFile(Context context, String name)
	{
		// type or fileName becomes the file name inside mobileConfigs under the current root.
		return new File(new File(getDirPath(context), MOBILECONFIGS), name);
	}
}
