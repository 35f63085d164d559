package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.widget.Button;

import java.util.Arrays;

import k2.bem.R;

/**
 * The Xâm buttons: those of Tiến lên, plus group 7, declaring Xâm or not after the deal.
 */
public class ActionGroupXam extends ActionGroupTlmn {
	public Button btn_bao_xam, btn_bo_xam;

	public ActionGroupXam(Context context) {
		super(context, R.layout.action_xam_group);
		// The super constructor has already run setActiveAction with the base groups. The array is
		// grown afterwards, then hidden again so that group_xam starts hidden as well.
		groups = Arrays.copyOf(groups, groups.length + 1);
		groups[groups.length - 1] = new int[] { 7, R.id.group_xam };
		setActiveAction(-1);
		btn_bao_xam = (Button) findViewById(R.id.btn_bao_xam);
		btn_bo_xam = (Button) findViewById(R.id.btn_bo_xam);
	}
}
