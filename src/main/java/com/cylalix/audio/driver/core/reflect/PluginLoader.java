package com.cylalix.audio.driver.core.reflect;

import android.content.pm.PackageManager;

import com.edog.ELibrary;

/**
 * Holds the PackageManager given at construction for lookups by package and class name.
 */
public class PluginLoader {
	static {
		ELibrary.getLibrary().i1("Mjg1");
	}
	private PackageManager packageManager = null;
	public PluginLoader(PackageManager packageManager) {
		this.packageManager = packageManager;
	}
	public Class loadClass(String packageName, String className){
		return null;
	}
	
}
