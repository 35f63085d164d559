package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One sample row of cards in the Mau binh help panel (view_maubinh_helps).
 */
public class CardsHelpView extends CardsView {
	public CardsHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
