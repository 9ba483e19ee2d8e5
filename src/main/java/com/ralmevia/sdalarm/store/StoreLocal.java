/*
 * Thin helpers over SharedPreferences, where keyLocal names the private preferences file and key
 * names the entry inside it. Writes use apply(), so they return before the data reaches disk.
 */
package com.ralmevia.sdalarm.store;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreLocal {
	public static void save(Context context, String keyLocal, String key,
			String value) {
		SharedPreferences settings = context.getSharedPreferences(keyLocal,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static void save(Context context, String keyLocal, String key,
			int value) {
		SharedPreferences settings = context.getSharedPreferences(keyLocal,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static String getStringValue(Context context, String keyLocal,
			String key) {
		SharedPreferences settings = context.getSharedPreferences(keyLocal,
				Context.MODE_PRIVATE);
		// A missing string key yields null.
		return settings.getString(key, null);
	}

	public static int getIntValue(Context context, String keyLocal, String key) {
		SharedPreferences settings = context.getSharedPreferences(keyLocal,
				Context.MODE_PRIVATE);
		// A missing int key yields 0, which cannot be told apart from a stored 0.
		return settings.getInt(key, 0);
	}

	/**
	 * Clears every entry in the keyLocal file, not a single key.
	 */
	public static void delete(Context context, String keyLocal) {
		SharedPreferences settings = context.getSharedPreferences(keyLocal,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.apply();
	}
}
