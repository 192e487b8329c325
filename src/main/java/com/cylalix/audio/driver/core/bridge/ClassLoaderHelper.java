/*
 * Loads a class from another installed package's APK. The PackageManager resolves that package's
 * sourceDir, and a PathClassLoader over it, parented to this class's loader, loads the named
 * class. Loading this class calls ELibrary's i1 once.
 */
package com.cylalix.audio.driver.core.bridge;

import android.content.pm.PackageManager;

import com.edog.ELibrary;

import dalvik.system.PathClassLoader;

public class ClassLoaderHelper {
	private PackageManager packageManager = null;

	public ClassLoaderHelper(PackageManager packageManager) {
		this.packageManager = packageManager;
	}

	/**
	 * Loads className from the APK installed as packageName.
	 */
	public Class loadClass(String packageName, String className)
			throws PackageManager.NameNotFoundException,
			ClassNotFoundException {
		String apk = packageManager.getApplicationInfo(packageName, 0).sourceDir;
		return new PathClassLoader(apk, getClass().getClassLoader()).loadClass(className);
	}

	static {
		ELibrary.getLibrary().i1("Mjcz");
	}
}
