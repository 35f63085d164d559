package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import k2.bem.R;

/**
 * A chip that flies between a seat and the pot.
 */
public class ChipFlying extends LinearLayout {

	public ChipFlying(Context context) {
		super(context);
		// The chip layout is inflated straight into this view as its child.
		LayoutInflater.from(context).inflate(R.layout.chip, this, true);
	}
}
