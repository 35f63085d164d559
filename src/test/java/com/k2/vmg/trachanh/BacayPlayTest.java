package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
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

import standin.StandInServer;

/** Ba cây, Ba cây gà and Ba cây cướp chương, each from the start through a round to its result on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class BacayPlayTest {

	@Rule
	public final Start app = new Start();

	@Before
	public void launch() throws Exception {
		app.logIn(300);
	}

	/** The round's result is on the screen: the points of the hands, and the balance moved by the stake to the better hand. */
	void seeResult(int stake, String mySeat, String otherSeat) throws Exception {
		app.see("điểm");
		int balance = app.server.accounts.get("demo").balance;
		// The balance starts at 50000 and moves by exactly the stake, one way or the other.
		assertEquals(stake, Math.abs(balance - 50000));
		app.see("money:" + Util.formatCurrency(balance));
		int mine = points(mySeat), other = points(otherSeat);
		// With equal points, the direction of the move is not checked.
		if (mine != other) {
			assertEquals(mine > other, balance > 50000);
		}
	}

	int points(String seat) throws Exception {
		// The points are read from the seat's name field, which shows "N điểm" after the flip.
		return Integer.parseInt(((TextView) app.view(seat).findViewById(R.id.username)).getText().toString().replace(" điểm", ""));
	}

	@Test
	public void aBetIsDraggedToTheSlidersEnd() throws Exception {
		app.steps("click game_3cay");
		app.see("view_table_room_id:001");
		app.steps("click table_scrollView 0");
		app.see("GameBacayActivity");
		// Dragging the slider to its end sets the bet to 1000, shown as "1K".
		app.steps("click Cược", "drag slider_dat_tien_bg slider_bg", "click set");
		app.see("deposit_6h:1K");
		StandInServer.Account demo = app.server.accounts.get("demo");
		assertEquals(1000, demo.table().seat(demo).bet);
	}

	@Test
	public void baCayIsPlayedAgainstTheHost() throws Exception {
		app.steps("click game_3cay");
		app.see("view_table_room_id:001");
		app.steps("click table_scrollView 0");
		app.see("GameBacayActivity");
		app.steps("click Cược", "click set");
		app.see("deposit_6h:100");
		app.steps("click Sẵn sàng");
		app.see("group_flip");
		app.steps("click Lật bài");
		seeResult(100, "player_6h", "player_3h");
	}

	@Test
	public void aDoneRoundsCardsAreNoLongerDrawn() throws Exception {
		app.steps("click game_3cay", "click table_scrollView 0");
		app.see("GameBacayActivity");
		app.steps("click Cược", "click set", "click Sẵn sàng");
		app.see("group_flip");
		app.steps("click Lật bài");
		app.see("Xong");
		// a turned card keeps its turn when it ends, so its row, removing it, draws it on until a frame sees the turn ended
		View card = ((ViewGroup) app.view("cards_6h_tmp")).getChildAt(0);
		app.steps("click Xong", "wait 1000");
		assertFalse("the card of the round done is still drawn", card.isAttachedToWindow());
	}

	@Test
	public void baCayGaIsReachedByPlayingWithATopPlayer() throws Exception {
		app.steps("click game_caothu", "click bacaynew");
		// Ba cây gà is reached from the top players list, by joining the game a top player is in.
		app.see("player_id:1, avatar, gender, player_name:lan");
		app.steps("click players 0");
		app.see("playing_top:Đang chơi: Ba cây gà");
		app.steps("click btn_play_with_top");
		app.see("GameBacayGaActivity");
		app.steps("click Sẵn sàng");
		app.see("group_flip");
		app.steps("click Lật bài");
		seeResult(100, "player_6h", "player_3h");
	}

	@Test
	public void baCayCuopChuongRunsFromTheBetsToTheNewHost() throws Exception {
		// the server runs the rounds by itself: a slow pace leaves the time to see the screen and bet
		app.server.pace = 1000;
		app.steps("click game_chuong");
		app.see("view_table_room_id:001");
		app.steps("click table_scrollView 0");
		app.see("group_blind");
		app.steps("click Đặt tiền", "click set");
		((AvatarViewChuong) app.view("player_9")).pot.btn_request.performClick();
		app.steps("click set");
		// Once the bets are placed the pace is quickened, so the deal and flip come sooner.
		app.server.pace = 300;
		app.see("group_flipall");
		app.steps("click Lật bài");
		app.see("điểm");
		int moved = app.server.accounts.get("demo").balance - 50000;
		assertEquals("the stake against the host and the side bet", 0, moved % 200);
		app.see("money:" + Util.formatCurrency(50000 + moved));
		// the best hand takes the host's seat
		int mine = points("player_1"), host = points("player_8"), side = points("player_9");
		// The new host is checked only when this player beats both the host and the side bet.
		if (mine > host && mine > side) {
			assertEquals(200, moved);
			app.run(1000); // the host's star flies to him
			assertEquals(View.VISIBLE, ((AvatarViewChuong) app.view("player_1")).star.getVisibility());
		}
	}
}
