package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.k2.vmg.trachanh.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Liêng and Mậu binh, each from Splash through a round at a table to its result, against the stand-in server. */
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
}
