package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import k2.bem.R;

/**
 * The Phỏm buttons. Each button carries the Integer tag of its action in GamePhomActivity, and
 * setActiveAction shows the group of buttons that a step of the game offers.
 */
public class ActionGroupPhom extends LinearLayout {
	/**
	 * Pairs of (action group number, group view): 1 start, 2 ready, 3 unready, 4 and 9 drop, 41 drop
	 * or Ù, 5 draw or catch, 6 lay down with no phom, 61 lay down, 7 send, 8 result, 11 waiting,
	 * 111 test.
	 */
	private static final int[][] GROUPS = { { 1, R.id.group_start }, { 2, R.id.group_ready },
			{ 3, R.id.group_unready }, { 4, R.id.group_drop }, { 9, R.id.group_drop },
			{ 41, R.id.group_drop_u }, { 5, R.id.group_draw }, { 6, R.id.group_ha2 },
			{ 61, R.id.group_ha }, { 7, R.id.group_gui }, { 8, R.id.group_done },
			{ 11, R.id.group_xepbai }, { 111, R.id.group_test }, { 0, R.id.group_u } };

	/**
	 * Stays -1, matching no group, until setActiveAction is called.
	 */
	public int currentGroup = -1;
	public Button btn_ready, btn_unready, btn_done, btn_start, btn_options, btn_test, btn_test2,
			btn_xepbai, btn_xepbai1, btn_xepbai2, btn_xepbai3, btn_u, btn_u1, btn_drop, btn_drop1,
			btn_draw, btn_catch, btn_ha, btn_ha2, btn_chay, btn_gui, btn_no_gui;

	public ActionGroupPhom(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.action_phom_group, this, true);
		// These tags are action numbers, which are not the group numbers of GROUPS. Buttons
		// sharing a tag act alike: drop and drop1 are 9, u and u1 are 17, chay and ha2 are 19.
		btn_ready = button(R.id.btn_ready, 1);
		btn_unready = button(R.id.btn_unready, 2);
		btn_done = button(R.id.btn_done, 3);
		btn_start = button(R.id.btn_start, 4);
		btn_drop = button(R.id.btn_drop, 9);
		btn_drop1 = button(R.id.btn_drop1, 9);
		btn_catch = button(R.id.btn_catch, 10);
		btn_draw = button(R.id.btn_draw, 11);
		btn_ha = button(R.id.btn_ha, 12);
		btn_gui = button(R.id.btn_gui, 13);
		btn_no_gui = button(R.id.btn_not_gui, 14);
		btn_u = button(R.id.btn_u, 17);
		btn_u1 = button(R.id.btn_u1, 17);
		btn_options = button(R.id.btn_options, 18);
		btn_chay = button(R.id.btn_chay, 19);
		btn_ha2 = button(R.id.btn_ha2, 19);
		btn_xepbai = button(R.id.btn_xepbai, 20);
		btn_xepbai1 = button(R.id.btn_xepbai1, 161);
		btn_xepbai2 = button(R.id.btn_xepbai2, 161);
		btn_xepbai3 = button(R.id.btn_xepbai3, 161);
		btn_test = button(R.id.btn_test, 151);
		btn_test2 = button(R.id.btn_test2, 161);
		// Group -1 matches no entry, so every group starts hidden.
		setActiveAction(-1);
	}

	private Button button(int id, int action) {
		// Every id looked up here must exist in action_phom_group, because setTag is called on
		// whatever view is found.
		Button btn = (Button) findViewById(id);
		btn.setTag(Integer.valueOf(action));
		return btn;
	}

	public void setActiveAction(int group) {
		currentGroup = group;
		// Hides everything first, then shows. group_drop is listed under both 4 and 9, so a single
		// pass would hide it again after showing it.
		for (int[] g : GROUPS) {
			findViewById(g[1]).setVisibility(View.GONE);
		}
		for (int[] g : GROUPS) {
			if (g[0] == group) {
				findViewById(g[1]).setVisibility(View.VISIBLE);
			}
		}
	}
}
