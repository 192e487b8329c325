/*
 * Forwards calls through reflection to a FileUtils class that lives in another installed package.
 * installFileUtils loads that class from the package's APK through PackageClassLoader, or
 * registerClass supplies one directly, and either one sets installState to STATE_OK. While
 * fileUtilsClass is null, createInstance, saveDate, setIp and appendData do nothing, and setIp
 * also logs an error. Every call looks the method up again by name and parameter types, and any
 * exception is printed and swallowed rather than passed on.
 */
package com.cylalix.audio.driver.core.IV.reflect;

import android.content.pm.PackageManager;

import com.cylalix.audio.driver.core.media.ArrayUtil;
import com.cylalix.audio.driver.core.IV.util.Logger;

import java.lang.reflect.InvocationTargetException;

// Reflection bridge to the external FileUtils class
public class FileUtilsBridge {
    public static final int STATE_FAILED = -1;
    public static final int STATE_OK = 1;

    private static PackageClassLoader loader = null;
    public static Class fileUtilsClass = null;
    /**
     * Starts at STATE_FAILED; a failed install leaves both this and fileUtilsClass at their
     * earlier values.
     */
    public static int installState = STATE_FAILED;

    /**
     * Calls the target's no-argument getInstance; a null fileUtilsClass throws here, which is why
     * appendData checks it first.
     */
    private synchronized static Object getInstance() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return fileUtilsClass.getDeclaredMethod("getInstance").invoke(fileUtilsClass);
    }

    public synchronized static Object createInstance(int cmdLen, int tone) {
        Object obj = null;
        if (fileUtilsClass != null) {
            try {
                // The result stays null if the class is absent or the reflective call fails, so
                // callers must handle null.
                obj = fileUtilsClass.getDeclaredMethod("createInstance", int.class, int.class).invoke(fileUtilsClass, cmdLen, tone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public static void saveDate(int type, String name) {
        if (fileUtilsClass != null) {
            try {
                fileUtilsClass.getDeclaredMethod("saveDate", int.class, String.class).invoke(fileUtilsClass, type, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void installFileUtils(PackageManager pm) {
        try {
            loader = new PackageClassLoader(pm);
            // If findClass throws, the new loader is kept but fileUtilsClass and installState are
            // not updated.
            fileUtilsClass = loader.findClass("com.cylalix.dovila.filetool", "com.cylalix.dovila.filetool.FileUtils");
            installState = STATE_OK;
            Logger.info("FileUtilsReflect", "fileUtils installed");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any class installed earlier and sets STATE_OK without checking clazz.
     */
    public static void registerClass(Class clazz) {
        Logger.info("FileUtilsReflect", "fileUtils registered!");
        fileUtilsClass = clazz;
        installState = STATE_OK;

    }

    public static void setIp(String ip) {
        if (fileUtilsClass == null) {
            Logger.error("FileUtilsReflect", "fileUtilsClass is null!");
            return;
        }
        try {
            fileUtilsClass.getDeclaredMethod("setIp", String.class).invoke(fileUtilsClass, ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void appendData(short[] data) {
        if (fileUtilsClass != null) {
            try {
                ArrayUtil.toHex(data, 0, data.length);
                Object obj = getInstance();
                // Invokes appendDate on the object from getInstance, with the array as its single
                // argument.
                fileUtilsClass.getDeclaredMethod("appendDate", short[].class).invoke(obj, new Object[]{data});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
