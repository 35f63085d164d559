package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's Settings. Its own settings, read by the stand-in's "me" request
 * and feed dialog: the Facebook user's id and gender ("male" or "female"), taken from the system
 * properties facebook.userId and facebook.userGender, and settable here.
 */
public class Settings {

	public static String userId = System.getProperty("facebook.userId", "100000000000001");
	public static String userGender = System.getProperty("facebook.userGender", "male");

	/** Install attribution is an ad service: nothing is published. */
	public static void publishInstallAsync(Context context, String applicationId) {
	}
}
