package com.cylalix.audio.manage.util;

import com.edog.ELibrary;

public class BeanUtil 
{
	static {
		ELibrary.getLibrary().i1("MzUx");
	}

	private static void copy(Object dest, Object orig) throws Exception 
	{
		
	}
	
	/**
	 * The destination comes first and the source second.
	 */
	public static void copyProperties(Object dest, Object orig)
	{
		
	}
	
}
