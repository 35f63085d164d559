/*
 * Builds one row of a badge ranking list from view_top_huyhieu, filled with a User's display name,
 * rank and gender icon. It has five star images and no balance text. The stars, the online image
 * and the avatar are only looked up here and are left in public fields for the caller to set.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.data.User;

import k2.bem.R;

public class TopHuyhieuView extends LinearLayout{

	public TextView id;
	public TextView username;
	public ImageView gender;
	public ImageView onOff;
	public ImageView star1, star2, star3, star4, star5;
	public ImageView avatar;

	public TopHuyhieuView(Context context, User user, int order) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_top_huyhieu, this, true);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		if(order % 2 == 0){
			layout.setBackgroundResource(R.drawable.tap_top2);
		}

		this.id = (TextView) findViewById(R.id.player_id);
		this.username = (TextView) findViewById(R.id.player_name);
		this.gender = (ImageView) findViewById(R.id.gender);
		this.onOff = (ImageView) findViewById(R.id.onOff);
		this.star1 = (ImageView) findViewById(R.id.star1);
		this.star2 = (ImageView) findViewById(R.id.star2);
		this.star3 = (ImageView) findViewById(R.id.star3);
		this.star4 = (ImageView) findViewById(R.id.star4);
		this.star5 = (ImageView) findViewById(R.id.star5);
		// A null or empty screen_name falls back to getUsername(), so an empty screen name never
		// shows as a blank label.
		this.username.setText(user.screen_name != null && !user.screen_name.isEmpty() ?  user.screen_name : user.getUsername());
		this.id.setText(order+"");
		// Any gender value other than 1 swaps in the female icon; 1 keeps the layout's default
		// image.
		if(user.getGender() != 1){
			gender.setImageResource(R.drawable.icon_female);
		}
		avatar = (ImageView) findViewById(R.id.avatar);
	}

}
