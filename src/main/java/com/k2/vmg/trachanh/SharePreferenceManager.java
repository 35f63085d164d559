/*
 * Static getters and setters over the default SharedPreferences of the given context, with one
 * overload for each of String, int and boolean. Each setter commits at once, so a getter called
 * right after it sees the new value.
 */
package com.k2.vmg.trachanh;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the application's default shared preferences.
 */
public class SharePreferenceManager {

	public static String getDefaults(String key, Context context, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	/**
	 * SharedPreferences throws ClassCastException when the key holds a value of another type; the
	 * default value only covers a missing key.
	 */
	public static int getDefaults(String key, Context context, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}

	public static boolean getDefaults(String key, Context context, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static void setDefaults(String key, String value, Context context) {
		// commit writes synchronously and returns whether the write succeeded; that result is
		// dropped here and in the other setters.
		edit(context).putString(key, value).commit();
	}

	public static void setDefaults(String key, int value, Context context) {
		edit(context).putInt(key, value).commit();
	}

	public static void setDefaults(String key, boolean value, Context context) {
		edit(context).putBoolean(key, value).commit();
	}

	private static SharedPreferences.Editor edit(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit();
	}
}
