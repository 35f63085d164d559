/*
 * Routes GCM broadcasts to GCMIntentService by its fully qualified name, which must change if that
 * class is renamed or moved.
 */
package com.k2.vmg.trachanh;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(final Context context) {
		return "com.k2.vmg.trachanh.GCMIntentService";
	}
}
