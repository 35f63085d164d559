package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.views.AvatarViewChuong;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import k2.bem.R;

/** Ba cây, Ba cây gà and Ba cây cướp chương, each from the start through a round to its result on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class BacayPlayTest {

	@Rule
	public final Start app = new Start();

	@Before
	public void launch() throws Exception {
		app.print = false;
		app.shots = false;
		app.settle = 200;
		app.launch();
		app.server.pace = 300;
		steps("type edt_username demo", "type edt_password demo123", "click btn_login");
		see("GamesActivity");
	}

	void see(String screenOrText) throws Exception {
		assertTrue(screenOrText + " not in " + app.top() + " " + app.texts(), app.until(screenOrText));
	}

	void steps(String... steps) throws Exception {
		for (String s : steps) {
			app.step(s);
		}
	}

	/** The round's result is on the screen: the points of the hands, and the balance moved by the stake to the better hand. */
	void seeResult(int stake, String mySeat, String otherSeat) throws Exception {
		see("điểm");
		int balance = app.server.accounts.get("demo").balance;
		assertEquals(stake, Math.abs(balance - 50000));
		see("money:" + Util.formatCurrency(balance));
		int mine = points(mySeat), other = points(otherSeat);
		if (mine != other) {
			assertEquals(mine > other, balance > 50000);
		}
	}

	int points(String seat) throws Exception {
		return Integer.parseInt(((TextView) app.view(seat).findViewById(R.id.username)).getText().toString().replace(" điểm", ""));
	}

	@Test
	public void baCayIsPlayedAgainstTheHost() throws Exception {
		steps("click game_3cay");
		see("view_table_room_id:001");
		steps("click table_scrollView 0");
		see("GameBacayActivity");
		steps("click Cược", "click set");
		see("deposit_6h:100");
		steps("click Sẵn sàng");
		see("group_flip");
		steps("click Lật bài");
		seeResult(100, "player_6h", "player_3h");
	}

	@Test
	public void baCayGaIsReachedByPlayingWithATopPlayer() throws Exception {
		steps("click game_caothu", "click bacaynew");
		see("player_id:1, avatar, gender, player_name:lan");
		steps("click players 0");
		see("playing_top:Đang chơi: Ba cây gà");
		steps("click btn_play_with_top");
		see("GameBacayGaActivity");
		steps("click Sẵn sàng");
		see("group_flip");
		steps("click Lật bài");
		seeResult(100, "player_6h", "player_3h");
	}

	@Test
	public void baCayCuopChuongRunsFromTheBetsToTheNewHost() throws Exception {
		// the server runs the rounds by itself: a slow pace leaves the time to see the screen and bet
		app.server.pace = 1000;
		steps("click game_chuong");
		see("view_table_room_id:001");
		steps("click table_scrollView 0");
		see("group_blind");
		steps("click Đặt tiền", "click set");
		((AvatarViewChuong) app.view("player_9")).pot.btn_request.performClick();
		steps("click set");
		app.server.pace = 300;
		see("group_flipall");
		steps("click Lật bài");
		see("điểm");
		int moved = app.server.accounts.get("demo").balance - 50000;
		assertEquals("the stake against the host and the side bet", 0, moved % 200);
		see("money:" + Util.formatCurrency(50000 + moved));
		// the best hand takes the host's seat
		int mine = points("player_1"), host = points("player_8"), side = points("player_9");
		if (mine > host && mine > side) {
			assertEquals(200, moved);
			app.run(1000); // the host's star flies to him
			assertEquals(View.VISIBLE, ((AvatarViewChuong) app.view("player_1")).star.getVisibility());
		}
	}
}
