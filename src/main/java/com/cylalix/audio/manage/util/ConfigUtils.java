package com.cylalix.audio.manage.util;

import android.content.Context;
import android.os.Environment;

import com.edog.ELibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ConfigUtils 
{
	static {
		ELibrary.getLibrary().i1("MzUy");
	}

	public static void clearCache(Context context, String fileName)
	{
		new File(getDirPath(context), fileName).delete();
	}
	
	public static void cacheConfig(Context context, Object obj, String fileName)
	{
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getDirPath(context), fileName)));
			out.writeObject(obj);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns Object, so callers must cast it. The result is null when nothing was cached.
	 */
	public static Object readConfig(Context context, String fileName)
	{
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(getDirPath(context), fileName)));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * True when the cache folder exists or could be made.
	 */
	public static boolean isCheckedDir(Context context)
	{
		File dir = new File(getDirPath(context));
		return dir.isDirectory() || dir.mkdirs();
	}
	
	/**
	 * The external storage root when it is mounted, otherwise the app's files folder.
	 */
	public static String getDirPath(Context context) 
	{
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return context.getFilesDir().getPath();
	}
}
