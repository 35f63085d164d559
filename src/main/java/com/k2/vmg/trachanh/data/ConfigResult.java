package com.k2.vmg.trachanh.data;

import java.util.List;

/**
 * The "_configResult" object of the configuration JSON that Splash reads with Gson; the field
 * names are its keys.
 */
public class ConfigResult {
	/** The customer-care SMS, "rule@phone". */
	public String _cskhSms;
	public String _rv;
	/**
	 * A JSON array of strings; Gson leaves it null when the key is absent.
	 */
	public List<String> _hotline;
	public String _serverAvatar;
	public String _urlResetFB;
}
