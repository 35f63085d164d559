package com.k2.vmg.trachanh.views;

import android.graphics.drawable.Drawable;

/**
 * One choice of a QuickActionView: the id handed back to its listener and the icon shown. An item
 * whose icon is null is not offered.
 */
public class ActionItemsView {
	private int actionId;
	private Drawable icon;

	public ActionItemsView(int actionId, Drawable icon) {
		this.actionId = actionId;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * A null icon keeps the item from being offered.
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
