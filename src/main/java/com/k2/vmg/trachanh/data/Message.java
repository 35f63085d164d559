package com.k2.vmg.trachanh.data;

import android.graphics.drawable.Drawable;

/**
 * A mail in the user's mailbox, with the sender's avatar once it is loaded.
 */
public class Message {
	public int id;
	public String sender;
	public String title;
	public String date;
	public boolean read;
	/** The URL of the sender's avatar. */
	public String avatar;
	private Drawable avatarImage;
	private boolean loaded = false;

	public Drawable getAvatar() {
		return avatarImage;
	}

	public void setAvatar(Drawable avatarImage) {
		this.avatarImage = avatarImage;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
