package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import k2.bem.R;

/**
 * The action bar of Ba cây cướp chương, whose rounds the server drives: action 1 shows the bet
 * button, 5 the flip-all button, every other action none.
 */
public class ActionGroupBacayChuong extends LinearLayout {
	public Button btn_flip_all, btn_blind;
	View groupBlind, groupFlipAll;
	int action = 0;

	public ActionGroupBacayChuong(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.action_chuong_group, this, true);
		btn_flip_all = (Button) findViewById(R.id.btn_flipall);
		btn_blind = (Button) findViewById(R.id.btn_blind);
		groupBlind = findViewById(R.id.group_blind);
		groupFlipAll = findViewById(R.id.group_flipall);
		// Starts with both groups hidden.
		setActiveAction(0);
	}

	public void setActiveAction(int action) {
		this.action = action;
		// The two groups are set independently. Any action other than 1 or 5 hides both.
		groupBlind.setVisibility(action == 1 ? VISIBLE : GONE);
		groupFlipAll.setVisibility(action == 5 ? VISIBLE : GONE);
	}

	public int getAction() {
		return action;
	}
}
