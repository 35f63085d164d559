package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import k2.bem.R;

/**
 * The Tiến lên and Xâm table: the cards on the deck in the middle, the last drop on top and the
 * earlier ones of the round dimmed under it, and at the end the cards each seat still holds.
 */
public class TlCardLayout extends RelativeLayout {
	private final float density = getResources().getDisplayMetrics().density;
	/**
	 * Cards here are 40 x 56 dp, larger than those of the Phỏm table.
	 */
	private int wCard = (int) (40 * density), hCard = (int) (56 * density);
	private LinearLayout deck;

	public TlCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		deck = new LinearLayout(context);
		deck.setOrientation(LinearLayout.VERTICAL);
		LayoutParams par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		par.addRule(CENTER_IN_PARENT);
		addView(deck, par);
	}

	public void reset() {
		// This also drops the end-of-game hand rows. The deck is then added back; it keeps its
		// centred LayoutParams, since removal does not clear them.
		removeAllViews();
		clearCardOnDeck();
		addView(deck);
	}

	public void clearCardOnDeck() {
		deck.removeAllViews();
	}

	public void playerDropCard(int pos, List<Integer> lstCardId) {
		playerDropCard(pos, lstCardId, null);
	}

	/**
	 * Puts the dropped cards on top of the deck. lstPoint, when given, holds their places in the
	 * hand at 6h, which they slide from.
	 */
	public void playerDropCard(int pos, List<Integer> lstCardId, List<Point> lstPoint) {
		for (int i = 0; i < deck.getChildCount(); i++) {
			// Earlier drops of the round are dimmed to half under the new one.
			deck.getChildAt(i).setAlpha(0.5f);
		}
		LinearLayout row = new LinearLayout(getContext());
		// If the hand is not found, loc stays 0, 0 and the points are used as window points.
		View hand = getRootView().findViewById(R.id.tlLayout6h);
		int[] loc = new int[2];
		if (hand != null) {
			hand.getLocationInWindow(loc);
		}
		for (int i = 0; i < lstCardId.size(); i++) {
			View card = CardPhom6hLayout.newCardImage(getContext(), lstCardId.get(i), wCard, hCard);
			row.addView(card);
			CardPhom6hLayout.flyIn(card, lstPoint == null || i >= lstPoint.size() ? null : new Point(
					loc[0] + lstPoint.get(i).x, loc[1] + lstPoint.get(i).y));
		}
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Each new row is pulled up over the one before, so it covers three quarters of it. At
		// hCard 112 px the margin is -84 px, leaving 28 px of the row below in view.
		par.topMargin = deck.getChildCount() > 0 ? -hCard * 3 / 4 : 0;
		deck.addView(row, par);
	}

	/**
	 * Shows the cards a seat still holds at the end of the game.
	 */
	public void setOnHandCard(int pos, List<Integer> lstCardId) {
		LinearLayout row = new LinearLayout(getContext());
		for (Integer cardId : lstCardId) {
			// Cards still held are drawn at half size.
			row.addView(CardPhom6hLayout.newCardImage(getContext(), cardId, wCard / 2, hCard / 2));
		}
		// Each call adds a new row beside the seat; earlier rows are not replaced.
		addView(row, PhomCardLayout.getSeatParams(pos, (int) (90 * density)));
	}
}
