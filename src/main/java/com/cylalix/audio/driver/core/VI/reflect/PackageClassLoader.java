package com.cylalix.audio.driver.core.VI.reflect;

import android.content.pm.PackageManager;

import com.edog.ELibrary;

public class PackageClassLoader {
	private PackageManager  packageManager = null; 

	static {
		ELibrary.getLibrary().i1("MzQ1");
	}
	
	public PackageClassLoader(PackageManager packageManager){
		this.packageManager = packageManager;
	}
	
	/**
	 * install catches the two declared exceptions separately. As shown, the method returns null.
	 */
	public Class loadClass(String packageName, String className)
			throws PackageManager.NameNotFoundException, ClassNotFoundException {
		return null;
	}
}
