package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.View;

import com.k2.vmg.trachanh.Cards;
import com.k2.vmg.trachanh.activity.itf.OnSizeChangeListener;

import k2.bem.R;

/**
 * One card. Its view id is its card id (0-51, index into Cards.cards), and -1 shows the back.
 * stt is its place in the hand that holds it; a focused card is drawn raised by that hand.
 */
public class CardView extends View {
	int cardId;
	int stt;
	boolean focus;
	OnSizeChangeListener onSizeChangeListener;

	public CardView(Context context, int cardId, boolean focus) {
		super(context);
		this.focus = focus;
		setCardId(cardId);
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
		// A view id equal to the card id lets the parent find a card with findViewById; -1 is
		// View.NO_ID, so a back card has no id.
		setId(cardId);
		// Any id other than -1 must be a valid index into Cards.cards, or this throws.
		setBackgroundResource(cardId == -1 ? R.drawable.card_back : Cards.cards[cardId]);
	}

	public int getStt() {
		return stt;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
		// The parent reads focus in its layout to raise the card, so it has to lay out again.
		requestLayout();
	}

	/** A card that answers to touches takes the whole touch from its down on, so that its listener sees the moves. */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
		// Clearing the touch listener leaves the card clickable while it still has a click
		// listener.
		setClickable(l != null || hasOnClickListeners());
	}

	public void setOnSizeChangeListener(OnSizeChangeListener listener) {
		onSizeChangeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangeListener != null) {
			onSizeChangeListener.onSizeChange(this, w, h);
		}
	}
}
