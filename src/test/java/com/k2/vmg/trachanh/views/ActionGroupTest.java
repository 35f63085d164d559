/*
 * Sets actions on three ActionGroup views and reads which buttons' parent groups are visible, one
 * character per button in the order listed. Each setActiveAction shows the groups of its own
 * buttons and hides those of the action before, so buttons that share a parent read the same.
 */
package com.k2.vmg.trachanh.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionGroupTest {

	/** The buttons whose group shows, as a string of 1 and 0. */
	private String shown(View... buttons) {
		String s = "";
		for (View b : buttons) {
			s += ((View) b.getParent()).getVisibility() == View.VISIBLE ? "1" : "0";
		}
		return s;
	}

	@Test
	public void eachActionShowsItsOwnButtons() {
		ActionGroupBacay a = new ActionGroupBacay(RuntimeEnvironment.getApplication());
		View[] b = { a.btn_done, a.btn_unready, a.btn_ready, a.btn_start, a.btn_options, a.btn_flip_all,
				a.btn_ready_2, a.btn_blind };
		// A new group shows nothing until an action is set.
		assertEquals("00000000", shown(b));
		a.setActiveAction(6);
		// Action 6 shows only btn_ready_2 and btn_blind, the last two buttons listed.
		assertEquals("00000011", shown(b));
		a.setActiveAction(4);
		// Action 4 hides those again and shows btn_start and btn_options, and getAction reports
		// the action last set.
		assertEquals("00011000", shown(b));
		assertEquals(4, a.getAction());

		ActionGroupLieng l = new ActionGroupLieng(RuntimeEnvironment.getApplication());
		l.setActiveAction(5);
		// On the lieng group, action 5 shows the three betting buttons and action 1 only btn_done.
		assertEquals("111000", shown(l.btn_to, l.btn_theo, l.btn_up_bo, l.btn_ready, l.btn_done, l.btn_start));
		l.setActiveAction(1);
		assertEquals("000010", shown(l.btn_to, l.btn_theo, l.btn_up_bo, l.btn_ready, l.btn_done, l.btn_start));

		ActionGroupBacayChuong c = new ActionGroupBacayChuong(RuntimeEnvironment.getApplication());
		c.setActiveAction(1);
		assertEquals("10", shown(c.btn_blind, c.btn_flip_all));
		// Action 3 hides both of these buttons.
		c.setActiveAction(3);
		assertEquals("00", shown(c.btn_blind, c.btn_flip_all));
	}
}
