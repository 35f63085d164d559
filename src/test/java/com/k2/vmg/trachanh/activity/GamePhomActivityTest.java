/*
 * Drives GamePhomActivity by dispatching KEvent codes straight to it, with no socket, and reads
 * what it sends from TableScreens.sent as text such as "catch [14, 18]". Each test deals a hand,
 * feeds the other player's moves and presses action buttons. It then checks the button group
 * shown, the hand's card order and the sent text. With id = rank * 4 + suit, 22 is the 6 of h, and
 * 32, 33, 34 are the 9 of s, c and h.
 */
package com.k2.vmg.trachanh.activity;

import static com.k2.vmg.trachanh.activity.TableScreens.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.k2.vmg.trachanh.gambling.GuiBai;
import com.k2.vmg.trachanh.gambling.PhomAnQuanResult;
import com.k2.vmg.trachanh.gambling.PhomPlayer;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.views.CardPhom6hLayout;
import com.k2.vmg.trachanh.views.PhomCardLayout;

import java.util.Arrays;
import java.util.Vector;

import k2.bem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phỏm at a table of two, "me" (the host) and "ban". Card id = rank * 4 + suit (s, c, h, d). */
@RunWith(RobolectricTestRunner.class)
public class GamePhomActivityTest {
	private TableScreens table;
	private GamePhomActivity act;
	private CardPhom6hLayout hand;

	@Before
	public void openTable() {
		table = new TableScreens("phom");
		PhomPlayer me = new PhomPlayer("me", 1, "", 6, true, false, false);
		PhomPlayer ban = new PhomPlayer("ban", 2, "", 0, false, true, false);
		act = table.open(GamePhomActivity.class, new Object[] { new PhomPlayer[] { me, ban }, 100, "Bàn 1" });
		hand = (CardPhom6hLayout) act.findViewById(R.id.phomLayout6h);
		// A fresh table shows button group 1 before any deal.
		assertEquals(1, act.actions.currentGroup);
	}

	private void deal(String first, Integer... cardIds) {
		// Event 8 carries the first player's name and the hand's card ids.
		act.dispatchEvent(new KEvent(8, new Object[] { first, new Vector<Integer>(Arrays.asList(cardIds)) }));
	}

	private static <T> Vector<T> v(T... items) {
		return new Vector<T>(Arrays.asList(items));
	}

	@Test
	public void aDealOfNineCardsInPhomsOffersUAndSortsThePhomsFirst() {
		// A s c h; 5 6 7 of s; J Q K of d; 9 c
		deal("me", 51, 33, 0, 20, 1, 43, 16, 2, 47, 24);
		// The hand is shown sorted by id, and with me's ten cards the group becomes 41.
		assertEquals(Arrays.asList(0, 1, 2, 16, 20, 24, 33, 43, 47, 51), cards(hand));
		assertEquals(41, act.actions.currentGroup);

		act.actions.btn_xepbai3.performClick();
		// Sorting keeps the three phoms in front and moves the loose 9 of c (33) to the end.
		assertEquals(Arrays.asList(0, 1, 2, 16, 20, 24, 43, 47, 51, 33), cards(hand));
		act.actions.btn_u1.performClick();
		assertEquals(Arrays.asList("u [[0, 1, 2], [16, 20, 24], [43, 47, 51]]"), table.sent);
	}

	@Test
	public void aCaughtCardMustBeLaidDownInAPhom() {
		// 4 5 of h, 9 s c h, and loose cards; ban drops the 6 of h
		deal("ban", 14, 18, 32, 33, 34, 1, 27, 41, 51);
		// With ban first, the group after the deal is 11; ban's drop to me below brings group 5.
		assertEquals(11, act.actions.currentGroup);
		act.dispatchEvent(new KEvent(9, new Object[] { "ban", 22, "me" }));
		assertEquals(5, act.actions.currentGroup);

		act.actions.btn_catch.performClick();
		assertEquals("catch [14, 18]", table.sent.remove(0));
		act.dispatchEvent(new KEvent(11, new Object[] { new PhomAnQuanResult("me", 22, 100, 100, 1100, 900) }));
		// Once caught, 22 is marked in the hand, and the table layout's lookup for card 22 gives
		// -1.
		assertTrue(hand.getCardView(22).isCatched);
		assertEquals(-1, ((PhomCardLayout) act.findViewById(R.id.phomCardLayout)).findOffHandCardPlayerPos(22));
		act.dispatchEvent(new KEvent(9, new Object[] { "me", 51, "ban" }));
		// ban then drops 10, the 3 of h.
		act.dispatchEvent(new KEvent(9, new Object[] { "ban", 10, "me" }));
		// 3 4 5 of h would leave the caught 6 of h alone, or put two caught cards in one phom
		act.actions.btn_catch.performClick();
		assertEquals("Không thể ăn quân này", ShadowToast.getTextOfLatestToast());
		assertTrue(table.sent.isEmpty());

		act.dispatchEvent(new KEvent(12));
		// Lets 1.5 s of delayed work run before group 61 is checked.
		TableScreens.later(1500);
		assertEquals(61, act.actions.currentGroup);
		act.actions.btn_chay.performClick();
		assertEquals("Bạn phải hạ phỏm có quân đã ăn", ShadowToast.getTextOfLatestToast());
		// only the 9s raised: a lay-down that leaves the caught card is refused
		for (int id : new int[] { 32, 33, 34 }) {
			hand.getCardView(id).performClick();
		}
		act.actions.btn_ha.performClick();
		assertEquals("Hãy xếp phỏm để hạ", ShadowToast.getTextOfLatestToast());
		assertTrue(table.sent.isEmpty());
		// With no card raised, btn_ha lays down both phoms, the 9s and 4 5 6 of h with the caught
		// card.
		hand.moveDownAll();
		act.actions.btn_ha.performClick();
		assertEquals(Arrays.asList("ha [[32, 33, 34], [14, 18, 22]]"), table.sent);
	}

	@Test
	public void theCardsThatFitTheOthersPhomsAreRaisedAndSent() {
		deal("ban", 11, 16, 32, 36, 51, 12, 26, 45, 49);
		// ban lays down 3 s c h and 6 7 8 of s
		act.dispatchEvent(new KEvent(13, new Object[] { "ban", "me", v(v(8, 9, 10), v(20, 24, 28)) }));
		act.dispatchEvent(new KEvent(15));
		assertEquals(7, act.actions.currentGroup);
		// 11 (3 of d) fits 3 s c h; 12 and 16 (4, 5 of s) fit below 6 7 8 of s and 32, 36 (9, 10
		// of s) above it, so all five are raised.
		assertEquals(Arrays.asList(11, 12, 16, 32, 36), hand.getListUpCardInCardId());

		act.actions.btn_gui.performClick();
		assertEquals(Arrays.asList("gui [11, 12, 16, 32, 36]"), table.sent);
		Vector<GuiBai> gui = new Vector<GuiBai>(Arrays.asList(new GuiBai("me", "ban", v(11, 12, 16, 32, 36))));
		act.dispatchEvent(new KEvent(16, new Object[] { gui, "" }));
		// The send result adds the cards to ban's phoms and takes them out of me's hand.
		assertEquals(Arrays.asList(Arrays.asList(8, 9, 10, 11), Arrays.asList(12, 16, 20, 24, 28, 32, 36)),
				((PhomCardLayout) act.findViewById(R.id.phomCardLayout)).lstPhomOfPartner);
		assertEquals(Arrays.asList(26, 45, 49, 51), cards(hand));
	}

	@Test
	public void aCaughtCardIsShownBesideTheTwoCardsSentForIt() {
		// 4 5 7 of h and loose cards; ban drops the 6 of h
		deal("ban", 14, 18, 26, 1, 8, 33, 39, 44, 51);
		act.dispatchEvent(new KEvent(9, new Object[] { "ban", 22, "me" }));
		act.actions.btn_catch.performClick();
		assertEquals("catch [14, 18]", table.sent.remove(0));
		act.dispatchEvent(new KEvent(11, new Object[] { new PhomAnQuanResult("me", 22, 100, 100, 1100, 900) }));
		// The caught 22 is placed right after 18, the higher of the two cards sent for it.
		assertEquals(cards(hand).indexOf(18) + 1, cards(hand).indexOf(22));
	}
}
