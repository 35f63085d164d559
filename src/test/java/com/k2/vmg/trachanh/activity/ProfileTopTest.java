/*
 * Tests the profile and top-player screens against a LocalServer session logged in as "an". The
 * profile asks service 10 for the username and, from the User reply, fills its labels and one
 * achievement row per ExperienceInfo. The top list by level asks service 45 for "phom" and shows a
 * row per returned user, and the game switch asks again for "bacay". A third test feeds a photo
 * pick whose cursor yields no file path and checks that no progress dialog shows.
 */
package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.ExperienceInfo;
import com.k2.vmg.trachanh.proto.GameTopUser;
import com.k2.vmg.trachanh.proto.User;

import k2.bem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class ProfileTopTest {
	private LocalServer server;

	@Before
	public void connect() throws Exception {
		server = new LocalServer();
		// The screens send this username in their requests, so it is set before any of them opens.
		BemContext.instance.username = "an";
	}

	@After
	public void close() throws Exception {
		server.close();
		BemContext.instance.username = null;
	}

	@Test
	public void theProfileShowsTheUserAndOneAchievementRowAGame() throws Exception {
		final ProfileActivity profile = server.open(ProfileActivity.class, new Intent());
		// Service 10's request body is the logged-in username.
		assertEquals("an", CommonString.parseFrom(server.receive(10)).getValue());
		// The reply maps as follows: screen name "An" becomes "Tên : An" and experience "40"
		// becomes "Exp 40%". In the row, wins 9 and losses 4 become "9/4" and experience "1200"
		// fills the scores column.
		server.send(10, User.newBuilder().setUsername("an").setScreenName("An").setBalance(1500).setExperience("40")
				.setGod(0).addElementExp(ExperienceInfo.newBuilder().setGameTitle("Phỏm").setLevel(3).setWinMatch(9)
						.setLooseMatch(4).setRate(40).setExperience("1200").build()).build());
		final ListView list = (ListView) profile.findViewById(R.id.profile_achievement);
		// The adapter may still be missing while the reply is in flight, so the null check comes
		// before the count.
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		assertEquals("Tên : An", text(profile, R.id.profile_username));
		assertEquals("Exp 40%", text(profile, R.id.profile_exp));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Phỏm", text(row, R.id.profile_game));
		assertEquals("3", text(row, R.id.profile_level));
		assertEquals("1200", text(row, R.id.profile_scores));
		assertEquals("9/4", text(row, R.id.profile_rank));
	}

	@Test
	public void theTopByLevelShowsLevelAndResultsAndSwitchesGame() throws Exception {
		final TopPlayerActivity top = server.open(TopPlayerActivity.class, new Intent().putExtra("top_player", "level"));
		// The level top list asks for "phom" first.
		assertEquals("phom", CommonString.parseFrom(server.receive(45)).getValue());
		server.send(45, GameTopUser.newBuilder().setGameName("Phỏm").setSessionId(1).addElementLstUser(User
				.newBuilder().setUsername("binh").setLevel(5).setWinMatch(10).setLooseMatch(3).setGender(2)
				.setTableId(-1).build()).build());
		final ListView list = (ListView) top.findViewById(R.id.players);
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 1;
			}
		});
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("binh", text(row, R.id.player_name));
		// Level 5 is shown as "Cấp 5", and wins and losses as "10/3".
		assertEquals("Cấp 5", text(row, R.id.player_level));
		assertEquals("10/3", text(row, R.id.player_win_lose));

		((ViewGroup) top.findViewById(R.id.layout_show_help).getParent()).getChildAt(1).performClick();
		// The second child of the help container's parent selects the next game, giving a request
		// for "bacay".
		assertEquals("bacay", CommonString.parseFrom(server.receive(45)).getValue());
	}

	/**
	 * Looks the id up from the decor view so both overloads share the same lookup.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoIsPickedAmongTheUsersOwnAndOneWithNoFileIsNotSent() throws Exception {
		ProfileActivity profile = server.open(ProfileActivity.class, new Intent());
		// The pick intent targets the external images content URI.
		profile.option_fromphone.performClick();
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// The faked cursor moves to its first row, maps every column to 0 and returns null for it,
		// so the picked photo has no file path.
		shadowOf(profile.getContentResolver()).setCursor(new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return 0; }
			public String getString(int column) { return null; }
			public void close() { }
		});
		// receiveResult hands the picked content URI to the screen, which then must not show its
		// progress dialog.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/7")));
		assertFalse(profile.pDialog.isShowing());
	}
}
