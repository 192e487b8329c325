/*
 * Both methods have empty bodies, so every call discards its tag and message.
 */
package com.cylalix.audio.driver.core.IV.util;

import com.edog.ELibrary;

public class Logger {
	static {
		ELibrary.getLibrary().i1("MzIz");
	}
    public static void info(String tag, String str){
    }

    public static void error(String tag,String str){
    }

}
