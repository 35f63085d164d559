package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One sample row of small cards in the Mau binh help panel (view_maubinh_helps).
 */
public class CardsHelpView extends CardsView {
	public CardsHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// This overrides the 49x64 dp default that super set.
		setwCard((int) (24 * density));
		sethCard((int) (32 * density));
	}
}
