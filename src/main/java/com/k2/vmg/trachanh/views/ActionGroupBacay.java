package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import k2.bem.R;

/**
 * The action bar of Ba cây and Ba cây gà. An action shows one group of buttons: 0 none, 1 done,
 * 2 unready, 3 ready, 4 start and options (an idle host), 5 flip all, 6 ready and bet.
 */
public class ActionGroupBacay extends LinearLayout {
	public Button btn_ready, btn_ready_2, btn_blind, btn_unready, btn_start, btn_done, btn_flip_all,
			btn_options;
	View[] groups;
	/**
	 * The last action set, as returned by getAction.
	 */
	int action = 0;

	public ActionGroupBacay(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.action_bacay_group, this, true);
		btn_ready = (Button) findViewById(R.id.btn_ready);
		btn_ready_2 = (Button) findViewById(R.id.btn_ready_2);
		btn_blind = (Button) findViewById(R.id.btn_blind);
		btn_unready = (Button) findViewById(R.id.btn_unready);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_flip_all = (Button) findViewById(R.id.btn_flip_all);
		btn_options = (Button) findViewById(R.id.btn_options);
		// The array index is the action number. Slot 0 is null so that action 0 shows no group.
		groups = new View[] { null, findViewById(R.id.group_done), findViewById(R.id.group_unready),
				findViewById(R.id.group_ready), findViewById(R.id.group_start), findViewById(R.id.group_flip),
				findViewById(R.id.group_ready_and_blind) };
		// Starts with every group hidden.
		setActiveAction(0);
	}

	public void setActiveAction(int action) {
		this.action = action;
		// Starts at 1 to skip the null slot. An action outside 1 to 6 hides every group.
		for (int i = 1; i < groups.length; i++) {
			groups[i].setVisibility(i == action ? VISIBLE : GONE);
		}
	}

	public int getAction() {
		return action;
	}
}
