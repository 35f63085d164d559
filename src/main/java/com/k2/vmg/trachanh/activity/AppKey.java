package com.k2.vmg.trachanh.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.k2.vmg.trachanh.util.KLog;

import java.security.MessageDigest;

/**
 * The key hash of an installed package: the Base64 SHA-1 of its signing certificate, as a
 * Facebook app registers it.
 */
public class AppKey {

	/** Logs and returns the key hash of packageName, or "" when it has no signature. */
	public static String getKey(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (info.signatures != null && info.signatures.length > 0) {
				Signature signature = info.signatures[0];
				// "SHA" selects SHA-1. Only the first signature is hashed.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// NO_WRAP keeps the hash on one line: the 20-byte SHA-1 gives 28 characters,
				// ending in one '='.
				String key = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
				KLog.log("KeyHash: " + key);
				return key;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also returned when packageName is not installed, since that exception is caught above.
		return "";
	}
}
