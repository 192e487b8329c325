package com.cylalix.audio.manage.util;

import android.content.res.AssetManager;

import com.edog.ELibrary;

import java.io.InputStream;

public class IOUtils {

	static {
		ELibrary.getLibrary().i1("MzUz");
	}
	
	/**
	 * Both methods return null, so callers must check before reading.
	 */
	public static InputStream getAssetsFileInputStream(AssetManager am,
			String fileName) {
		return null;
	}
	
	public static StringBuffer getAssetsFileContent(AssetManager am,
			String basePath, String path)
	{
		return null;
	}
	
}
