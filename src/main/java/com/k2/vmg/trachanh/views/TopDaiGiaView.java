/*
 * Builds one row of a rich-player ranking list by inflating view_top_daigia into itself and
 * filling it from a User and its rank. The row shows a display name, the rank number, the balance
 * formatted by Util.formatCurrency and a gender icon. The child views stay in public fields, so
 * callers can still change them after construction.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.data.User;

import k2.bem.R;

public class TopDaiGiaView extends LinearLayout{

	public TextView id;
	public TextView username, xu;
	public ImageView gender;
	public ImageView onOff;
	public ImageView star;
	public ImageView avatar;
	public TopDaiGiaView(Context context, User user, int order) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_top_daigia, this, true);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		// Even ranks get the tap_top2 background, so rows 2, 4 and 6 differ from odd rows, which
		// keep the layout's own background.
		if(order % 2 == 0){
			layout.setBackgroundResource(R.drawable.tap_top2);
		}

		this.id = (TextView) findViewById(R.id.player_id);
		this.username = (TextView) findViewById(R.id.player_name);
		this.gender = (ImageView) findViewById(R.id.gender);
		this.onOff = (ImageView) findViewById(R.id.onOff);
		this.star = (ImageView) findViewById(R.id.star);
		this.xu = (TextView) findViewById(R.id.player_xu);
		this.username.setText(user.screen_name != null && !user.screen_name.isEmpty() ?  user.screen_name : user.getUsername());
		this.id.setText(order+"");
		this.xu.setText(Util.formatCurrency(user.getBalance())+"");
		if(user.getGender() != 1){
			gender.setImageResource(R.drawable.icon_female);
		}
		avatar = (ImageView) findViewById(R.id.avatar);
	}

}
