package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The host's settings of a table, from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TablePlayTest {

	@Rule
	public final Start app = new Start();

	void see(String screenOrText) throws Exception {
		assertTrue(screenOrText + " not in " + app.top() + " " + app.texts(), app.until(screenOrText));
	}

	@Test
	public void theHostSetsHisTableAndKicksAPlayer() throws Exception {
		app.print = false;
		app.shots = false;
		app.settle = 200;
		app.launch();
		for (String s : new String[] { "type edt_username demo", "type edt_password demo123", "click btn_login", "wait 1000",
				"click game_phom", "click tracks 0", "click table_scrollView 1" }) {
			app.step(s);
		}
		see("GamePhomActivity");
		StandInServer.Table t = app.server.accounts.get("demo").table();
		assertEquals(2, t.seats.size());
		app.step("click btn_options");
		app.step("click 1102");
		app.step("type edt_pass abc");
		app.step("click set");
		see("Bàn đã đặt mật khẩu");
		app.step("click btn_options");
		app.step("click 1103");
		app.step("click listview 0");
		see("Bàn 2 chơi tối đa 2 người");
		app.step("click btn_options");
		app.step("click Chơi nhanh");
		see("chế độ chơi nhanh");
		app.step("click btn_options");
		app.step("click 1101");
		app.step("click listview 0");
		see("bị kick khỏi bàn");
		assertEquals("abc", t.pass);
		assertEquals(2, t.max);
		assertTrue(t.quick);
		assertEquals(1, t.seats.size());
	}
}
