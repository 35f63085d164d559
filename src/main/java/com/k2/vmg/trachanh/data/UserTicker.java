package com.k2.vmg.trachanh.data;

/**
 * A line of the room's speaker: who said what.
 */
public class UserTicker {
	public String username;
	public String message;

	/**
	 * Both values are public and set as given by the constructor.
	 */
	public UserTicker(String username, String message) {
		this.username = username;
		this.message = message;
	}
}
