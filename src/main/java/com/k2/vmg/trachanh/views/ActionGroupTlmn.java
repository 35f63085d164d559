/*
 * Inflates a layout of Tiến lên buttons and exposes them publicly so the activity can attach
 * listeners. setActiveAction keeps at most one group of buttons visible. It scans the groups table
 * and shows the group whose number matches. The table is protected and not final, so a subclass
 * can pass its own layout and add rows.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import k2.bem.R;

/**
 * The Tiến lên buttons. setActiveAction shows one group: 0 none (another player's turn), 1 the
 * result, 2 unready, 3 ready, 4 start, 5 drop or skip, 6 drop only (a free lead).
 */
public class ActionGroupTlmn extends LinearLayout {
	/**
	 * Pairs of group number and view id. setActiveAction looks up every id in the inflated layout,
	 * so each one must exist there.
	 */
	protected int[][] groups = { { 1, R.id.group_done }, { 2, R.id.group_unready },
			{ 3, R.id.group_ready }, { 4, R.id.group_start }, { 5, R.id.group_play },
			{ 6, R.id.group_play_only_drop } };

	public int currentActionGroup = -1;
	public Button btn_ready, btn_unready, btn_start, btn_done, btn_skip_turn, btn_options, btn_drop,
			btn_drop2;

	public ActionGroupTlmn(Context context) {
		this(context, R.layout.action_tlmn_group);
	}

	/**
	 * A subclass's layout must also hold every button and group id used here.
	 */
	protected ActionGroupTlmn(Context context, int layout) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layout, this, true);
		btn_ready = (Button) findViewById(R.id.btn_ready);
		btn_unready = (Button) findViewById(R.id.btn_unready);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_skip_turn = (Button) findViewById(R.id.btn_cancel);
		btn_options = (Button) findViewById(R.id.btn_options);
		btn_drop = (Button) findViewById(R.id.btn_drop);
		btn_drop2 = (Button) findViewById(R.id.btn_drop_2);
		setActiveAction(-1);
	}

	/**
	 * A number missing from the table, such as -1 or 0, hides every group.
	 */
	public void setActiveAction(int group) {
		currentActionGroup = group;
		for (int[] g : groups) {
			findViewById(g[1]).setVisibility(g[0] == group ? View.VISIBLE : View.GONE);
		}
	}
}
