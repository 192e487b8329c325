/*
 * Loads a named class from the code file of another installed package, using the PackageManager
 * given at construction.
 */
package com.cylalix.audio.driver.core.VI.reflect;

import android.content.pm.PackageManager;

import com.edog.ELibrary;

import dalvik.system.PathClassLoader;

public class PackageClassLoader {
	private PackageManager  packageManager = null; 

	static {
		ELibrary.getLibrary().i1("MzQ1");
	}
	
	public PackageClassLoader(PackageManager packageManager){
		this.packageManager = packageManager;
	}
	
	/**
	 * Loads the class from another installed package; install catches the two declared exceptions
	 * separately.
	 */
	public Class loadClass(String packageName, String className)
			throws PackageManager.NameNotFoundException, ClassNotFoundException {
		String sourceDir = packageManager.getApplicationInfo(packageName, 0).sourceDir;
		// A new PathClassLoader is made on every call, with this class's loader as its parent.
		return new PathClassLoader(sourceDir, getClass().getClassLoader()).loadClass(className);
	}
}
