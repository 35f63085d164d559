/*
 * Inflates the friend-row layout into this LinearLayout and keeps its container, name text, online
 * and star icons and avatar in public fields, so that whoever builds the row can fill them in.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.data.User;

import k2.bem.R;

/**
 * Row of the friend list; FriendAdapter fills its views for the user of the row.
 */
public class FriendView extends LinearLayout {

	public LinearLayout layout;
	public TextView username;
	public ImageView online;
	public ImageView star;
	public ImageView avatar;

	public FriendView(Context context, User user) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated views its children, so this must run before
		// the findViewById lookups below or they would find nothing.
		inflater.inflate(R.layout.view_friend, this, true);
		layout = (LinearLayout) findViewById(R.id.layout);
		username = (TextView) findViewById(R.id.username);
		online = (ImageView) findViewById(R.id.online);
		star = (ImageView) findViewById(R.id.star);
		avatar = (ImageView) findViewById(R.id.avatar);
	}
}
