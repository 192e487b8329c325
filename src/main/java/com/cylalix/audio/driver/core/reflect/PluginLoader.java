/*
 * Loads a class from another installed app: it finds that app's source path through the
 * PackageManager, then builds a PathClassLoader whose parent is this class's loader. Class loading
 * also makes an ELibrary call.
 */
package com.cylalix.audio.driver.core.reflect;

import android.content.pm.PackageManager;

import com.edog.ELibrary;

import dalvik.system.PathClassLoader;

public class PluginLoader {
	static {
		ELibrary.getLibrary().i1("Mjg1");
	}
	private PackageManager packageManager = null;
	public PluginLoader(PackageManager packageManager) {
		this.packageManager = packageManager;
	}
	public Class loadClass(String packageName, String className)
			throws PackageManager.NameNotFoundException, ClassNotFoundException {
		// Throws NameNotFoundException if the package is not installed. Each call builds a new
		// loader, so the class is loaded again every time.
		String apk = packageManager.getApplicationInfo(packageName, 0).sourceDir;
		return new PathClassLoader(apk, getClass().getClassLoader()).loadClass(className);
	}
	
}
