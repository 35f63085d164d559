/*
 * Checks the games list's quick-action popups against a LocalServer session. Choosing a mode
 * stores its game code, starts TablesActivity, finishes the list and dismisses the popup. Disabled
 * codes hide single popup items, and a game disappears from the list only when all of its shown
 * modes are off. reset clears the BemContext fields the tests set, since the singleton outlives
 * each test.
 */
package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.views.QuickActionView;

import java.util.Arrays;
import java.util.Vector;

import k2.bem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesActivityTest {

	private LocalServer server;

	@Before
	public void connect() throws Exception {
		server = new LocalServer();
	}

	@After
	public void reset() throws Exception {
		server.close();
		BemContext.instance.disableGames = null;
		BemContext.instance.currentGameCode = "";
	}

	@Test
	public void aQuickActionItemChosenOpensTheTablesOfThatGame() {
		GamesActivity games = server.open(GamesActivity.class, new Intent());
		games.findViewById(R.id.game_tlmn).performClick();
		assertTrue(games.quickAction_TL.isShowing());
		// Item 1 of the Tiến lên popup is the solo mode, giving the code "solotienlenmn".
		items(games.quickAction_TL).getChildAt(1).performClick();

		assertEquals("solotienlenmn", BemContext.instance.currentGameCode);
		Intent next = shadowOf(games).getNextStartedActivity();
		assertEquals(TablesActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(games.isFinishing());
		assertTrue(!games.quickAction_TL.isShowing());
	}

	@Test
	public void aDisabledModeIsNotOfferedAndAGameWithBothDisabledIsHidden() {
		// "solophom" alone hides only item 1 of the Phỏm popup. With both "sam" and "solosam" off,
		// the Xâm entry is gone.
		BemContext.instance.disableGames = new Vector<String>(Arrays.asList("solophom", "sam", "solosam"));
		GamesActivity games = server.open(GamesActivity.class, new Intent());
		assertEquals(View.VISIBLE, items(games.quickAction_phom).getChildAt(0).getVisibility());
		assertEquals(View.GONE, items(games.quickAction_phom).getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, games.findViewById(R.id.game_phom).getVisibility());
		assertEquals(View.GONE, games.findViewById(R.id.game_xam).getVisibility());
	}

	@Test
	public void aDisabledBaCayGaLeavesTheGamesListOpen() {
		// Turning off Ba cây gà alone keeps the Ba cây entry and leaves the list open.
		BemContext.instance.disableGames = new Vector<String>(Arrays.asList("bacaynew"));
		GamesActivity games = server.open(GamesActivity.class, new Intent());
		assertTrue(!games.isFinishing());
		assertEquals(View.VISIBLE, games.findViewById(R.id.game_3cay).getVisibility());
	}

	/**
	 * The popup's "tracks" container holds one child per mode, in order.
	 */
	private static ViewGroup items(QuickActionView popup) {
		return (ViewGroup) popup.getContentView().findViewById(R.id.tracks);
	}
}
