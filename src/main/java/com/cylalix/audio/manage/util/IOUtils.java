package com.cylalix.audio.manage.util;

import android.content.res.AssetManager;

import com.edog.ELibrary;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtils {

	static {
		ELibrary.getLibrary().i1("MzUz");
	}
	
	/**
	 * Returns null when the asset cannot be opened.
	 */
	public static InputStream getAssetsFileInputStream(AssetManager am,
			String fileName) {
		try {
			return am.open(fileName);
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Reads the asset path under basePath, one '\n' after each line; empty when it cannot be read.
	 */
	public static StringBuffer getAssetsFileContent(AssetManager am,
			String basePath, String path)
	{
		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(am.open(new File(basePath, path).getPath())));
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line).append('\n');
			}
			in.close();
		} catch (IOException e) {
		}
		return sb;
	}
	
}
