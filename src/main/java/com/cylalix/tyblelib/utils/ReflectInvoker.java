package com.cylalix.tyblelib.utils;

import java.lang.reflect.Method;

public class ReflectInvoker {
	/**
	 * Calls a public method by name, or else a declared one of target's own class, private ones
	 * included.
	 */
	public static Object invoke(String name, Object target, Object[] args, Class<?>[] types) throws Exception {
		Method method;
		try {
			method = target.getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			method = target.getClass().getDeclaredMethod(name, types);
			method.setAccessible(true);
		}
		return method.invoke(target, args);
	}
}
