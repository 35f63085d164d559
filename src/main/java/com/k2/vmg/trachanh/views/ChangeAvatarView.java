package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import k2.bem.R;

/**
 * The avatar menu of the profile screen: take a new photo or pick one from the phone. It starts
 * hidden.
 */
public class ChangeAvatarView extends LinearLayout {

	public Button menu_takenew;
	public Button menu_fromphone;
	LinearLayout options;
	boolean show = false;

	public ChangeAvatarView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_change_avatar, this, true);
		menu_takenew = (Button) findViewById(R.id.btn_takenew);
		menu_fromphone = (Button) findViewById(R.id.btn_fromphone);
		options = (LinearLayout) findViewById(R.id.options);
		// The options stay hidden until showOptions(true).
		options.setVisibility(GONE);
	}

	public void showOptions(boolean b) {
		// isShow reports this flag, so the options should only be shown or hidden through this
		// method.
		show = b;
		options.setVisibility(show ? VISIBLE : GONE);
	}

	public boolean isShow() {
		return show;
	}
}
