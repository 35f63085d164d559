package com.k2.vmg.trachanh.adapter;

import android.graphics.Bitmap;

/**
 * A row of the notification list: its title and its image.
 */
public class Notify {
	/**
	 * Both values are set once by the constructor; there are no setters.
	 */
	private String title;
	private Bitmap bm;

	public Notify(String title, Bitmap bm) {
		this.title = title;
		this.bm = bm;
	}

	public String getTitle() {
		return title;
	}

	public Bitmap getBm() {
		return bm;
	}
}
