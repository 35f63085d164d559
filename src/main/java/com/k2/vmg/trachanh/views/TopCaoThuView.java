/*
 * Fills one row of the top players list from a User and its rank. The rank is shown as the row's
 * number and decides the row's background. The name, level and wins/losses text come from the
 * user, and the gender icon is switched only for non-male users. The child views stay public
 * fields so the caller can still set the avatar, star and online icons.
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
 * Row of the top players by level: the same row as TopDaiGiaView, with level and wins/losses in
 * place of the balance.
 */
public class TopCaoThuView extends LinearLayout {

	public TextView id;
	public TextView username, level, winLose;
	public ImageView gender;
	public ImageView onOff;
	public ImageView star;
	public ImageView avatar;

	public TopCaoThuView(Context context, User user, int order) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_top_caothu, this, true);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		// Even ranks (2, 4, ...) get the alternate background, which stripes the list; odd ranks
		// keep the layout's own background.
		if (order % 2 == 0) {
			layout.setBackgroundResource(R.drawable.tap_top2);
		}
		this.id = (TextView) findViewById(R.id.player_id);
		this.username = (TextView) findViewById(R.id.player_name);
		this.level = (TextView) findViewById(R.id.player_level);
		this.winLose = (TextView) findViewById(R.id.player_win_lose);
		this.gender = (ImageView) findViewById(R.id.gender);
		this.onOff = (ImageView) findViewById(R.id.onOff);
		this.star = (ImageView) findViewById(R.id.star);
		this.avatar = (ImageView) findViewById(R.id.avatar);
		// The screen name is used when it is set and not empty, else the login name.
		this.username.setText(user.screen_name != null && !user.screen_name.isEmpty() ? user.screen_name : user.getUsername());
		this.id.setText(order + "");
		this.level.setText("Cấp " + user.getLevel());
		// Written as wins/losses, for example "12/3".
		this.winLose.setText(user.getWin() + "/" + user.getLoose());
		// Any gender value other than 1 switches to the female icon; 1 keeps the icon from the
		// layout.
		if (user.getGender() != 1) {
			gender.setImageResource(R.drawable.icon_female);
		}
	}

}
