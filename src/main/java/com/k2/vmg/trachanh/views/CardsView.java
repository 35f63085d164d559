package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A row of overlapping cards, each child a CardView whose view id is its card id. Every card keeps
 * its slot whatever its visibility, so a hidden or gone card leaves a gap. In a hand, a focused
 * card is raised by half a card, so the view is 1.5 cards tall; a row of dropped cards is one card
 * tall and does not raise cards. Gravity 2 lines the cards up on the right edge, any other value
 * on the left edge.
 */
public class CardsView extends ViewGroup {
	ArrayList<CardView> cards = new ArrayList<CardView>();
	int wCard, hCard;
	int gravity = 0;
	boolean droppedType = false;
	OnClickListener cardClick;
	OnTouchListener cardTouch;

	public CardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		wCard = (int) (49 * density);
		hCard = (int) (64 * density);
	}

	public ArrayList<CardView> getCards() {
		return cards;
	}

	/**
	 * Replaces the cards by one face-up card for each id (-1 for a back), in order, all visible
	 * and not focused.
	 */
	public void setCardVector(Vector<Integer> vCardId) {
		removeAllViews();
		cards = new ArrayList<CardView>();
		for (int i = 0; i < vCardId.size(); i++) {
			CardView card = new CardView(getContext(), vCardId.get(i), false);
			card.stt = i;
			if (cardClick != null) {
				card.setOnClickListener(cardClick);
			}
			if (cardTouch != null) {
				card.setOnTouchListener(cardTouch);
			}
			cards.add(card);
			addView(card);
		}
		requestLayout();
	}

	public void setCardArr(Vector<Integer> vCardId) {
		setCardVector(vCardId);
	}

	public void reset() {
		removeAllViews();
		cards = new ArrayList<CardView>();
	}

	/**
	 * Shows the dropped cards hidden; each one is made visible when its fly-in lands.
	 */
	public void setDroppedCardWithAnimated(Vector<Integer> vCardId) {
		setCardVector(vCardId);
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).setVisibility(INVISIBLE);
		}
	}

	/**
	 * Takes the cards with these ids out of the row; the others close up in their order.
	 */
	public void dropcard(Vector<Integer> vCardId) {
		for (int i = cards.size() - 1; i >= 0; i--) {
			if (vCardId.contains(cards.get(i).getCardId())) {
				removeView(cards.remove(i));
			}
		}
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).stt = i;
		}
		requestLayout();
	}

	/**
	 * Toggles the focus of the card with this id.
	 */
	public void setFocus(int cardId) {
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).getCardId() == cardId) {
				cards.get(i).setFocus(!cards.get(i).isFocus());
			}
		}
	}

	/**
	 * Moves the card of slot from to slot to; the cards between shift one slot towards from. The
	 * views keep their slots and take the moved ids, and the card landing in slot to gets focus.
	 */
	public void switchCard(int from, int to, boolean focus) {
		int cardId = cards.get(from).getCardId();
		if (from < to) {
			for (int i = from; i < to; i++) {
				cards.get(i).setCardId(cards.get(i + 1).getCardId());
			}
		} else {
			for (int i = from; i > to; i--) {
				cards.get(i).setCardId(cards.get(i - 1).getCardId());
			}
		}
		cards.get(to).setCardId(cardId);
		cards.get(to).setFocus(focus);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		cardClick = l;
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).setOnClickListener(l);
		}
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		cardTouch = l;
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).setOnTouchListener(l);
		}
	}

	public void setDroppedCardType(boolean dropped) {
		droppedType = dropped;
		requestLayout();
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		requestLayout();
	}

	public int getwCard() {
		return wCard;
	}

	public void setwCard(int wCard) {
		this.wCard = wCard;
		requestLayout();
	}

	public int gethCard() {
		return hCard;
	}

	public void sethCard(int hCard) {
		this.hCard = hCard;
		requestLayout();
	}

	/**
	 * The part of a card that the next card covers.
	 */
	public int getOffset() {
		return wCard / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = cards.size() == 0 ? 0 : wCard + (cards.size() - 1) * (wCard - getOffset());
		int h = droppedType ? hCard : hCard * 3 / 2;
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).measure(MeasureSpec.makeMeasureSpec(wCard, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(hCard, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int step = wCard - getOffset();
		int x = 0;
		if (gravity == 2 && cards.size() > 0) {
			x = r - l - wCard - (cards.size() - 1) * step;
		}
		for (int i = 0; i < cards.size(); i++) {
			View card = cards.get(i);
			int y = droppedType || cards.get(i).isFocus() ? 0 : hCard / 2;
			card.layout(x + i * step, y, x + i * step + wCard, y + hCard);
		}
	}
}
