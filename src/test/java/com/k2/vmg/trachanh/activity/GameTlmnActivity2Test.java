/*
 * Plays one round of Tiến lên miền Nam at a two-seat table. TableScreens opens the activity from a
 * player array, deposit 100 and table name. It records each command the screen sends in
 * table.sent, and cards() reads the ids a layout shows. The test follows the deal, which sorts the
 * hand, and a selected drop that sends only a command. The hand changes only when the server echo
 * arrives. The opponent's drop is stacked on the deck, and a skip that ends the round clears it.
 */
package com.k2.vmg.trachanh.activity;

import static com.k2.vmg.trachanh.activity.TableScreens.cards;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.k2.vmg.trachanh.gambling.TlmbDropResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayer;
import com.k2.vmg.trachanh.views.CardPhom6hLayout;
import com.k2.vmg.trachanh.views.TlCardLayout;

import java.util.Arrays;
import java.util.Vector;

import k2.bem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tiến lên at a table of two, "me" (the host) and "ban". */
@RunWith(RobolectricTestRunner.class)
public class GameTlmnActivity2Test {

	/**
	 * Builds a drop result naming who dropped, whose turn follows, five cards left and the dropped
	 * ids.
	 */
	private static KEvent drop(String user, String turn, Integer... cardIds) {
		TlmbDropResult r = new TlmbDropResult();
		r.username = user;
		r.turn = turn;
		r.cardLeft = 5;
		r.vCardId = new Vector<Integer>(Arrays.asList(cardIds));
		return new KEvent(9, new Object[] { r });
	}

	@Test
	public void dropsGoOnTheDeckUntilASkipEndsTheRound() {
		TableScreens table = new TableScreens("tienlenmn");
		TienlenPlayer me = new TienlenPlayer("me", 1, "", 6, true, false, false);
		TienlenPlayer ban = new TienlenPlayer("ban", 2, "", 0, false, true, false);
		GameTlmnActivity2 act = table.open(GameTlmnActivity2.class, new Object[] {
				new TienlenPlayer[] { me, ban }, 100, "Bàn 1", "" });
		// Before the deal the host is in action group 4.
		assertEquals(4, act.actions.currentActionGroup);
		CardPhom6hLayout hand = (CardPhom6hLayout) act.findViewById(R.id.tlLayout6h);
		TlCardLayout tl = (TlCardLayout) act.findViewById(R.id.tlCardLayout);
		ViewGroup deck = (ViewGroup) tl.getChildAt(0);

		// 2 s, A s, K h, 3 h, 3 s, 7 d: three is low, two is high, and s < c < d < h
		act.dispatchEvent(new KEvent(8, new Object[] { new Vector<Integer>(Arrays.asList(4, 0, 50, 10, 8, 27)), "me" }));
		// The ids 4, 0, 50, 10, 8, 27 come back as 8, 10, 27, 50, 0, 4. The two threes lead, spade
		// before heart, and the ace and two go last.
		assertEquals(Arrays.asList(8, 10, 27, 50, 0, 4), cards(hand));
		assertEquals(6, act.actions.currentActionGroup);

		// Selecting the two threes and pressing drop sends "drop [8, 10]" but leaves the hand
		// unchanged.
		hand.getCardView(8).performClick();
		hand.getCardView(10).performClick();
		act.actions.btn_drop2.performClick();
		assertEquals(Arrays.asList("drop [8, 10]"), table.sent);

		// Only the server's echo removes 8 and 10 from the hand. With the turn passed to "ban",
		// the viewer's buttons drop to group 0.
		act.dispatchEvent(drop("me", "ban", 8, 10));
		assertEquals(Arrays.asList(27, 50, 0, 4), cards(hand));
		assertEquals(0, act.actions.currentActionGroup);
		act.dispatchEvent(drop("ban", "me", 45, 47));
		// The opponent's cards form a second pile on the deck, and the turn returns to the viewer
		// in group 5.
		assertEquals(2, deck.getChildCount());
		assertEquals(Arrays.asList(45, 47), cards((ViewGroup) deck.getChildAt(1)));
		assertEquals(5, act.actions.currentActionGroup);

		act.actions.btn_skip_turn.performClick();
		// The skip is the second command recorded. The event ending the round then empties the
		// deck.
		assertEquals("skip", table.sent.get(1));
		act.dispatchEvent(new KEvent(1707, new Object[] { "me", "ban", true }));
		assertEquals(0, deck.getChildCount());
		assertEquals(0, act.actions.currentActionGroup);
	}
}
