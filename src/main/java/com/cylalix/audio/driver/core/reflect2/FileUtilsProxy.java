/*
 * Forwards calls by reflection to a FileUtils class, which install loads from another installed
 * package or register takes directly; either path sets status to STATUS_OK. Each forwarding method
 * looks up its target by name and parameter types on every call. It does nothing when no class is
 * set, and prints and swallows any exception. saveDate and setIp are invoked with the class as
 * receiver, while appendData first gets an object from the class's getInstance and calls
 * appendDate on it.
 */
package com.cylalix.audio.driver.core.reflect2;

import android.content.pm.PackageManager;

import com.cylalix.audio.driver.core.media.ArrayUtil;
import com.cylalix.audio.driver.core.device.Logger;

import java.lang.reflect.InvocationTargetException;

/**
 * Dovila FileUtils代理
 */
public class FileUtilsProxy {

	public static final int STATUS_OK = 1;
	public static final int STATUS_FAILED = -1;

	private static PackageLoader loader = null;
	public static Class fileUtilsClass = null;
	public static int status = STATUS_FAILED;

	/**
	 * 获取fileutils实例
	 */
	private static synchronized Object getFileUtilsInstance()
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		return fileUtilsClass.getDeclaredMethod("getInstance").invoke(
				fileUtilsClass);
	}

	/**
	 * Returns null when no class is set or when the reflective call fails.
	 */
	public static synchronized Object createInstance(int cmdLen,
			int tone) {

		Object instance = null;
		if (null != fileUtilsClass)
			try {
				instance = fileUtilsClass.getDeclaredMethod("createInstance",
						int.class, int.class).invoke(fileUtilsClass,
						cmdLen, tone);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return instance;
	}

	public static void saveDate(int num, String data) {
		if (null != fileUtilsClass)
			try {
				fileUtilsClass.getDeclaredMethod("saveDate", int.class,
						String.class).invoke(fileUtilsClass, num, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 安装fileUtils
	 * 
	 * @param pmg
	 */
	public static void install(PackageManager pmg) {
		loader = new PackageLoader(pmg);
		try {
			// If the package or the class is missing, the exception is printed and fileUtilsClass
			// and status keep their previous values.
			fileUtilsClass = loader.loadClass("com.cylalix.dovila.filetool",
					"com.cylalix.dovila.filetool.FileUtils");
			status = STATUS_OK;
			Logger.info("FileUtilsReflect", "fileUtils installed");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册fileutils
	 * 
	 * @param clazz
	 */
	public static void register(Class clazz) {

		Logger.info("FileUtilsReflect", "fileUtils registered!");
		// Replaces any class set earlier by install.
		fileUtilsClass = clazz;
		status = STATUS_OK;
	}

	/**
	 * 设置fileUtils的IP
	 * 
	 * @param ip
	 */
	public static void setIp(String ip) {
		if (fileUtilsClass == null) {
			Logger.error("FileUtilsReflect", "fileUtilsClass is null!");
			return;
		}
		try {
			fileUtilsClass.getDeclaredMethod("setIp", String.class).invoke(
					fileUtilsClass, ip);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送批量数据
	 * 
	 * @param data
	 */
	public static void appendData(short[] data) {
		if (null != fileUtilsClass)
			try {
				ArrayUtil.toHex(data, 0, data.length);

				Object instance = getFileUtilsInstance();
				fileUtilsClass.getDeclaredMethod("appendDate", short[].class)
						.invoke(instance, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
