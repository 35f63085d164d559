package com.k2.vmg.trachanh.data;

/**
 * The answer to a friend request or a friend deletion.
 */
public class FriendResponse {
	/**
	 * All three fields are public and set as given by the constructor.
	 */
	public boolean success;
	public String username;
	public String message;

	public FriendResponse(boolean success, String username, String message) {
		this.success = success;
		this.username = username;
		this.message = message;
	}
}
