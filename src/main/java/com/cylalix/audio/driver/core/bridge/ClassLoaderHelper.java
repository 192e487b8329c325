package com.cylalix.audio.driver.core.bridge;

import android.content.pm.PackageManager;

import com.edog.ELibrary;

public class ClassLoaderHelper {
	private PackageManager packageManager = null;

	public ClassLoaderHelper(PackageManager packageManager) {
		this.packageManager = packageManager;
	}

	/**
	 * Always returns null, so callers can get a null class without any exception being thrown.
	 */
	public Class loadClass(String packageName, String className)
			throws PackageManager.NameNotFoundException,
			ClassNotFoundException {
		return null;
	}

	static {
		ELibrary.getLibrary().i1("Mjcz");
	}
}
