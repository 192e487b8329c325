/*
 * Holds a Class for a file utility and reaches its methods by name through reflection. The Class
 * comes either from install, which loads it from another APK through ClassLoaderHelper, or from
 * register. Both set state to STATUS_OK. While no class is set, every call is a no-op. Reflection
 * failures are printed and not rethrown.
 */
package com.cylalix.audio.driver.core.bridge;

import android.content.pm.PackageManager;

import com.cylalix.audio.driver.core.media.ArrayUtil;
import com.cylalix.audio.driver.core.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FileUtilsBridge {
	public static final int STATUS_ERROR = -1;
	public static final int STATUS_OK = 1;
	private static ClassLoaderHelper loader = null;
	public static int state = STATUS_ERROR;
	public static Class fileUtilsClass = null;

	private static synchronized Object getInstance() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// getDeclaredMethod finds only methods declared on the class itself, not inherited ones.
		Method m = fileUtilsClass.getDeclaredMethod("getInstance", new Class[0]);
		return m.invoke(fileUtilsClass, new Object[0]);
	}

	/**
	 * Returns null when no class is set or when any reflective step throws.
	 */
	public static synchronized Object createWorker(int cmdLen, int tone) {
		Object obj = null;
		if (fileUtilsClass == null) {
			return obj;
		}
		try {
			Method m = fileUtilsClass.getDeclaredMethod("createInstance",
					new Class[] { int.class, int.class });
			// The Class is passed as the receiver, which Method.invoke ignores only for static
			// methods, so createInstance, saveDate and setIp must be static.
			obj = m.invoke(fileUtilsClass, new Object[] { Integer.valueOf(cmdLen),
					Integer.valueOf(tone) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static void storeData(int num, String data) {
		if (fileUtilsClass == null) {
			return;
		}
		try {
			Method m = fileUtilsClass.getDeclaredMethod("saveDate", new Class[] {
					int.class, String.class });
			m.invoke(fileUtilsClass, new Object[] { Integer.valueOf(num), data });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the package or class is missing, the exception is printed, and state and fileUtilsClass
	 * keep their earlier values.
	 */
	public static void install(PackageManager pm) {
		loader = new ClassLoaderHelper(pm);
		try {
			fileUtilsClass = loader.loadClass("com.cylalix.dovila.filetool",
					"com.cylalix.dovila.filetool.FileUtils");
			state = STATUS_OK;
			Logger.info("FileUtilsReflect", "fileUtils installed");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void register(Class fileUtils) {
		Logger.info("FileUtilsReflect", "fileUtils registered!");
		fileUtilsClass = fileUtils;
		state = STATUS_OK;
	}

	public static void applyIp(String ip) {
		if (fileUtilsClass == null) {
			Logger.error("FileUtilsReflect", "fileUtilsClass is null!");
			return;
		}
		try {
			Method m = fileUtilsClass.getDeclaredMethod("setIp",
					new Class[] { String.class });
			m.invoke(fileUtilsClass, new Object[] { ip });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void appendData(short[] data) {
		if (fileUtilsClass == null) {
			return;
		}
		try {
			ArrayUtil.toHex(data, 0, data.length);
			Object fileUtils = getInstance();
			Method m = fileUtilsClass.getDeclaredMethod("appendDate",
					new Class[] { short[].class });
			// appendDate is invoked on the object that getInstance returned, not on the class.
			m.invoke(fileUtils, new Object[] { data });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
