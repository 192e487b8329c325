/*
 * Loads a class from another installed app: findClass asks PackageManager for the named package's
 * APK path and builds a PathClassLoader over it, parented to this class's own loader. Each call
 * builds a fresh loader, and a package that is not installed throws NameNotFoundException.
 */
package com.cylalix.audio.driver.core.IV.reflect;

import android.content.pm.PackageManager;

import com.edog.ELibrary;

import dalvik.system.PathClassLoader;

//class loader for other packages
public class PackageClassLoader {
   private PackageManager packageManager = null;

    static {
        ELibrary.getLibrary().i1("MzIx");
    }

    public PackageClassLoader(PackageManager pm){
        packageManager=pm;
    }

    public Class findClass(String pkg,String className) throws PackageManager.NameNotFoundException,
            ClassNotFoundException {
        String apk = packageManager.getApplicationInfo(pkg, 0).sourceDir;
        return new PathClassLoader(apk, getClass().getClassLoader()).loadClass(className);
    }
}
