package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.k2.vmg.trachanh.activity.GamePhomActivity;
import com.k2.vmg.trachanh.views.CardViewPhom;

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

	void see(String screenOrText) throws Exception {
		assertTrue(screenOrText + " not in " + app.top() + " " + app.texts(), app.until(screenOrText));
	}

	@Test
	public void aRoundIsPlayedToItsResult() throws Exception {
		app.print = false;
		app.shots = false;
		app.settle = 200;
		app.launch();
		app.server.pace = 100;
		for (String s : new String[] { "type edt_username demo", "type edt_password demo123", "click btn_login", "click game_phom" }) {
			app.step(s);
		}
		((ViewGroup) app.view("tracks")).getChildAt(0).performClick();
		see("TablesActivity");
		app.step("click table_scrollView 0");
		see("GamePhomActivity");
		app.step("click btn_ready");
		GamePhomActivity game = (GamePhomActivity) app.top();
		ViewGroup hand = (ViewGroup) app.view("phomLayout6h");
		for (int i = 0; i < 300 && game.actions.currentGroup != 8; i++) {
			int group = game.actions.currentGroup;
			CardViewPhom up = null;
			for (int c = 0; c < hand.getChildCount(); c++) {
				up = ((CardViewPhom) hand.getChildAt(c)).isUp ? (CardViewPhom) hand.getChildAt(c) : up;
			}
			if (group == 4 || group == 9 || group == 41) {
				if (up == null) {
					hand.getChildAt(hand.getChildCount() - 1).performClick();
				}
				app.step(group == 41 ? "click btn_drop1" : "click btn_drop");
			} else if (group == 6 || group == 61) {
				if (up != null) {
					up.performClick();
				}
				app.step(group == 6 ? "click btn_chay" : "click btn_ha");
			} else if (group == 5) {
				app.step("click btn_draw");
			} else if (group == 7) {
				app.step("click btn_not_gui");
			}
			app.run(100);
		}
		see("btn_done");
		int balance = app.server.accounts.get("demo").balance;
		assertNotEquals(50000, balance);
		assertEquals(balance, BemContext.instance.balance);
		assertTrue(app.texts().toString(), app.texts().toString().matches(".*(\\d+ điểm|Cháy|Ù).*"));
	}
}
