/*
 * Reaches a file helper class that lives in another installed package, or one handed in directly,
 * and calls its methods by reflection. install loads the class through PackageClassLoader and
 * register accepts a Class as is; both store it in fileUtilsClass and set status to VALID. Every
 * call method first tests fileUtilsClass, so before install or register succeeds they do nothing,
 * and any reflective failure is printed rather than thrown.
 */
package com.cylalix.audio.driver.core.VI.reflect;

import android.content.pm.PackageManager;

import com.cylalix.audio.driver.core.VI.util.Protocol;
import com.cylalix.audio.driver.core.VI.util.ReflectLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// 文件辅助工具
@SuppressWarnings({ "unchecked", "rawtypes" })
public class FileUtilsReflector {
	public final static int VALID = 1, INVALID = -1;

	private static PackageClassLoader loader = null;
	public static Class fileUtilsClass = null;
	// No method here sets status back to INVALID; the call methods test fileUtilsClass instead.
	public static int status = INVALID; // 如果为默认，则无效

	// Holds the class lock, which fetchInstance shares; returns null when no class is loaded or
	// when the lookup or call fails.
	public synchronized static Object createInstance(int cmdLen, int mode) {
		Object obj = null;
		if (fileUtilsClass != null) {
			try {
				Method create = fileUtilsClass.getDeclaredMethod(
						"createInstance", new Class[] { int.class, int.class });
				// Passing the Class object as the receiver works because reflection ignores the
				// receiver of a static method.
				obj = create.invoke(fileUtilsClass, new Object[] { cmdLen,
						mode });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static void saveData(int fileFormat, String path) {
		if (fileUtilsClass != null) {
			try {
				Method saveData = fileUtilsClass.getDeclaredMethod("saveDate",
						new Class[] { int.class, String.class });
				saveData.invoke(fileUtilsClass, new Object[] { fileFormat, path });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void install(PackageManager pm) {
		loader = new PackageClassLoader(pm);
		try {
			fileUtilsClass = loader.loadClass(
					"com.cylalix.dovila.filetool",
					"com.cylalix.dovila.filetool.FileUtils");
			// Reached only when loadClass returned; on either exception status and fileUtilsClass
			// keep their earlier values, though loader has already been replaced.
			status = VALID;
			ReflectLogger.logInfo("FileUtilsReflect", "fileUtils installed");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void register(Class clazz) {
		ReflectLogger.logInfo("FileUtilsReflect", "fileUtils registered!");
		fileUtilsClass = clazz;
		status = VALID;
	}

	@SuppressWarnings({ "unchecked" })
	public static void setIpAddress(String strIp) {
		if (fileUtilsClass == null) {
			ReflectLogger.logError("FileUtilsReflect", "fileUtilsClass is null!");
		} else {
			try {
				Method setAdd = fileUtilsClass.getDeclaredMethod("setIp",
						new Class[] { String.class });
				setAdd.invoke(fileUtilsClass, new Object[] { strIp });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param samplePoint
	 *            samples to append
	 */
	@SuppressWarnings("unchecked")
	public static void appendData(short[] samplePoint) {
		if (fileUtilsClass != null) {
			try {
				// A null array fails here with a NullPointerException, which the catch below
				// prints.
				Protocol.processSamples(samplePoint, 0, samplePoint.length);
				// The instance is fetched again on every call, so appendDate runs on whatever
				// getInstance returns at that moment.
				Object obj = fetchInstance();
				Method appendDate = fileUtilsClass.getDeclaredMethod(
						"appendDate", new Class[] { short[].class });
				appendDate.invoke(obj, new Object[] { samplePoint });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized static Object fetchInstance()
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method getInstance = fileUtilsClass.getDeclaredMethod("getInstance");
		return getInstance.invoke(fileUtilsClass);
	}
}
