package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import k2.bem.R;

/**
 * The button of a table that opens its left menu.
 */
public class ViewBtnBack extends LinearLayout {
	public Button btnBack;

	public ViewBtnBack(Context context) {
		super(context);
		// The layout is inflated into this view, so btn_back is found on it.
		LayoutInflater.from(context).inflate(R.layout.view_back, this, true);
		btnBack = (Button) findViewById(R.id.btn_back);
	}
}
