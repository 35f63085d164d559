package com.k2.vmg.trachanh.data;

/**
 * The configuration JSON that Splash reads with Gson.
 */
public class SearchResponse {
	/**
	 * Gson leaves this null when the JSON has no _configResult key.
	 */
	public ConfigResult _configResult;
}
