package com.beldelin.platform.android.floatbutton.common;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Reflection helpers for fields that have no public setter.
 */
public class BeanUtils {
	private static final String TAG = BeanUtils.class.getName();

	/**
	 * Sets the named field of the object, looking in its class and then in each superclass.
	 * Returns false when no such field exists or it cannot be set.
	 */
	public static boolean setFieldValue(Object object, String fieldName, Object value) {
		// The first class in the chain that declares the name wins, so a subclass field hides a
		// superclass field of the same name.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				// Private and protected fields can be set this way; a value of the wrong type
				// makes set throw, and the method returns false.
				field.setAccessible(true);
				field.set(object, value);
				return true;
			} catch (NoSuchFieldException e) {
				// not declared here: try the superclass
			} catch (Exception e) {
				Log.e(TAG, "setFieldValue " + fieldName + ": " + e);
				return false;
			}
		}
		Log.e(TAG, "setFieldValue: no field " + fieldName + " in " + object.getClass().getName());
		return false;
	}
}
