/*
 * Tests HelpActivity and MissionActivity against a LocalServer session. Help asks service 332 for
 * a game code's rules and shows the text the server returns. Picking another game in its list asks
 * again. The invite button in Mission starts ShareLinkActivity with the invite URL for the
 * logged-in user and the invite koin amount.
 */
package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.proto.CommonString;

import k2.bem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpMissionTest {
	private LocalServer server;

	@Before
	public void connect() throws Exception {
		server = new LocalServer();
	}

	@After
	public void close() throws Exception {
		server.close();
	}

	@Test
	public void helpAsksForEachGamesTextAndShowsIt() throws Exception {
		final HelpActivity help = server.open(HelpActivity.class, new Intent());
		// On opening, help asks for "tienlenmn" first.
		assertEquals("tienlenmn", CommonString.parseFrom(server.receive(332)).getValue());
		server.send(332, CommonString.newBuilder().setValue("Luật Tiến lên").build());
		// The reply is read off the session and reaches the view through the main looper, so the
		// test polls until the text shows.
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				return "Luật Tiến lên".equals(((TextView) help.findViewById(R.id.help_text)).getText().toString());
			}
		});
		((ViewGroup) help.findViewById(R.id.layout_show_help)).getChildAt(2).performClick();
		// Child 2 of the game list requests "phom".
		assertEquals("phom", CommonString.parseFrom(server.receive(332)).getValue());
	}

	@Test
	public void theInviteLinkGoesToTheShareScreenWithItsKoin() throws Exception {
		// The invite URL is URL_INVITE followed by the username, so "an" is set before the screen
		// opens and cleared at the end.
		BemContext.instance.username = "an";
		MissionActivity mission = server.open(MissionActivity.class, new Intent());
		mission.findViewById(R.id.btn_invite_link).performClick();
		Intent share = shadowOf(mission).getNextStartedActivity();
		assertEquals(ShareLinkActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(MissionActivity.URL_INVITE + "an", share.getStringExtra("url"));
		assertEquals(MissionActivity.KOIN_INVITE, share.getIntExtra("koin", 0));
		BemContext.instance.username = null;
	}
}
