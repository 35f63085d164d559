package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Replacement for the OpenUDID library's manager: makes the device's id once, keeps it in the
 * app's preferences and returns it.
 */
public class OpenUDID_manager {

	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	private static String openUDID;

	/** Reads the kept id, making and keeping one the first time. */
	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Done at once; OpenUDID's own sync asks other apps and ends later.
		openUDID = prefs.getString(PREF_KEY, null);
		if (openUDID == null) {
			openUDID = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(PREF_KEY, openUDID).commit();
		}
	}

	public static String getOpenUDID() {
		return openUDID;
	}
}
