package com.k2.vmg.trachanh.data;

import java.util.Vector;

/**
 * A list of top players under a title.
 */
public class TopLevel {
	public String title;
	/**
	 * Starts empty; the players are added after construction.
	 */
	public Vector<User> vUser = new Vector<User>();

	public TopLevel(String title) {
		this.title = title;
	}
}
