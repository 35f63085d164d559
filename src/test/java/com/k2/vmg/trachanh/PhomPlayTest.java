package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.k2.vmg.trachanh.activity.GamePhomActivity;
import com.k2.vmg.trachanh.activity.LoginActivity;
import com.k2.vmg.trachanh.views.CardViewPhom;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Phỏm from the start against the stand-in server: a table, a round played to its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PhomPlayTest {

	@Rule
	public final Start app = new Start();

	/** Logs in, joins the first Phỏm table and is dealt his cards. */
	void dealt() throws Exception {
		app.logIn(100);
		// Entries that start with type or click are steps, the rest are screens or texts waited
		// for; "phomLayout6h, card" is the hand's id followed by an entry starting with card in
		// texts().
		for (String s : new String[] { "click game_phom",
				"click tracks 0", "TablesActivity", "click table_scrollView 0", "GamePhomActivity", "click btn_ready", "phomLayout6h, card" }) {
			if (s.matches("(type|click) .*")) {
				app.step(s);
			} else {
				app.see(s);
			}
		}
	}

	/**
	 * Logs in again after the connection has dropped, unless the login screen has done it by itself
	 * when the connection came back (two logins would open the table twice).
	 */
	static void logInAgain(Start app) throws Exception {
		// Gives the login screen 3 s to log in by itself before he types anything.
		app.run(3000);
		if (app.top() instanceof LoginActivity) {
			app.step("type edt_username demo");
			app.step("type edt_password demo123");
			app.step("click btn_login");
		}
	}

	/** Plays the user's turns, dropping a card each time and laying down his best phoms, until the result shows. */
	void playToTheResult() throws Exception {
		// At most 300 passes; group 8 ends the play.
		for (int i = 0; i < 300 && ((GamePhomActivity) app.top()).actions.currentGroup != 8; i++) {
			// the screen on top, as the user sees it
			int group = ((GamePhomActivity) app.top()).actions.currentGroup;
			ViewGroup hand = (ViewGroup) app.view("phomLayout6h");
			List<View> up = new ArrayList<View>();
			for (int c = 0; c < hand.getChildCount(); c++) {
				if (((CardViewPhom) hand.getChildAt(c)).isUp) {
					up.add(hand.getChildAt(c));
				}
			}
			// Groups 4, 9 and 41 ask for a drop, groups 6 and 61 for laying down.
			boolean drop = group == 4 || group == 9 || group == 41, layDown = group == 6 || group == 61;
			// && binds before ||: the raised cards are reset when a drop has other than one card
			// up, or a lay-down has any up.
			if (drop && up.size() != 1 || layDown && !up.isEmpty()) {
				// the screen raises the cards that it suggests: he puts them down, and raises one to drop
				for (View v : up) {
					v.performClick();
				}
				if (drop) {
					// The last card of the hand is the one raised to drop.
					app.step("click phomLayout6h " + (hand.getChildCount() - 1));
				}
			}
			String button = drop ? (group == 41 ? "btn_drop1" : "btn_drop") : layDown ? (group == 6 ? "btn_ha2" : "btn_ha")
					: group == 5 ? "btn_draw" : group == 7 ? "btn_not_gui" : null;
			// A null button clicks nothing; a button counts only while it shows with a text, as
			// texts() gives it "id:text".
			for (String t : button == null ? new ArrayList<String>() : app.texts()) {
				// back in a round on another's turn, the screen keeps the group that it had: he waits for what shows
				if (t.startsWith(button + ":")) {
					app.step("click " + button);
					break;
				}
			}
			app.run(100);
		}
		app.see("btn_done");
		int balance = app.server.accounts.get("demo").balance;
		assertNotEquals(50000, balance);
		// The client's own balance must agree with the server's.
		assertEquals(balance, BemContext.instance.balance);
		assertTrue(app.texts().toString(), app.texts().toString().matches(".*(\\d+ điểm|Cháy|Ù).*"));
	}

	@Test
	public void aRoundIsPlayedToItsResult() throws Exception {
		dealt();
		playToTheResult();
	}

	@Test
	public void aPlayerCutOffMidRoundIsBackInItAtLogin() throws Exception {
		dealt();
		// while he is away the server plays for him, slowly enough that the round is still on when he is back
		app.server.pace = 3000;
		// The client drops its connection mid-round.
		BemContext.instance.session.disConnect();
		app.see("LoginActivity");
		logInAgain(app);
		app.see("GamePhomActivity");
		app.see("phomLayout6h, card");
		// The rest of the round goes at 100 ms a move.
		app.server.pace = 100;
		playToTheResult();
	}
}
