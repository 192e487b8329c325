package com.cylalix.audio.manage.util;

import android.content.Context;

import com.edog.ELibrary;

public class ConfigUtils 
{
	static {
		ELibrary.getLibrary().i1("MzUy");
	}

	public static void clearCache(Context context, String fileName)
	{
		
	}
	
	public static void cacheConfig(Context context, Object obj, String fileName)
	{
		
	}
	
	/**
	 * Returns Object, so callers must cast it. The result can be null.
	 */
	public static Object readConfig(Context context, String fileName)
	{
		return null;
	}
	
	/**
	 * Both this and getDirPath return a fixed false or null.
	 */
	public static boolean isCheckedDir(Context context)
	{
		return false;
	}
	
	public static String getDirPath(Context context) 
	{
		return null;
	}
}
