/*
 * Loads a class from another installed application: the package manager gives that package's APK
 * path, and a new PathClassLoader over that path, with this class's loader as parent, resolves the
 * class by its full name.
 */
package com.cylalix.audio.driver.core.reflect2;

import android.content.pm.PackageManager;

import com.edog.ELibrary;

import dalvik.system.PathClassLoader;

public class PackageLoader {

	
	static {
		ELibrary.getLibrary().i1("Mjk3");
	}
	/**
	 * 所需要的包信息
	 */
	private PackageManager packageManager = null;

	public PackageLoader(PackageManager packageMgr) {
		this.packageManager = packageMgr;
	}

	public Class loadClass(String packageName, String classFullName)
			throws PackageManager.NameNotFoundException, ClassNotFoundException {

		// Throws NameNotFoundException when the package is not installed; every call builds a new
		// class loader.
		String apk = packageManager.getApplicationInfo(packageName, 0).sourceDir;
		return new PathClassLoader(apk, getClass().getClassLoader()).loadClass(classFullName);
	}

}
