/*
 * Builds a popup from the quick-action layout, to which callers add items one at a time. Each item
 * is inflated into the tracks container and remembers its own position and action id. A tap passes
 * both to the listener, if one is set, and then closes the popup. The listener can be set before
 * or after items are added, because the click handler reads the field only when tapped. show
 * measures the content and places it centred below the anchor.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import k2.bem.R;

/**
 * Popup of action items shown under the view that opens it; a tap on an item hands its position
 * and id to the listener and closes the popup.
 */
public class QuickActionView extends PopupWindow {

	/**
	 * pos is the order in which the item was added, starting at 0; actionId is whatever the item
	 * supplied.
	 */
	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickActionView source, int pos, int actionId);
	}

	private View root;
	private ViewGroup tracks;
	private LayoutInflater inflater;
	private OnActionItemClickListener listener;
	/**
	 * Counts every added item, hidden ones included, so positions match the children of tracks.
	 */
	private int childPos = 0;

	public QuickActionView(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.view_quick_action, null);
		tracks = (ViewGroup) root.findViewById(R.id.tracks);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.Animations_PopupMenu_Bottom);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void addActionItem(ActionItemsView action) {
		View item = inflater.inflate(R.layout.view_action_item, null);
		ImageView img = (ImageView) item.findViewById(R.id.action_icon);
		if (action.getIcon() != null) {
			img.setImageDrawable(action.getIcon());
		} else {
			// An item without an icon still takes a position and a child slot; it is only hidden.
			item.setVisibility(View.GONE);
		}
		// The count is copied before it is incremented, so the first item gets 0, the second 1.
		final int pos = childPos;
		final int actionId = action.getActionId();
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(QuickActionView.this, pos, actionId);
				}
				// The popup closes even when no listener is set.
				dismiss();
			}
		});
		tracks.addView(item);
		childPos++;
	}

	/**
	 * Centres the popup under the anchor, its arrow pointing up at it.
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centring example: an anchor at x 100 that is 60 wide, with content 120 wide, gives 100 +
		// (60 - 120) / 2 = 70.
		int x = location[0] + (anchor.getWidth() - root.getMeasuredWidth()) / 2;
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] + anchor.getHeight());
	}
}
