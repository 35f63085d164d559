/*
 * Shows a name, a detail line and a small avatar chosen by gender in a top-player card inflated
 * from view_top_player. All of the content is set once in the constructor.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import k2.bem.R;

public class TopPlayerView extends LinearLayout{
	TextView detail, username;
	ImageView avatar;
	public TopPlayerView(Context context, int gender, String strUsername, String strDetail) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_top_player, this, true);
		this.username = (TextView) findViewById(R.id.view_top_player_name);
		this.detail = (TextView) findViewById(R.id.view_top_player_detail);
		avatar = (ImageView) findViewById(R.id.view_top_player_avatar);
		username.setText(strUsername);
		detail.setText(strDetail);
		// Gender 1 picks ava_mini; every other value, including 0, picks ava_mini_girl.
		avatar.setImageResource(gender==1? R.drawable.ava_mini: R.drawable.ava_mini_girl);
		
	}
	
}
