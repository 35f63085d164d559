package com.k2.vmg.trachanh.data;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A user's friends (service 30).
 */
public class FriendList {
	public Vector<User> vFriend = new Vector<User>();

	public void addFriend(User user) {
		vFriend.addElement(user);
	}

	/** Online friends first, each group keeping its order. */
	public void sort() {
		// Collections.sort is stable, which keeps each group's order; it reorders vFriend in
		// place.
		Collections.sort(vFriend, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return (b.isOnline() ? 1 : 0) - (a.isOnline() ? 1 : 0);
			}
		});
	}
}
