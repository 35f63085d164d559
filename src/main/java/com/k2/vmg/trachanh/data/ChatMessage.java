package com.k2.vmg.trachanh.data;

/**
 * One chat line. Type 1 is a player's message; type 0 a notice with no sender.
 */
public class ChatMessage {
	public String username = "";
	public String message;
	public String time = "";
	public int type = 1;

	/**
	 * Type stays 1, a player's message.
	 */
	public ChatMessage(String username, String message) {
		this.username = username;
		this.message = message;
	}

	public ChatMessage(String username, String message, String time) {
		this(username, message);
		this.time = time;
	}

	/**
	 * Notice form: username and time keep their empty defaults.
	 */
	public ChatMessage(String message, int type) {
		this.message = message;
		this.type = type;
	}
}
