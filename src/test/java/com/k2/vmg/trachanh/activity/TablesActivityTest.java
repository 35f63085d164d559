/*
 * Drives the table lobby screen against a LocalServer. Each test opens TablesActivity, reads the
 * request it sends on service 354, and answers with a ListGambTableResponse built from a small
 * table of rows. It then waits until the list adapter holds every row, clicks a sort header and
 * compares the order of lstTableInfo by table id. The create-table test instead reads the
 * service-350 frame that the dialog sends. BemContext.instance is shared static state, so connect
 * sets the game code and close resets it and the blinds, keeping one test's values out of the
 * next.
 */
package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.parceableobject.TableInfo;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambTable;
import com.k2.vmg.trachanh.proto.ListGambTableResponse;
import com.k2.vmg.trachanh.views.SliderDatTienView;
import com.k2.vmg.trachanh.views.TableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TablesActivityTest {
	/**
	 * A new server is made for each test in connect and closed in close.
	 */
	private LocalServer server;

	@Before
	public void connect() throws Exception {
		server = new LocalServer();
		BemContext.instance.currentGameCode = "phom";
	}

	@After
	public void close() throws Exception {
		server.close();
		BemContext.instance.currentGameCode = "";
		BemContext.instance.blinds = null;
	}

	@Test
	public void theTablesAreSortedByEachKey() throws Exception {
		final TablesActivity tables = server.open(TablesActivity.class, new Intent());
		// The screen asks for the tables of the current game as soon as it opens, so the first 354
		// frame carries the "phom" set in connect.
		assertEquals("phom", CommonString.parseFrom(server.receive(354)).getValue());
		// id, players of 4, playing, blind
		int[][] rows = { { 1, 2, 0, 500 }, { 2, 4, 1, 1000 }, { 3, 0, 0, 100 }, { 4, 3, 1, 2000 }, { 5, 1, 0, 50 } };
		ListGambTableResponse.Builder list = ListGambTableResponse.newBuilder().setBalance(9000);
		for (int[] r : rows) {
			list.addElementLstTable(GambTable.newBuilder().setId(r[0]).setMaxPlayer(4).setNumPlayer(r[1])
					.setIsPlaying(r[2]).setBlind(r[3]).build());
		}
		server.send(354, list.build());
		// The reply is handled off the test's call, so the test polls until the adapter has all
		// five rows before it reads any order.
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				return ((ListView) tables.findViewById(R.id.table_scrollView)).getAdapter().getCount() == 5;
			}
		});
		// The balance in the list reply is copied into the shared context as the list is taken in.
		assertEquals(9000, BemContext.instance.balance);

		tables.findViewById(R.id.table_sort_id).performClick();
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(tables));
		// A second click on the same header reverses the order of the first.
		tables.findViewById(R.id.table_sort_id).performClick();
		assertEquals(Arrays.asList(5, 4, 3, 2, 1), ids(tables));
		// by blind, then partly filled, full, empty
		tables.findViewById(R.id.table_sort_money).performClick();
		// Trace: the partly filled tables 5, 1 and 4 rise by blind, 50, 500 and 2000. Then comes
		// the full table 2, then the empty table 3, even though its blind of 100 is the second
		// lowest.
		assertEquals(Arrays.asList(5, 1, 4, 2, 3), ids(tables));
		// waiting tables by free seats, then the playing ones, then the empty
		tables.findViewById(R.id.table_sort_status).performClick();
		// Trace: waiting table 1 has 2 free seats and table 5 has 3, so table 1 leads. Playing
		// table 2 has none free and table 4 has one, and the empty table 3 comes last.
		assertEquals(Arrays.asList(1, 5, 2, 4, 3), ids(tables));
		tables.findViewById(R.id.table_sort_status).performClick();
		// A second click puts the playing tables first, 4 before 2. Table 3, the empty one, stays
		// last under both clicks.
		assertEquals(Arrays.asList(4, 2, 1, 5, 3), ids(tables));

		// a row: its number from 1, padded, its players and a bar filled as far as its seats are
		ListView shown = (ListView) tables.findViewById(R.id.table_scrollView);
		TableView row = (TableView) shown.getAdapter().getView(0, null, shown);
		assertEquals("005", row.roomId.getText().toString());
		assertEquals("3/4", row.number_player.getText().toString());
		// The filled bar is the background width times players over seats, in integer steps; for 3
		// of 4 seats it is three quarters.
		assertEquals(row.status_bar_bg.getLayoutParams().width * 3 / 4, row.status_bar.getLayoutParams().width);
	}

	@Test
	public void theStatusSortKeepsTablesOfNineSeats() throws Exception {
		// A game whose tables can have nine seats, mixed here with four-seat tables.
		BemContext.instance.currentGameCode = "bacaychuong";
		final TablesActivity tables = server.open(TablesActivity.class, new Intent());
		server.receive(354);
		// id, seats, players, playing
		int[][] rows = { { 1, 9, 0, 0 }, { 2, 9, 2, 0 }, { 3, 4, 0, 0 }, { 4, 9, 9, 1 }, { 5, 4, 3, 0 } };
		ListGambTableResponse.Builder list = ListGambTableResponse.newBuilder().setBalance(9000);
		for (int[] r : rows) {
			list.addElementLstTable(GambTable.newBuilder().setId(r[0]).setMaxPlayer(r[1]).setNumPlayer(r[2]).setIsPlaying(r[3]).build());
		}
		server.send(354, list.build());
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				return ((ListView) tables.findViewById(R.id.table_scrollView)).getAdapter().getCount() == 5;
			}
		});
		// waiting tables by free seats, then the playing one, then the empty ones of either size
		tables.findViewById(R.id.table_sort_status).performClick();
		// Trace: waiting table 5 has 1 free seat and table 2 has 7, so 5 comes first. The full
		// playing table 4 follows, then the empty tables 1 and 3, whatever their size.
		assertEquals(Arrays.asList(5, 2, 4, 1, 3), ids(tables));
	}

	@Test
	public void aNewTableTakesTheBlindOfTheSliderAndTwoToFourPlayers() throws Exception {
		// These blinds are the steps the create dialog's slider can stop on.
		BemContext.instance.blinds = new Vector<Integer>(Arrays.asList(100, 500, 1000));
		TablesActivity tables = server.open(TablesActivity.class, new Intent());
		tables.createTable(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		SliderDatTienView slider = (SliderDatTienView) dialog.findViewById(R.id.slider_datien);
		// A touch far past the right edge moves the slider to its last step, 1000.
		slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000, 10, 0));
		assertEquals(1000, slider.currentBlind);
		((EditText) dialog.findViewById(R.id.spinner_number_player)).setText("5");
		dialog.findViewById(R.id.set).performClick();

		// The create dialog is opened a second time; this dialog is the one whose values the 350
		// frame read below carries.
		tables.createTable(null);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_create_table_pass)).setText("kin");
		dialog.findViewById(R.id.set).performClick();
		CommonVectorValue sent = CommonVectorValue.parseFrom(server.receive(350));
		// The frame holds four players and the first blind step, 100, not the 1000 picked on the
		// earlier dialog's slider.
		assertEquals(Arrays.asList(4, 100), sent.getLstIntValue());
		// The string list holds the game code first, then the password typed into the dialog.
		assertEquals(Arrays.asList("phom", "kin"), sent.getLstStringValue());
	}

	@Test
	public void aSmallEmptyTableIsSortedWithTheEmptyOnes() throws Exception {
		final TablesActivity tables = server.open(TablesActivity.class, new Intent());
		server.receive(354);
		// id, seats, players, blind
		int[][] rows = { { 1, 2, 0, 100 }, { 2, 4, 2, 500 }, { 3, 4, 0, 1000 }, { 4, 2, 1, 2000 } };
		ListGambTableResponse.Builder list = ListGambTableResponse.newBuilder().setBalance(9000);
		for (int[] r : rows) {
			list.addElementLstTable(GambTable.newBuilder().setId(r[0]).setMaxPlayer(r[1]).setNumPlayer(r[2]).setBlind(r[3]).build());
		}
		server.send(354, list.build());
		final ListView shown = (ListView) tables.findViewById(R.id.table_scrollView);
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				return shown.getAdapter().getCount() == 4;
			}
		});
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			numbers.add(((TableView) shown.getAdapter().getView(i, null, shown)).roomId.getText().toString());
		}
		assertEquals(Arrays.asList("005", "003", "002", "004"), numbers);
		tables.findViewById(R.id.table_sort_money).performClick();
		// Trace: the partly filled tables 2 and 4 come first by blind, 500 then 2000. The two-seat
		// empty table 1 is sorted with the four-seat empty table 3, after both, even with the
		// lowest blind, 100.
		assertEquals(Arrays.asList(2, 4, 1, 3), ids(tables));
	}

	/**
	 * Reads lstTableInfo, the list the sort leaves behind, rather than the views the adapter
	 * builds.
	 */
	private static List<Integer> ids(TablesActivity tables) {
		List<Integer> ids = new ArrayList<Integer>();
		for (TableInfo t : tables.lstTableInfo) {
			ids.add(t.tblId);
		}
		return ids;
	}
}
