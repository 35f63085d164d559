package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the GCM client's GCMRegistrar (push delivery is a server, not rebuilt here).
 * register makes a registration id, keeps it in registrationId and hands it to the app's GCM
 * receiver as a REGISTRATION broadcast. registrationId is the stand-in's own setting: "" (not
 * registered) unless the system property gcm.registrationId gives one; it may be set here.
 */
public final class GCMRegistrar {

	public static String registrationId = System.getProperty("gcm.registrationId", "");

	private GCMRegistrar() {
	}

	/** Every device takes the stand-in's pushes. */
	public static void checkDevice(Context context) {
	}

	/** The manifest's receiver and service are not checked. */
	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return registrationId;
	}

	public static void register(Context context, String... senderIds) {
		registrationId = UUID.randomUUID().toString();
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
		context.sendBroadcast(intent);
	}
}
