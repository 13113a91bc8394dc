/*
 * Reads, writes and removes values in a single private SharedPreferences file. The typed accessor
 * is chosen from the runtime class name of the default value or the stored object, and only
 * String, Integer, Boolean, Float and Long are handled.
 */
package com.vallator.dvr.gomoto.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
	private static final String PREF_NAME = "share_date";

	public static Object get(Context context, String key, Object defaultValue) {
		// defaultValue must not be null because its class is read; a literal 5 autoboxes to
		// Integer and is read with getInt.
		String type = defaultValue.getClass().getSimpleName();
		SharedPreferences sps = context.getSharedPreferences(PREF_NAME,
				context.MODE_PRIVATE);
		if ("String".equals(type)) {
			return sps.getString(key, (String) defaultValue);
		} else if ("Integer".equals(type)) {
			return sps.getInt(key, (Integer) defaultValue);
		} else if ("Boolean".equals(type)) {
			return sps.getBoolean(key, (Boolean) defaultValue);
		} else if ("Float".equals(type)) {
			return sps.getFloat(key, (Float) defaultValue);
		} else if ("Long".equals(type)) {
			return sps.getLong(key, (Long) defaultValue);
		}
		// Reached for any type outside the five handled ones.
		return null;
	}

	public static void put(Context context, String key, Object object) {
		String type = object.getClass().getSimpleName();
		SharedPreferences sps = context.getSharedPreferences(PREF_NAME,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sps.edit();
		if ("String".equals(type)) {
			editor.putString(key, (String) object);
		} else if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) object);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) object);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) object);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) object);
		}
		// commit writes synchronously, blocking the caller until the file is saved; for an
		// unhandled type it commits an empty edit.
		editor.commit();
	}

	public static void remove(Context context, String key) {
		SharedPreferences sps = context.getSharedPreferences(PREF_NAME,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sps.edit();
		editor.remove(key);
		// Removing a missing key still commits and leaves the file unchanged.
		editor.commit();
	}

}
