/*
 * Drives the card-table screens in Robolectric with no LocalServer. Each test opens a screen
 * through an Intent carrying the seated players, a deposit and a table name. It then hands KEvent
 * objects straight to dispatchEvent and checks the screen's views, its action group and the shared
 * BemContext. logIn resets the viewer's identity and balance before every test. seat, bacay and
 * extras build the players and intents, and settle lets the paced dealing and card turning finish
 * before the next check.
 */
package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.data.ChatMessage;
import com.k2.vmg.trachanh.data.ReadyStatus;
import com.k2.vmg.trachanh.data.SmsSyntax;
import com.k2.vmg.trachanh.dialog.DialogNapTien;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BacayPlayer;
import com.k2.vmg.trachanh.parceableobject.BacayPlayers;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayers;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.views.CardsView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import k2.bem.R;

/** The table screens, opened with the extras of TablesActivity.join_table and fed server events. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

	/**
	 * Runs before each test because the screens read the viewer from the process-wide BemContext
	 * singleton, and a test can change it: the Ba cây score event below raises the balance to
	 * 5100.
	 */
	@Before
	public void logIn() {
		BemContext.instance.username = "me";
		BemContext.instance.screen_name = "me";
		BemContext.instance.balance = 5000;
	}

	/**
	 * Fills what every seated player needs for display: the screen name copied from the username,
	 * a balance of 5000 and the host flag. It is generic so that Ba cây and Liêng players both
	 * come back as their own type.
	 */
	private static <P extends BasePlayer> P seat(P p, boolean host) {
		p.screen_name = p.username;
		p.balance = 5000;
		p.isHost = host;
		return p;
	}

	/**
	 * Builds a Ba cây player at the given seat position with an empty card list, then passes it
	 * through seat.
	 */
	private static BacayPlayer bacay(String name, int pos, boolean host) {
		return seat(new BacayPlayer(name, 1, "", pos, false, false, false, new ArrayList<Integer>()), host);
	}

	/**
	 * Stores the game code before setup() runs create, start and resume. assertFalse fails the
	 * test at once if the screen finished itself while starting.
	 */
	private static <A extends Activity> A open(Class<A> screen, String game, Intent extras) {
		BemContext.instance.currentGameCode = game;
		A a = Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen))
				.setup().get();
		assertFalse(a.isFinishing());
		return a;
	}

	/**
	 * Every table screen here reads these three extras: the players, a deposit of 100 and the
	 * table name "7". Some tests add game-specific extras such as "chicken", "maxto" or "time".
	 */
	private static Intent extras(android.os.Parcelable players) {
		return new Intent().putExtra("players", players).putExtra("deposit", 100).putExtra("tblname", "7");
	}

	/** Lets the deal and the card turns run: their pacing threads sleep for real. */
	private static void settle() throws InterruptedException {
		// Each round sleeps 100 ms for real so the background threads can post their work, then
		// advances the paused main looper one second so that work and any delayed messages run.
		// Ten rounds cost about one second of wall time.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	/**
	 * Builds the Vector<Integer> that the event payloads, BacayResult and CommonVectorValue are
	 * given in these tests.
	 */
	private static Vector<Integer> ints(Integer... v) {
		return new Vector<Integer>(Arrays.asList(v));
	}

	/**
	 * The cast is unchecked, so a view that is not a TextView throws ClassCastException.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Pairs an integer list with a string list, the payload shape the Liêng bet and fold events
	 * take here.
	 */
	private static CommonVectorValue vector(Vector<Integer> i, String... s) {
		return CommonVectorValue.newBuilder().setLstIntValue(i)
				.setLstStringValue(new Vector<String>(Arrays.asList(s))).build();
	}

	@Test
	public void baCayDealsTurnsAndScoresEachSeat() throws Exception {
		GameBacayActivity a = open(GameBacayActivity.class, "bacay", extras(new BacayPlayers(
				Arrays.asList(bacay("me", 3, false), bacay("host", 6, true), bacay("an", 0, false)))));
		// "me" sits at position 3 yet takes the 6h seat, while position 6 shows at 9h and position
		// 0 at 3h. The seats are therefore laid out relative to the viewer.
		assertEquals("host", text(a.player_9h.username));
		assertEquals("an", text(a.player_3h.username));
		// Before declaring ready a non-host guest is in action group 6, and its own ready status
		// moves it to group 2.
		assertEquals(6, a.actions.getAction());
		a.dispatchEvent(new KEvent(7, new Object[] { new ReadyStatus("me", true) }));
		assertEquals(2, a.actions.getAction());

		// After the three card ids arrive, the screen enters group 5 and deals three cards to the
		// other seat. The viewer's own cards stay face down with id -1, even though id 9 is known.
		a.dispatchEvent(new KEvent(8, new Object[] { ints(4, 9, 13) }));
		assertEquals(5, a.actions.getAction());
		assertEquals(-1, a.cardsView6h.getCards().get(1).getCardId());
		assertEquals(3, a.cards_3h.getCards().size());
		// The deal is paced on a background thread, so the click must wait for it. The second
		// settle lets the flip finish.
		settle();
		a.cardsView6h.getCards().get(1).performClick();
		settle();
		// Turning a card hides the face-down view and shows the real id 9 at the same index in the
		// parallel tmp hand.
		assertEquals(View.GONE, a.cardsView6h.getCards().get(1).getVisibility());
		assertEquals(View.VISIBLE, a.cardsView6hTmp.getCards().get(1).getVisibility());
		assertEquals(9, a.cardsView6hTmp.getCards().get(1).getCardId());

		// In each BacayResult the second value is the score and the third the new balance. Score 7
		// becomes the label "7 điểm", 4900 becomes the money text, and the viewer's 5100 is copied
		// into BemContext.
		a.dispatchEvent(new KEvent(14, new Object[] { new Vector<BacayResult>(Arrays.asList(
				new BacayResult("me", 7, 5100, 100, ints(4, 9, 13)), new BacayResult("an", 3, 4900, -100, ints(1, 2, 3)))) }));
		assertEquals(1, a.actions.getAction());
		assertEquals("7 điểm", text(a.player_6h.username));
		assertEquals("3 điểm", text(a.player_3h.username));
		assertEquals(Util.formatCurrency(4900), text(a.player_3h.money));
		assertEquals(5100, BemContext.instance.balance);
		// The other seat's real cards appear in its tmp hand: index 1 of ids 1, 2, 3 is 2.
		assertEquals(2, a.cards_3h_tmp.getCards().get(1).getCardId());

		// BTN_DONE returns to the pre-ready group 6 and empties the viewer's hand for the next
		// round.
		a.findViewById(a.BTN_DONE).performClick();
		assertEquals(6, a.actions.getAction());
		assertEquals(0, a.cardsView6h.getCards().size());
	}

	@Test
	public void baCayGaKeepsThePotOfTheReadyPlayers() {
		GameBacayGaActivity a = open(GameBacayGaActivity.class, "bacaynew",
				extras(new BacayPlayers(Arrays.asList(bacay("me", 6, false), bacay("host", 0, true)))));
		// The pot starts at one deposit of 100 and grows by another 100, to 200, when the viewer
		// declares ready.
		assertEquals(Util.formatCurrency(100), text(a.deposit));
		assertEquals(3, a.actions.getAction());
		a.dispatchEvent(new KEvent(7, new Object[] { new ReadyStatus("me", true) }));
		assertEquals(Util.formatCurrency(200), text(a.deposit));
		assertEquals(2, a.actions.getAction());
		// After the event carrying 500, the pot shows 500 and stays there when the viewer cancels
		// ready. The buttons go back to group 3.
		a.dispatchEvent(new KEvent(70, new Object[] { 500 }));
		a.dispatchEvent(new KEvent(7, new Object[] { new ReadyStatus("me", false) }));
		assertEquals(Util.formatCurrency(500), text(a.deposit));
		assertEquals(3, a.actions.getAction());
	}

	@Test
	public void liengBetsFoldsAndNamesTheHands() {
		LiengPlayer me = seat(new LiengPlayer("me", 1, "", 6, false, false, false), false);
		LiengPlayer an = seat(new LiengPlayer("an", 2, "", 0, false, false, false), true);
		GameLiengActivity a = open(GameLiengActivity.class, "lieng",
				extras(new LiengPlayers(Arrays.asList(me, an))).putExtra("chicken", 300).putExtra("maxto", 1000));
		// The "chicken" extra of 300 is what the deposit label shows, formatted without rounding.
		assertEquals(Util.formatCurrencyNotRoundUp(300), text(a.findViewById(R.id.deposit)));
		assertEquals(3, a.actions.getAction());

		// The deal payload holds two ints, a username and the card ids. Afterwards the viewer's
		// hand holds ids 0, 1 and 2 in that order.
		a.dispatchEvent(new KEvent(8, new Object[] { 0, 2000, "me", ints(0, 1, 2) }));
		assertEquals(5, a.actions.getAction());
		assertEquals(2, a.cardsView6h.getCards().get(2).getCardId());
		// Calls the card listener directly; it gives the clicked card focus.
		a.clicked.onClick(a.cardsView6h.getCards().get(1));
		assertTrue(a.cardsView6h.getCards().get(1).isFocus());
		// With "an" first in the string list, the 12h seat is labelled "Tố" and its deposit label
		// reads 300.
		a.dispatchEvent(new KEvent(1851, new Object[] { vector(ints(200, 200, 0), "an", "me") }));
		assertEquals("Tố", text(a.player_12h.username));
		assertEquals(Util.formatCurrency(300), text(a.deposit_12h));
		// The same amounts with "me" first label the viewer "Theo" and move its buttons to group
		// 0.
		a.dispatchEvent(new KEvent(1851, new Object[] { vector(ints(200, 200, 0), "me", "an") }));
		assertEquals("Theo", text(a.player_6h.username));
		assertEquals(0, a.actions.getAction());
		// The fold event with "an" first labels that seat "Úp bỏ", removes its cards and gives the
		// viewer group 5 again.
		a.dispatchEvent(new KEvent(1852, new Object[] { vector(ints(), "an", "me") }));
		assertEquals("Úp bỏ", text(a.player_12h.username));
		assertEquals(0, a.cards_12h.getCards().size());
		assertEquals(5, a.actions.getAction());

		a.dispatchEvent(new KEvent(14, new Object[] { new Vector<BacayResult>(Arrays.asList(
				new BacayResult("me", 3000, 5400, 400, ints(0, 1, 2)), new BacayResult("an", -1, 4600, -400, ints()))) }));
		// A result score of 3000 for the viewer is shown as "Sáp", and the screen ends in group 1.
		assertEquals("Sáp", text(a.player_6h.username));
		assertEquals(1, a.actions.getAction());
	}

	@Test
	public void cuopChuongSeatsMeFirstAndMovesTheHost() throws Exception {
		GameBacayCuopChuongActivity a = open(GameBacayCuopChuongActivity.class, "bacaychuong",
				extras(new BacayPlayers(Arrays.asList(bacay("me", 6, false), bacay("an", 2, true),
						bacay("bo", 7, false)))).putExtra("time", 3015));
		// As the checks show, the "time" extra 3015 yields a bet time of 30000 and a play time of
		// 15000.
		assertEquals(30000, a.TIME_BET);
		assertEquals(15000, a.TIME_PLAY);
		// The viewer fills player_0 whatever its position. "bo" at position 7 fills player_1, and
		// the host at position 2 shows its star on player_5.
		assertEquals("me", text(a.player_0.username));
		assertEquals("bo", text(a.player_1.username));
		assertEquals(View.VISIBLE, a.player_5.star.getVisibility());

		// A bet of 100 for position 7 appears on player_1's pot and puts the viewer in group 1.
		a.dispatchEvent(new KEvent(88, new Object[] { ints(7, 100) }));
		assertEquals(1, a.actions.getAction());
		assertEquals(Util.formatCurrency(100), text(a.player_1.pot.txt_mainbet));
		// The event naming position 7 with 50 makes the request label visible on that seat.
		a.dispatchEvent(new KEvent(86, new Object[] { 7, 50 }));
		assertEquals(View.VISIBLE, a.player_1.pot.txt_request.getVisibility());
		a.dispatchEvent(new KEvent(8, new Object[] { ints(4, 9, 13) }));
		assertEquals(5, a.actions.getAction());
		assertEquals(3, a.player_1.cards.getCards().size());

		// The second element names "bo", and after settle the star moves from player_5 to player_1
		// as the host changes.
		a.dispatchEvent(new KEvent(14, new Object[] { new Vector<BacayResult>(Arrays.asList(
				new BacayResult("me", 5, 5000, 0, ints(4, 9, 13)), new BacayResult("bo", 9, 5100, 100, ints(1, 2, 3)))),
				"bo" }));
		settle();
		assertEquals("9 điểm", text(a.player_1.username));
		assertEquals(View.VISIBLE, a.player_1.star.getVisibility());
		assertEquals(View.INVISIBLE, a.player_5.star.getVisibility());
	}

	@Test
	public void theTableChatAndTopUpOpenFromTheChatBox() {
		GameBacayActivity a = open(GameBacayActivity.class, "bacay",
				extras(new BacayPlayers(Arrays.asList(bacay("me", 6, true), bacay("an", 3, false)))));
		// The incoming message from "an" is the first chat item. The viewer's own message, typed
		// into the dialog and sent with done, is appended as item 1 under "me".
		a.dispatchEvent(new KEvent(6, new Object[] { new ChatMessage("an", "chào") }));
		a.findViewById(R.id.btn_chat).performClick();
		Dialog chat = ShadowDialog.getLatestDialog();
		((EditText) chat.findViewById(R.id.txt)).setText("xin chào");
		chat.findViewById(R.id.done).performClick();
		assertEquals(2, a.mChatAdapter.getCount());
		assertEquals("me", ((ChatMessage) a.mChatAdapter.getItem(1)).username);

		// Three SMS syntaxes are installed so the top-up dialog can list them. Its nap_tien_sms22
		// label shows the third amount, 15000.
		BemConfig.vNapSyntax = new Vector<SmsSyntax>(Arrays.asList(new SmsSyntax("A", "1", "5000"),
				new SmsSyntax("B", "2", "10000"), new SmsSyntax("C", "3", "15000")));
		a.findViewById(R.id.btn_charge).performClick();
		Dialog topUp = ShadowDialog.getLatestDialog();
		assertTrue(topUp instanceof DialogNapTien);
		assertEquals("15000 Koin", text(topUp.findViewById(R.id.nap_tien_sms22)));
		// With the card flag set, the view tagged "VTT" opens a card top-up dialog, whose title is
		// checked.
		BemConfig.hasCardViettel = true;
		topUp.getWindow().getDecorView().findViewWithTag("VTT").performClick();
		assertEquals("Thẻ Viettel", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nap_the_title)));
	}

	@Test
	public void baCayGaGuestJoiningAHandInPlayWaitsForIt() {
		BacayPlayer host = bacay("host", 0, true);
		host.isPlaying = true;
		GameBacayGaActivity a = open(GameBacayGaActivity.class, "bacaynew",
				extras(new BacayPlayers(Arrays.asList(bacay("me", 6, false), host))));
		// A guest joining while the host is already playing starts in group 0 and waits for the
		// hand to end.
		assertEquals(0, a.actions.getAction());
	}

	@Test
	public void cuopChuongKeepsTheHostWhenTheLeaveNamesNoSeatedHost() {
		// A mutable ArrayList is passed because the leave event removes a player from this list.
		// Three players become two, and "an" stays host since no seated host is named.
		GameBacayCuopChuongActivity a = open(GameBacayCuopChuongActivity.class, "bacaychuong",
				extras(new BacayPlayers(new ArrayList<BacayPlayer>(Arrays.asList(bacay("me", 6, false),
						bacay("an", 2, true), bacay("bo", 7, false))))));
		a.dispatchEvent(new KEvent(17, new Object[] { 0, 7, 5 }));
		assertEquals(2, a.players.lstBacayPlayer.size());
		assertEquals("an", a.hostTable);
	}

	@Test
	public void cuopChuongLeaveOfAnEmptySeatWhenIAmAlone() {
		GameBacayCuopChuongActivity a = open(GameBacayCuopChuongActivity.class, "bacaychuong",
				extras(new BacayPlayers(Arrays.asList(bacay("me", 6, true)))));
		// A leave naming the empty position 7 while the viewer sits alone leaves "me" as host.
		a.dispatchEvent(new KEvent(17, new Object[] { 0, 7, 6 }));
		assertEquals("me", a.hostTable);
	}
}
