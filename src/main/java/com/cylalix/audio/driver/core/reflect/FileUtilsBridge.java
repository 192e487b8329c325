/*
 * Reaches an external FileUtils class only through reflection. The class comes from register, or
 * from install, which loads it out of another installed package through PluginLoader. Each call
 * looks up a method by name and invokes it. Exceptions are caught and their stack traces printed,
 * so callers never see a failure. While no class is set, the calls return at once and
 * createBridgeObject returns null. saveData, setIpAddress and createBridgeObject invoke with the
 * Class object as receiver. appendData invokes on the object that getInstance returns.
 */
package com.cylalix.audio.driver.core.reflect;

import android.content.pm.PackageManager;

import com.cylalix.audio.driver.core.media.ArrayUtil;
import com.cylalix.audio.driver.core.media.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FileUtilsBridge {
	public static final int VALID = 1;
	public static final int INVALID = -1;
	private static PluginLoader loader = null;
	public static Class fileUtilsClass = null;
	public static int state = INVALID;
	
	/**
	 * Calls the class's getInstance method and hands any reflection exception to the caller, where
	 * appendData catches it.
	 */
	private synchronized static Object fetchInstance() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		Method method = fileUtilsClass.getDeclaredMethod("getInstance");
		return method.invoke(fileUtilsClass);
	}
	/**
	 * Returns null when no class is set, or when looking up or invoking createInstance throws.
	 */
	public synchronized static Object createBridgeObject(int cmdLen, int tone) {
		Object obj = null;
		if (FileUtilsBridge.fileUtilsClass == null) {
			return obj;
		}
		try {
			Method method = FileUtilsBridge.fileUtilsClass.getDeclaredMethod(
					"createInstance", Integer.TYPE, Integer.TYPE);
			obj = method.invoke(FileUtilsBridge.fileUtilsClass, cmdLen, tone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static void saveData(int num, String cmd) {
		if (fileUtilsClass == null) {
			return;
		}
		try {
			Method method = fileUtilsClass.getDeclaredMethod("saveDate",
					new Class[] { Integer.TYPE, String.class });
			method.invoke(fileUtilsClass, new Object[] { num, cmd });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * state becomes VALID only if loadClass succeeds. If the package or class is missing, the
	 * stack trace is printed and fileUtilsClass keeps its previous value. Each call replaces the
	 * loader.
	 */
	public static void install(PackageManager manager) {
		loader = new PluginLoader(manager);
		try {
			final String packageName = "com.cylalix.dovila.filetool";
			final String className = "com.cylalix.dovila.filetool.FileUtils";
			fileUtilsClass = loader.loadClass(packageName, className);
			state = VALID;
			DebugLog.info("FileUtilsReflect", "fileUtils installed");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the class directly, with no lookup, and marks state VALID even when clazz is null.
	 */
	public static void register(Class clazz) {
		DebugLog.info("FileUtilsReflect", "fileUtils registered!");
		fileUtilsClass = clazz;
		state = VALID;
	}

	public static void setIpAddress(String ip) {
		if (fileUtilsClass == null) {
			DebugLog.error("FileUtilsReflect", "fileUtilsClass is null!");
			return;
		}
		try {
			Method method = fileUtilsClass.getDeclaredMethod("setIp",new Class[] { String.class });
			method.invoke(fileUtilsClass, new Object[] { ip });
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
			Object obj = fetchInstance();
			Method method = fileUtilsClass.getDeclaredMethod("appendDate",
					short[].class);
			method.invoke(obj, new Object[] { data });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
