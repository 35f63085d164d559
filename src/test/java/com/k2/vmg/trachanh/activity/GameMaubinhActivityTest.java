/*
 * Tests the Mau binh screen with a real K2P session connected to a ServerSocket on the loopback
 * address, the test playing the server. join connects, answers the lobby's join with a two-seat
 * table (me as host at seat 0, an at seat 3) and builds GameMaubinhActivity from the intent
 * TablesActivity starts. Frames arrive on the session's own thread, so each check waits with
 * until, which sleeps and advances the main looper in turns. Tests deal a hand, drag cards and
 * send compare and result frames, then read the card ids shown at each seat and the frames the
 * screen sends back.
 */
package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.IKEventListener;
import com.k2.vmg.trachanh.net.K2P;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambPlayerResult;
import com.k2.vmg.trachanh.proto.GambResultResponse;
import com.k2.vmg.trachanh.proto.JoinTableResponse;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import k2.bem.R;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Mau binh screen as a join for "bing" opens it, fed by a server socket on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class GameMaubinhActivityTest {
	private ServerSocket server;
	private Socket peer;
	private DataInputStream in;
	/**
	 * The test's side of the one accepted connection; send and receive use the same K2 frame
	 * layout as the app.
	 */
	private DataOutputStream out;
	private GameMaubinhActivity act;

	@Before
	public void join() throws Exception {
		// Port 0 lets the system pick a free port, and HOST and PORT point the session at it
		// before connect.
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		BemConfig.HOST = "127.0.0.1";
		BemConfig.PORT = server.getLocalPort();
		// BemContext.instance is shared between tests, so each setup puts a new session in it.
		BemContext.instance.session = new K2P();
		// the login screens before this one take the connection's first event
		BemContext.instance.session.addEventListener(new IKEventListener() {
			public boolean dispatch(KEvent e) {
				return false;
			}

			public void connectionError(boolean free) {
			}
		});
		BemContext.instance.session.connect();
		// accept returns once connect reaches the server socket, so the streams below belong to
		// this session.
		peer = server.accept();
		in = new DataInputStream(peer.getInputStream());
		out = new DataOutputStream(peer.getOutputStream());
		BemContext.instance.username = "me";
		BemContext.instance.currentGameCode = "bing";
		TablesActivity tables = Robolectric.buildActivity(TablesActivity.class).setup().get();
		// Setting up TablesActivity sends a frame on service 354; reading it here makes later
		// receive calls start at the next frame.
		receive(354);
		// the join's answer: the lobby opens the screen through TablesActivity.join_table
		send(51, JoinTableResponse.newBuilder().setBlind(1000).setTableName("Bàn 5")
				.addElementLstPlayer(player("me", 0, 1)).addElementLstPlayer(player("an", 3, 0)).build());
		// The join answer reaches the lobby on the session's thread, so the test waits until an
		// activity start has been recorded.
		until(() -> shadowOf(tables).peekNextStartedActivity() != null);
		act = Robolectric.buildActivity(GameMaubinhActivity.class, shadowOf(tables).getNextStartedActivity())
				.setup().get();
		idle();
	}

	@After
	public void close() throws Exception {
		// Disconnects the session before closing the sockets under it.
		BemContext.instance.session.disConnect();
		peer.close();
		server.close();
	}

	@Test
	public void theJoinedTableShowsItsSeatsAndTheHostsStart() {
		assertFalse(act.isFinishing());
		// player("an", 3, 0) gives the screen name An, shown at player_9h.
		assertEquals("An", act.player_9h.username.getText().toString());
		assertEquals(View.VISIBLE, act.findViewById(R.id.group_start).getVisibility());
		assertEquals(View.GONE, act.findViewById(act.BTN_SORT_DONE).getVisibility());
		act.findViewById(R.id.btn_help).performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.main).getVisibility());
		assertEquals(Arrays.asList(0, 48, 44, 40, 36), ids((CardsView) act.findViewById(R.id.cards1)));
	}

	@Test
	public void dragsMoveACardAlongTheRowsAndSortDoneSendsTheirOrder() throws Exception {
		deal(Arrays.asList(0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 48));
		// Starting from ids 0, 4, ..., 48, drag(0, 12) moves id 0 to the end, giving 4, 8, 12,
		// ..., 48, 0; slot 9 then holds 40, and drag(9, 2) puts it at slot 2, the order the
		// sort-done frame carries.
		drag(0, 12);
		drag(9, 2);
		act.findViewById(act.BTN_SORT_DONE).performClick();
		assertEquals(Arrays.asList(4, 8, 40, 12, 16, 20, 24, 28, 32, 36, 44, 48, 0),
				CommonVectorValue.parseFrom(receive(98)).getLstIntValue());
		assertEquals(View.VISIBLE, act.findViewById(act.BTN_SORT_AGAIN).getVisibility());
		act.findViewById(act.BTN_SORT_AGAIN).performClick();
		// Sort again sends an empty list on the same service 98 and brings the sort-done button
		// back.
		assertEquals(0, CommonVectorValue.parseFrom(receive(98)).getLstIntValue().size());
		assertEquals(View.VISIBLE, act.findViewById(act.BTN_SORT_DONE).getVisibility());
	}

	@Test
	public void aCompareLaysTheRowsAtTheSeatsAndTheResultShowsEveryHand() throws Exception {
		deal(Arrays.asList(0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 48));
		send(98, CommonVectorValue.newBuilder().addElementLstIntValue(1).addElementLstStringValue("an").build());
		// An int 1 with the name an on service 98 makes an's name field read Xếp xong.
		until(() -> act.player_9h.username.getText().toString().equals("Xếp xong"));

		send(99, CommonVectorValue.newBuilder().addElementLstIntValue(1).addElementLstIntValue(5)
				.addElementLstIntValue(9).addElementLstStringValue("an").build());
		send(99, CommonVectorValue.newBuilder().addElementLstIntValue(0).addElementLstIntValue(4)
				.addElementLstIntValue(8).addElementLstStringValue("me").build());
		// Each 99 frame carries three card ids and a name; the dropped row reaching three cards
		// shows both were handled.
		until(() -> act.cards_dropped.getCards().size() == 3);
		assertEquals(Arrays.asList(1, 5, 9), ids(act.cards_9h));
		// me's three cards 0, 4 and 8 left the 13-card hand, leaving 10.
		assertEquals(10, act.cardsView6h.getCards().size());

		GambResultResponse.Builder result = GambResultResponse.newBuilder();
		result.addElementLstResult(GambPlayerResult.newBuilder().setUsername("me").setBalance(9000)
				.setMoney(-1000).setPoint(2).setLstCardId(new Vector<Integer>(Arrays.asList(0, 4, 8))).build());
		result.addElementLstResult(GambPlayerResult.newBuilder().setUsername("an").setBalance(11000)
				.setMoney(1000).setPoint(4).setLstCardId(new Vector<Integer>(Arrays.asList(1, 5, 9, 13)))
				.build());
		send(62, result.build());
		// Each player's points replace the name text, and me's result balance of 9000 becomes
		// BemContext's balance.
		until(() -> act.player_9h.username.getText().toString().equals("4 điểm"));
		assertEquals("2 điểm", act.player_6h.username.getText().toString());
		assertEquals(9000, BemContext.instance.balance);
		assertEquals(Arrays.asList(1, 5, 9, 13), ids(act.cards_9h));
		assertEquals(Arrays.asList(0, 4, 8), ids(act.cardsView6h));
		assertEquals(View.VISIBLE, act.findViewById(act.BTN_DONE).getVisibility());
	}

	/**
	 * Every player starts with a balance of 10000, and the screen name capitalizes the first
	 * letter, so an gives An.
	 */
	private static GambPlayer player(String name, int seat, int host) {
		return GambPlayer.newBuilder().setUsername(name).setScreenName(name.substring(0, 1).toUpperCase()
				+ name.substring(1)).setSeatPosition(seat).setIsHost(host).setBalance(10000).build();
	}

	private void deal(List<Integer> hand) throws Exception {
		// Sends the hand on service 54 with me's name, then waits until all 13 cards are in the 6h
		// view.
		send(54, CommonVectorValue.newBuilder().setLstIntValue(new Vector<Integer>(hand))
				.addElementLstStringValue("me").build());
		until(() -> act.cardsView6h.getCards().size() == 13);
		Thread.sleep(1500); // the deal's thread posts a card every 100 ms
		idle();
	}

	/** Drags the card of one slot of the hand onto another, as a finger would. */
	private void drag(int from, int to) {
		// Positions are window coordinates and each event is offset 2 px into a card so it lands
		// inside it; the move goes 40 px right of the down point, and the up lands on the target
		// slot.
		CardView card = act.cardsView6h.getCards().get(from);
		int[] a = new int[2];
		int[] b = new int[2];
		card.getLocationInWindow(a);
		act.cardsView6h.getCards().get(to).getLocationInWindow(b);
		touch(card, MotionEvent.ACTION_DOWN, a[0] + 2, a[1] + 2);
		touch(card, MotionEvent.ACTION_MOVE, a[0] + 40, a[1] + 2);
		touch(card, MotionEvent.ACTION_UP, b[0] + 2, b[1] + 2);
		idle();
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// downTime and eventTime are both now and metaState is 0; the event goes straight to the
		// card view.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static List<Integer> ids(CardsView cards) {
		List<Integer> ids = new ArrayList<Integer>();
		for (CardView c : cards.getCards()) {
			ids.add(c.getCardId());
		}
		return ids;
	}

	private void idle() {
		// Advances the main looper's clock by 2 s, so work posted with delays up to that long
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Lets the main looper run until the frames sent have reached the screen. */
	private void until(Callable<Boolean> done) throws Exception {
		// Up to 100 rounds of a 20 ms sleep and 2 s of looper time; the final assert fails the
		// test if done never held.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.call());
	}

	private void send(int service, AbstractOutputWriter message) throws Exception {
		byte[] body = message.toByteArray();
		out.write("K2".getBytes("US-ASCII"));
		out.writeInt(service);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	private byte[] receive(int service) throws Exception {
		// Reads one frame, failing on a wrong marker or a service other than the one expected; the
		// length prefix sizes the body.
		assertEquals("K2", new String(new byte[] { in.readByte(), in.readByte() }, "US-ASCII"));
		assertEquals(service, in.readInt());
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		return body;
	}
}
