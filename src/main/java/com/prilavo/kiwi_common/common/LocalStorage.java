/*
 * Static wrapper over one private SharedPreferences file holding string and boolean values. init
 * must run before any get, put or clear, which otherwise throw NullPointerException.
 */
package com.prilavo.kiwi_common.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store for the user's settings and devices; the application calls init once.
 */
public class LocalStorage {

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences("kiwi_local_storage", Context.MODE_PRIVATE);
	}

	public static String get(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public static void put(String key, String value) {
		// apply writes to disk in the background, but the new value can be read at once.
		preferences.edit().putString(key, value).apply();
	}

	public static boolean get(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public static void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public static void clear() {
		// Removes every key in the file, strings and booleans alike.
		preferences.edit().clear().apply();
	}
}
