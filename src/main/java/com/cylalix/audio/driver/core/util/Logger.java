/*
 * Both logging methods have empty bodies, so their messages are discarded; loading the class calls
 * ELibrary's i1.
 */
package com.cylalix.audio.driver.core.util;

import com.edog.ELibrary;

public class Logger {

    static {
        ELibrary.getLibrary().i1("Mjc5");
    }

    public static void info(String tag, String info) {
    }

    public static void error(String tag, String error) {
    }

}
