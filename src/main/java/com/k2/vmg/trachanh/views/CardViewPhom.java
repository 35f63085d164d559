package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.Cards;

import k2.bem.R;

/**
 * One card of the hand at 6h: the card image, the overlay that marks a caught card and the tag
 * of the phom that the last sort put it in.
 */
public class CardViewPhom extends RelativeLayout {
	private static final int[] TAGS = { R.drawable.tag_phom_1, R.drawable.tag_phom_2,
			R.drawable.tag_phom_3 };

	private int cardId;
	public boolean isUp = false;
	public boolean isCatched = false;
	private ImageView imgOverlay;
	private ImageView tagPhom;

	public CardViewPhom(Context context, int cardId) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the layout's views its children, which the lookups below
		// need.
		inflater.inflate(R.layout.view_card_phom, this, true);
		imgOverlay = (ImageView) findViewById(R.id.img_overlay);
		tagPhom = (ImageView) findViewById(R.id.tag_phom);
		this.cardId = cardId;
		((ImageView) findViewById(R.id.card)).setImageResource(Cards.cards[cardId]);
	}

	public int getCardId() {
		return cardId;
	}

	public void setCatched(boolean catched) {
		isCatched = catched;
		// The overlay is GONE, not INVISIBLE, whenever the card is not caught.
		imgOverlay.setVisibility(catched ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the tag of phom number index (0, 1 or 2); -1 hides it.
	 */
	public void setPhomTag(int index) {
		// Every other index, -1 included, hides the tag rather than failing.
		if (index >= 0 && index < TAGS.length) {
			tagPhom.setImageResource(TAGS[index]);
			tagPhom.setVisibility(View.VISIBLE);
		} else {
			tagPhom.setVisibility(View.GONE);
		}
	}
}
