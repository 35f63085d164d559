/*
 * Handles Google Cloud Messaging callbacks: registration, unregistration and errors are only
 * logged, while each incoming message is posted as a system notification that opens Splash with
 * the message text when tapped. GCMReceiver routes the broadcasts here by class name.
 */
package com.k2.vmg.trachanh;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import k2.bem.R;

public class GCMIntentService extends GCMBaseIntentService {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	String app_name = "Beme";

	private static final String TAG = "GCM:Service";

	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onRegistered(final Context context, final String registrationId) {
		Log.i(TAG, "onRegistered: registrationId=" + registrationId);
	}

	@Override
	protected void onUnregistered(final Context context, final String registrationId) {
		Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
	}

	/**
	 * Shows the received GCM message as a notification that opens the splash screen.
	 */
	@Override
	protected void onMessage(final Context context, final Intent data) {
		// getStringExtra gives null when the payload has no "message" key.
		String message = data.getStringExtra("message");

		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);

		// The title comes from the app_name string resource, not from the app_name field.
		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, Splash.class);
		notificationIntent.putExtra("message", message);

		// NEW_TASK is needed to start an activity from a service context; SINGLE_TOP reuses Splash
		// if it is already on top.
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 gives the same PendingIntent each time; FLAG_UPDATE_CURRENT puts this
		// message's extras in it.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// ID 0 is used for every message, so each new one replaces the previous notification
		// instead of stacking.
		notificationManager.notify(0, notification);
	}

	@Override
	protected void onError(final Context context, final String errorId) {
		Log.e(TAG, "onError: errorId=" + errorId);
	}

}
