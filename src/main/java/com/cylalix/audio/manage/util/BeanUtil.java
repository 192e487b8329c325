/*
 * Copies bean properties between objects of any classes by pairing the source's public no-argument
 * getters with the destination's public setters.
 */
package com.cylalix.audio.manage.util;

import com.edog.ELibrary;

import java.lang.reflect.Method;

public class BeanUtil 
{
	static {
		ELibrary.getLibrary().i1("MzUx");
	}

	private static void copy(Object dest, Object orig) throws Exception 
	{
		for (Method getter : orig.getClass().getMethods())
		{
			String name = getter.getName();
			// Prefix length to strip: getSampleRate gives 3 and property SampleRate, isDefaultSDK
			// gives 2 and DefaultSDK.
			int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
			if (prefix == 0 || getter.getParameterTypes().length != 0 || name.equals("getClass"))
			{
				continue;
			}
			try
			{
				// getMethod needs an exact parameter type, so an int getter does not match an
				// Integer setter.
				Method setter = dest.getClass().getMethod("set" + name.substring(prefix), getter.getReturnType());
				setter.invoke(dest, getter.invoke(orig));
			}
			catch (NoSuchMethodException e)
			{
				// dest has no such property
			}
		}
	}
	
	public static void copyProperties(Object dest, Object orig)
	{
		try
		{
			// A getter or setter that throws ends the copy here, and properties copied before it
			// stay copied.
			copy(dest, orig);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
