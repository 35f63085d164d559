/*
 * Plays Liêng and Mậu binh rounds through the Start rule, which logs in as demo and taps through
 * the screens, and then checks the server's accounts and round state against what the screen
 * shows. Each test joins the first table of a game. It waits for screen texts with see(), and
 * reads the server's private round fields by reflection once the result ("Xong") shows.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Liêng and Mậu binh, each from Splash through a round at a table to its result, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LiengMaubinhPlayTest {

	@Rule
	public final Start app = new Start();

	/**
	 * Logs in with the server's players moving every 100 ms, opens the game's table list and taps
	 * its first row, then waits up to 20 s for that game's screen.
	 */
	void joinTable(String game, String screen) throws Exception {
		app.logIn(100);
		app.steps("click " + game);
		app.see("TablesActivity");
		app.steps("click table_scrollView 0");
		app.see(screen);
	}

	@Test
	public void aLiengRoundIsBetToItsResult() throws Exception {
		joinTable("game_lieng", "GameLiengActivity");
		app.steps("click Bắt đầu");
		app.see("Úp bỏ");
		app.steps("click Theo");
		app.see("Xong");
		int balance = app.server.accounts.get("demo").balance;
		// demo starts at 50000, so one round must move the balance by exactly 100, won or lost.
		assertEquals(100, Math.abs(balance - 50000));
		app.see("money:" + Util.formatCurrency(balance));
	}

	@Test
	public void aLiengRaiseIsTheAmountTyped() throws Exception {
		joinTable("game_lieng", "GameLiengActivity");
		StandInServer.Account demo = app.server.accounts.get("demo");
		app.steps("click Bắt đầu");
		app.see("Úp bỏ");
		// The round object is taken now so that its bets can still be read after the result shows.
		Object round = demo.table().play;
		app.steps("click 108", "drag slider_bg slider_bg", "type txt 250", "click done", "click set");
		app.see("Xong");
		Map<?, Integer> bets = ReflectionHelpers.getField(round, "bets");
		// The seat's total is the opening 100 plus the 250 typed into the raise box.
		assertEquals(100 + 250, (int) bets.get(demo.table().seat(demo)));
	}

	@Test
	public void maubinhCardsArrangedByTouchAreSentInTheirNewOrder() throws Exception {
		joinTable("game_maubinh", "GameMaubinhActivity");
		// The server's players move only every second, so the arranging phase lasts long enough
		// for the drag.
		app.server.pace = 1000;
		StandInServer.Account demo = app.server.accounts.get("demo");
		app.steps("click Sẵn sàng");
		app.see("username:Xếp xong");
		app.steps("wait 1500");
		Object round = demo.table().play;
		List<Integer> order = new ArrayList<Integer>();
		for (CardView c : ((CardsView) app.view("cards_6h")).getCards()) {
			order.add(c.getCardId());
		}
		// Moves the first card to index 4, as the drag from child 0 to child 4 does: [a,b,c,d,e,f]
		// becomes [b,c,d,e,a,f].
		order.add(4, order.remove(0));
		app.steps("drag cards_6h 0 cards_6h 4", "wait 1000", "click 111");
		app.see("Xong");
		Map<?, List<Integer>> sorted = ReflectionHelpers.getField(round, "sorted");
		assertEquals(order, sorted.get(demo.table().seat(demo)));
	}

	@Test
	public void aMaubinhRoundIsSortedComparedToItsResult() throws Exception {
		joinTable("game_maubinh", "GameMaubinhActivity");
		// the screen moves each compared row of its own hand card by card before the next row may come
		app.server.pace = 1000;
		app.steps("click Sẵn sàng");
		app.see("username:Xếp xong");
		app.steps("wait 1500", "click 111");
		app.see("Xong");
		int balance = app.server.accounts.get("demo").balance;
		// Points are the balance change over 100, with integer division: 50300 shows "3 điểm".
		app.see("username:" + (balance - 50000) / 100 + " điểm");
		app.see("money:" + Util.formatCurrency(balance));
	}

	@Test
	public void aLiengTableJoinedMidRoundShowsNoReadyButton() throws Exception {
		joinTable("game_lieng", "GameLiengActivity");
		app.steps("click player_12h", "click listview 0", "click Bắt đầu");
		app.see("Úp bỏ");
		// he leaves the round and sits down again while the server's two players play it on
		app.server.pace = 20000;
		app.steps("click btn_back", "click 1001", "click Đồng ý", "click table_scrollView 0");
		app.see("Bàn đang chơi");
		// On failure the message lists the visible texts; no view with the id group_ready may be
		// among them.
		assertFalse(app.texts().toString(), app.texts().contains("group_ready"));
	}
}
