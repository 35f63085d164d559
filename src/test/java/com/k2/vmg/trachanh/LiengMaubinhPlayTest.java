package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.k2.vmg.trachanh.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.LiengRound;
import standin.MaubinhRound;

/** Liêng and Mậu binh, each from Splash through a round at a table to its result, against the stand-in server; and the hands they rank. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LiengMaubinhPlayTest {

	@Rule
	public final Start app = new Start();

	void see(String screenOrText) throws Exception {
		assertTrue(screenOrText + " not in " + app.top() + " " + app.texts(), app.until(screenOrText));
	}

	void steps(String... steps) throws Exception {
		for (String s : steps) {
			app.step(s);
		}
	}

	void joinTable(String game, String screen) throws Exception {
		app.print = false;
		app.shots = false;
		app.settle = 200;
		app.launch();
		app.server.pace = 100;
		see("LoginActivity");
		steps("type edt_username demo", "type edt_password demo123", "click btn_login");
		see("GamesActivity");
		steps("click " + game);
		see("TablesActivity");
		steps("click table_scrollView 0");
		see(screen);
	}

	@Test
	public void aLiengRoundIsBetToItsResult() throws Exception {
		joinTable("game_lieng", "GameLiengActivity");
		steps("click Bắt đầu");
		see("Úp bỏ");
		steps("click Theo");
		see("Xong");
		int balance = app.server.accounts.get("demo").balance;
		assertEquals(100, Math.abs(balance - 50000));
		see("money:" + Util.formatCurrency(balance));
	}

	@Test
	public void aMaubinhRoundIsSortedComparedToItsResult() throws Exception {
		joinTable("game_maubinh", "GameMaubinhActivity");
		// the screen moves each compared row of its own hand card by card before the next row may come
		app.server.pace = 1000;
		steps("click Sẵn sàng");
		see("username:Xếp xong");
		steps("wait 1500", "click 111");
		see("Xong");
		int balance = app.server.accounts.get("demo").balance;
		see("username:" + (balance - 50000) / 100 + " điểm");
		see("money:" + Util.formatCurrency(balance));
	}

	@Test
	public void liengHandsRankSapLiengAnhThenPoints() {
		String[] down = { "7s 7c 7h", "Qs Kc Ad", "Jh Qc Kd", "2s 3c 4d", "As 2c 3d", "Js Jc Qd", "9s Kc Kh", "4s 5c Ks", "5s 5c Ts" };
		for (int i = 1; i < down.length; i++) {
			assertTrue(down[i - 1] + " over " + down[i], LiengRound.strength(cards(down[i - 1])) > LiengRound.strength(cards(down[i])));
		}
		assertEquals(9, LiengRound.point(cards("9s Kc Kh")));
	}

	@Test
	public void maubinhRowsRankAsPokerHandsAndSettleChiByChi() {
		String[] down = { "9h Th Jh Qh Kh", "4s 4c 4h 4d 2s", "3s 3c 3h 2d 2s", "2h 5h 7h 9h Jh", "6s 5c 4h 3d 2s", "As 2c 3h 4d 5s",
				"Qs Qc Qh", "Js Jc Jh 9d 8s", "Ks Kc Qh Qd 2s", "As Ac 3h", "Ks Kc Ah Qd Js", "As Kc Qh Jd 9s", "As Kc Qh" };
		for (int i = 1; i < down.length; i++) {
			assertTrue(down[i - 1] + " over " + down[i], MaubinhRound.value(cards(down[i - 1])) > MaubinhRound.value(cards(down[i])));
		}
		List<Integer> a = cards("Ts Js Qs Ks As 2c 2d 2h 5c 6d 3c 3d 7h"), b = cards("9c 9d 9h 4c 4d 5s 5h 8c 8d Jc Kc Kd 7c");
		assertEquals(1, MaubinhRound.chi(a, b));
		assertEquals(6, MaubinhRound.chi(a, cards("9c 9d 9h 4c 4d 5s 5h 8c 8d Jc 2s 4h 7c")));
		assertEquals(-6, MaubinhRound.chi(cards("5s 5h 8c 8d Jc 9c 9d 9h 4c 4d Kc Kd 7c"), a));
		assertFalse(MaubinhRound.fouled(MaubinhRound.arrange(cards("As Ac Kd Qh Jc Ts 9d 8h 7c 6s 4d 3h 2c"))));
	}

	/** Cards by rank (A, 2..9, T, J, Q, K) and suit (s, c, h, d), as the client's ids: rank * 4 + suit. */
	static List<Integer> cards(String hand) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String c : hand.split(" ")) {
			ids.add("A23456789TJQK".indexOf(c.charAt(0)) * 4 + "schd".indexOf(c.charAt(1)));
		}
		return ids;
	}
}
