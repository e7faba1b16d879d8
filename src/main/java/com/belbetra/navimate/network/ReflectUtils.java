/*
 * Reads or writes a named field, private ones included, found with getDeclaredField on the
 * object's runtime class, so inherited fields are not found. Failures are printed; getField then
 * returns null.
 */
package com.belbetra.navimate.network;

import java.lang.reflect.Field;

public class ReflectUtils {
	public static Object getField(Object obj, String name) {
		Object ret = null;
		try {
			Field f = obj.getClass().getDeclaredField(name);
			f.setAccessible(true);
			ret = f.get(obj);
			f.setAccessible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void setField(Object obj, String name, Object value) {
		try {
			Field field = obj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(obj, value);
			field.setAccessible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
