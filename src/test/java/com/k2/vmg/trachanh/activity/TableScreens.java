package com.k2.vmg.trachanh.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.K2P;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.views.CardViewPhom;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opens a game screen as the lobby does (a join reply, ev 5, handed to TablesActivity.join_table)
 * and records what the screen asks the server for.
 */
class TableScreens {
	/**
	 * Every request the screen makes, in order, as a verb followed by the vector it carried, so
	 * tests can compare plain strings.
	 */
	final List<String> sent = new ArrayList<String>();

	TableScreens(String gameCode) {
		BemContext.instance.username = "me";
		BemContext.instance.currentGameCode = gameCode;
		// These overrides record each game request instead of sending it; any method not
		// overridden keeps K2P's own behaviour.
		BemContext.instance.session = new K2P() {
			public void catchCard(Vector v) {
				sent.add("catch " + v);
			}

			public void haPhom(Vector v) {
				sent.add("ha " + v);
			}

			public void guiBai(Vector v) {
				sent.add("gui " + v);
			}

			public void sendPhomList(Vector v) {
				sent.add("u " + v);
			}

			public void tienlenMbdropCard(Vector v) {
				sent.add("drop " + v);
			}

			public void tienlenMbSkipTurn() {
				sent.add("skip");
			}

			public void goisam(int num) {
				sent.add("goisam " + num);
			}
		};
	}

	<T extends Activity> T open(Class<T> screen, Object[] join) {
		TablesActivity tables = Robolectric.buildActivity(TablesActivity.class).setup().get();
		// join_table starts the game screen from the lobby, so open builds that started intent and
		// the screen gets the extras the lobby passes.
		TablesActivity.join_table(tables, new KEvent(5, join), false);
		return Robolectric.buildActivity(screen, shadowOf(tables).getNextStartedActivity()).setup().get();
	}

	static void later(long ms) {
		// Runs the main-looper tasks that come due within ms, for screens that act on posted
		// delays.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** The card ids that the children of a view stand for, in their order. */
	static List<Integer> cards(ViewGroup group) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			// Card views carry their id. Any other child must hold an Integer tag, or the cast
			// throws.
			ids.add(v instanceof CardViewPhom ? ((CardViewPhom) v).getCardId() : (Integer) v.getTag());
		}
		return ids;
	}

	/** Whether a button's group is showing. */
	static boolean shown(View button) {
		// Reads the parent, because buttons are shown and hidden a whole group at a time.
		return ((View) button.getParent()).getVisibility() == View.VISIBLE;
	}
}
