package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.k2.vmg.trachanh.activity.LoginActivity;
import com.k2.vmg.trachanh.util.Util;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.TienlenRound;

/**
 * Tiến lên, its đếm lá and solo modes, and Xâm, each played from the start through a round to its
 * result against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TienlenPlayTest {

	@Rule
	public final Start app = new Start();

	@Before
	public void logIn() throws Exception {
		app.logIn(100);
	}

	/**
	 * Logs in again after the connection has dropped, unless the login screen has done it by itself
	 * when the connection came back (two logins would open the table twice).
	 */
	void logInAgain() throws Exception {
		// The wait lets the login screen log in again by itself, if it does, before the check
		// below.
		app.run(3000);
		if (app.top() instanceof LoginActivity) {
			app.step("click btn_login");
		}
	}

	/**
	 * Joins the first table of the game that the game button's choice N opens, starts a round and takes
	 * the opening steps ("drop the connection" on his turn, then log in again); then the user skips
	 * when he can and leads with his lowest card, until the result shows. Gives what the round moved on
	 * his balance.
	 */
	int play(String game, int choice, String screen, String... opening) throws Exception {
		app.step("click " + game);
		app.step("click tracks " + choice);
		app.see("TablesActivity");
		app.step("click table_scrollView 0");
		app.see(screen);
		StandInServer.Account demo = app.server.accounts.get("demo");
		int balance = demo.balance;
		// the screen numbers its buttons: 106 start, 100 ready, 109 skip, 111 drop on a free lead, 112 declare Xâm
		app.step(app.texts().contains("group_start") ? "click 106" : "click 100");
		for (String s : opening) {
			if (s.equals("drop the connection")) {
				app.see("group_play");
				// Only the client's side of the connection is dropped, so the server keeps the
				// round going.
				BemContext.instance.session.disConnect();
				app.see("LoginActivity");
				logInAgain();
				app.see(screen);
				// the round as it stands: the other player's cards are counted
				StandInServer.Table t = demo.table();
				// Two seats are assumed: the other player sits at index 1 when demo is at 0,
				// otherwise at 0. The screen must show the server's count for that player's cards.
				app.see("txt_card_left:" + ((TienlenRound) t.play).cardsLeft(t.seats.get(t.seats.get(0).acc == demo ? 1 : 0)));
			} else {
				app.step(s);
			}
		}
		// At most 300 passes. A pass with nothing to do runs 100 ms, so an idle round gets about
		// 30 s before the check below fails.
		for (int i = 0; i < 300 && !app.texts().contains("group_done"); i++) {
			List<String> t = app.texts();
			if (t.contains("group_play")) {
				app.step("click 109");
			} else if (t.contains("group_play_only_drop")) {
				app.step("click tlLayout6h 0");
				app.step("click 111");
			} else {
				app.run(100);
			}
		}
		app.see("group_done");
		// A round that leaves the balance unchanged fails here.
		assertNotEquals(balance, demo.balance);
		app.see(Util.formatCurrency(demo.balance));
		return demo.balance - balance;
	}

	@Test
	public void tienLenIsPlayedToItsResult() throws Exception {
		play("game_tlmn", 0, "GameTlmnActivity2");
	}

	@Test
	public void tienLenDemLaIsPlayedToItsResult() throws Exception {
		play("game_tlmndl", 0, "GameTlmnActivity2");
	}

	@Test
	public void aSoloRoundIsResumedAfterTheConnectionDrops() throws Exception {
		play("game_tlmndl", 1, "GameTlmnActivity2", "drop the connection");
	}

	@Test
	public void aDeclaredXamWinsOrPaysTwentyBlinds() throws Exception {
		int moved = play("game_xam", 0, "GameXamActivity", "click 112", "click Đồng ý");
		StandInServer.Table t = app.server.accounts.get("demo").table();
		// Declared Xâm moves 20 blinds per other seat: with blind 100 and 2 seats, 2000 won or
		// paid. The sign depends on the outcome, hence abs.
		assertEquals(20 * t.blind * (t.seats.size() - 1), Math.abs(moved));
	}
}
