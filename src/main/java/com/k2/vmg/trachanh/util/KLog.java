package com.k2.vmg.trachanh.util;

import android.app.Activity;
import android.util.Log;

/**
 * The client's log. There is no analytics service here, so the screen views that the activities
 * report are only logged.
 */
public class KLog {

	private static final String TAG = "K2";

	public static void log(String msg) {
		// The "" + msg turns a null message into the text null before it reaches Log.
		Log.d(TAG, "" + msg);
	}

	public static void logProto(String msg) {
		Log.v(TAG, "" + msg);
	}

	/**
	 * The activity is not used; only the screen name is logged.
	 */
	public static void googleAnalytics(Activity activity, String screen) {
		log("screen: " + screen);
	}

	public static void googleAnalyticsStop(Activity activity) {
		log("screen stopped: " + activity.getClass().getSimpleName());
	}
}
