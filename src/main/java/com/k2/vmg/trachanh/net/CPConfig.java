/*
 * Holds two static string fields, CP and SUBCP, both starting empty.
 */
package com.k2.vmg.trachanh.net;

public class CPConfig {
	public static String CP = "";
	public static String SUBCP = "";

	public static String getSUBCP() {
		return null;
	}

	public static String getCP() {
		return null;
	}

}
