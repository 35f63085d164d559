/*
 * Tests the Xâm screen at a two-seat table where the viewer is not host; before the deal it is in
 * action group 3. Once dealt, both declare buttons show. Declining sends "goisam 1" at once, while
 * declaring first opens a confirmation dialog and sends "goisam 2" only from its button, which
 * fixes the order of the two commands. A declaration event naming the viewer twice then puts it in
 * group 6 to lead.
 */
package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;

import java.util.Arrays;
import java.util.Vector;

import k2.bem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Xâm at a table of two, "ban" (the host) and "me". */
@RunWith(RobolectricTestRunner.class)
public class GameXamActivityTest {

	@Test
	public void afterTheDealEachPlayerDeclaresXamOrNot() {
		TableScreens table = new TableScreens("sam");
		TienlenPlayer me = new TienlenPlayer("me", 1, "", 6, false, false, false);
		TienlenPlayer ban = new TienlenPlayer("ban", 2, "", 0, true, false, false);
		GameXamActivity act = table.open(GameXamActivity.class, new Object[] { new TienlenPlayer[] { me, ban }, 100,
				"Bàn 1", "" });
		assertEquals(3, act.actions.currentActionGroup);

		act.dispatchEvent(new KEvent(8, new Object[] { new Vector<Integer>(Arrays.asList(0, 4, 8, 12, 16)), "ban" }));
		assertTrue(TableScreens.shown(act.actions.btn_bao_xam) && TableScreens.shown(act.actions.btn_bo_xam));
		// Decline is clicked first, so "goisam 1" precedes the "goisam 2" that the confirmation
		// sends.
		act.actions.btn_bo_xam.performClick();
		act.actions.btn_bao_xam.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.popup_message_btn_close1).performClick();
		assertEquals(Arrays.asList("goisam 1", "goisam 2"), table.sent);

		// me declares and leads the first round freely
		CommonVectorValue declared = CommonVectorValue.newBuilder().addElementLstIntValue(2)
				.addElementLstStringValue("me").addElementLstStringValue("me").build();
		// This payload is the CommonVectorValue itself, not an Object array. Its single int is 2.
		act.dispatchEvent(new KEvent(85, declared));
		assertEquals(6, act.actions.currentActionGroup);
	}
}
