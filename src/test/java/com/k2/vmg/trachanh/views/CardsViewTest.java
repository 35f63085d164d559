/*
 * CardsView turns a vector of card ids into one CardView per id, in order. The tests check each
 * card's face, the overlap of the layout, raising a focused card, moving and dropping cards, and
 * listeners on cards dealt later. layout measures with no limits and lays the view out at its
 * measured size, so child positions can be read.
 */
package com.k2.vmg.trachanh.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.k2.vmg.trachanh.Cards;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import k2.bem.R;

@RunWith(RobolectricTestRunner.class)
public class CardsViewTest {

	private CardsView hand(Integer... ids) {
		CardsView cv = new CardsView(RuntimeEnvironment.getApplication(), null);
		cv.setCardVector(new Vector<Integer>(Arrays.asList(ids)));
		return cv;
	}

	private void layout(CardsView cv) {
		cv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		cv.layout(0, 0, cv.getMeasuredWidth(), cv.getMeasuredHeight());
	}

	private int drawn(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aHandShowsEachCardFaceUpOrItsBack() {
		// An id of -1 is drawn as the card back, while stt still records its index, 2.
		CardsView cv = hand(0, 51, -1);
		assertEquals(3, cv.getChildCount());
		assertEquals(51, cv.getCards().get(1).getId());
		assertEquals(2, cv.getCards().get(2).getStt());
		assertEquals((int) Cards.cards[51], drawn(cv.getCards().get(1)));
		assertEquals(R.drawable.card_back, drawn(cv.getCards().get(2)));
		layout(cv);
		// Each card starts wCard - offset after the one before, so neighbours overlap by offset.
		assertEquals(cv.getwCard() - cv.getOffset(), cv.getCards().get(1).getLeft());
	}

	@Test
	public void focusTogglesAndRaisesTheCard() {
		CardsView cv = hand(4, 8);
		// setFocus takes a card id, not an index; calling it again with the same id takes the
		// focus away.
		cv.setFocus(8);
		layout(cv);
		assertTrue(cv.getCards().get(1).isFocus());
		assertEquals(0, cv.getCards().get(1).getTop());
		// The focused card sits at the top while the others are pushed down half a card, hCard /
		// 2.
		assertEquals(cv.gethCard() / 2, cv.getCards().get(0).getTop());
		cv.setFocus(8);
		assertFalse(cv.getCards().get(1).isFocus());
		cv.setDroppedCardType(true);
		layout(cv);
		// In the dropped type the view is exactly one card high, leaving no room to raise a card.
		assertEquals(cv.gethCard(), cv.getHeight());
	}

	@Test
	public void switchAndDropKeepTheOrderOfTheOthers() {
		CardsView cv = hand(1, 2, 3, 4);
		// Moving index 0 to index 2 shifts the cards between it one place left and focuses the
		// moved card; the move from 3 to 0 below sets no focus.
		cv.switchCard(0, 2, true);
		assertEquals(Arrays.asList(2, 3, 1, 4), ids(cv));
		assertTrue(cv.getCards().get(2).isFocus());
		assertEquals(1, cv.getCards().get(2).getId());
		cv.switchCard(3, 0, false);
		assertEquals(Arrays.asList(4, 2, 3, 1), ids(cv));
		// Dropping removes cards by id, and the cards left get new stt values; card 3 now at index
		// 1 has stt 1.
		cv.dropcard(new Vector<Integer>(Arrays.asList(2, 1)));
		assertEquals(Arrays.asList(4, 3), ids(cv));
		assertEquals(1, cv.getCards().get(1).getStt());
	}

	@Test
	public void listenersReachCardsDealtLater() {
		CardsView cv = hand();
		View.OnClickListener l = new View.OnClickListener() {
			public void onClick(View v) {
			}
		};
		// A listener set while the hand is empty is kept and given to the cards set afterwards.
		cv.setOnClickListener(l);
		cv.setCardVector(new Vector<Integer>(Arrays.asList(7)));
		assertSame(l, shadowOf(cv.getCards().get(0)).getOnClickListener());
		// Cards added by the animated drop start invisible, as the second new card shows.
		cv.setDroppedCardWithAnimated(new Vector<Integer>(Arrays.asList(9, 10)));
		assertEquals(View.INVISIBLE, cv.getCards().get(1).getVisibility());
	}

	private java.util.List<Integer> ids(CardsView cv) {
		java.util.List<Integer> ids = new java.util.ArrayList<Integer>();
		for (CardView c : cv.getCards()) {
			ids.add(c.getCardId());
		}
		return ids;
	}
}
