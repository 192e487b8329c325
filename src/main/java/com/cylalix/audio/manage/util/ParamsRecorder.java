/*
 * Opens the app's shared preferences file named ParamsRecorder; saveParamsRecord has an empty
 * body.
 */
package com.cylalix.audio.manage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.edog.ELibrary;

public class ParamsRecorder 
{
	static {
		ELibrary.getLibrary().i1("MzU1");
	}

	public static void saveParamsRecord(Context context)
	{
		
	}
	
	public static SharedPreferences getParamRecoder(Context context)
	{
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences("ParamsRecorder", Context.MODE_PRIVATE);
	}
}
