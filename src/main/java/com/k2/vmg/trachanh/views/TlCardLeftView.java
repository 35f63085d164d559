package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import k2.bem.R;

/**
 * The back of a card beside a Tiến lên or Xâm seat, with the number of cards that player holds.
 */
public class TlCardLeftView extends RelativeLayout {
	private TextView txtCardLeft;

	public TlCardLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is attached to this view, so txt_card_left is found on it.
		inflater.inflate(R.layout.view_card_left_tl, this, true);
		txtCardLeft = (TextView) findViewById(R.id.txt_card_left);
	}

	public void setCardLeft(int cardLeft) {
		// The count is turned into a String first, because setText with an int reads it as a
		// resource id.
		txtCardLeft.setText(String.valueOf(cardLeft));
	}
}
