package com.k2.vmg.trachanh.data;

/**
 * Whether a player at the table is ready (service 53).
 */
public class ReadyStatus {
	public String username;
	/**
	 * false means the player named by username is not ready.
	 */
	public boolean isReady;

	public ReadyStatus(String username, boolean isReady) {
		this.username = username;
		this.isReady = isReady;
	}
}
