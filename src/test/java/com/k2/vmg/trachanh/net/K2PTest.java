/*
 * Plays the game server over a loopback ServerSocket. connect points BemConfig at it, queues every
 * KEvent the session dispatches, accepts K2P's socket and waits for its first event. send and
 * receive frame a message as a two-byte ASCII magic, an int service, an int body length and the
 * body. close disconnects and clears the game code that a join can set.
 */
package com.k2.vmg.trachanh.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.JoinTableResponse;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K2P against a server socket on this machine, as the game server would talk to it. */
@RunWith(RobolectricTestRunner.class)
public class K2PTest {

	private ServerSocket server;
	private Socket peer;
	private DataInputStream in;
	private DataOutputStream out;
	private K2P session;
	/**
	 * Events are added on the session's reading thread and polled by the test, so a thread-safe
	 * blocking queue carries them across.
	 */
	private final BlockingQueue<KEvent> events = new LinkedBlockingQueue<KEvent>();

	@Before
	public void connect() throws Exception {
		// Port 0 lets the system pick a free port, which is then copied into BemConfig.PORT before
		// K2P connects.
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		BemConfig.HOST = "127.0.0.1";
		BemConfig.PORT = server.getLocalPort();
		session = new K2P();
		BemContext.instance.session = session;
		session.addEventListener(new IKEventListener() {
			public boolean dispatch(KEvent e) {
				events.add(e);
				return false;
			}

			public void connectionError(boolean free) {
			}
		});
		session.connect();
		peer = server.accept();
		in = new DataInputStream(peer.getInputStream());
		out = new DataOutputStream(peer.getOutputStream());
		// This event arrives before any frame is exchanged, so each test starts with an empty
		// queue.
		assertEquals(123654, nextEvent().getType());
	}

	@After
	public void close() throws Exception {
		session.disConnect();
		BemContext.instance.currentGameCode = "";
		peer.close();
		server.close();
	}

	@Test
	public void loginSendsTheAuthVectorForTheSeedAndHandsOnTheUser() throws Exception {
		BemConfig.CP = "k2tek";
		BemConfig.SUBCP = "sub";
		BemConfig.IMEI = "imei-1";
		session.login("alice", "secret");
		// The first login frame carries an empty body.
		assertEquals(0, receive(1).length);

		// Answering with a seed of 4242 makes the client send the auth vector, with the password
		// hashed against that seed.
		send("K2", 1, LoginResponse.newBuilder().setGenSeed(true).setSeedCode(4242).build());
		CommonVectorValue auth = CommonVectorValue.parseFrom(receive(1));
		// The order is user, hashed password, version, two platform strings, then CP, SUBCP and
		// IMEI from BemConfig.
		assertEquals(Arrays.asList("alice", Util.hashPassword("secret", 4242), "3.6.0", "Android", "ANDROID", "k2tek",
				"sub", "imei-1"), auth.getLstStringValue());
		assertFalse("secret".equals(auth.getLstStringValue().get(1)));

		User user = User.newBuilder().setUsername("alice").setScreenName("Alice").setBalance(5000).setGender(2)
				.setUserStatus("pw").build();
		// Payment 1 | 8 = 9 turns on hasSms and hasCardMobi but leaves hasCardVina off.
		send("K2", 1, LoginResponse.newBuilder().setPayment(1 | 8).setUser(user).addElementLstDisableGame("lieng")
				.build());
		KEvent loggedIn = nextEvent();
		// Only this second answer, the one with a user, reaches listeners, as event type 3
		// carrying the whole LoginResponse.
		assertEquals(3, loggedIn.getType());
		User got = ((LoginResponse) loggedIn.getObject()).getUser();
		assertEquals("alice", got.getUsername());
		assertEquals("Alice", got.getScreenName());
		assertEquals(5000, got.getBalance());
		assertEquals(2, got.getGender());
		assertEquals("pw", got.getUserStatus());
		assertTrue(BemConfig.hasSms && BemConfig.hasCardMobi && !BemConfig.hasCardVina);
		assertEquals(Arrays.asList("lieng"), BemContext.instance.disableGames);
	}

	@Test
	public void aFrameWithABadMagicStopsTheReadingThread() throws Exception {
		// A well-formed frame is dispatched with its service as the event type and the decoded
		// string as its first argument.
		send("K2", 63996, CommonString.newBuilder().setValue("xin chào").build());
		KEvent toast = nextEvent();
		assertEquals(63996, toast.getType());
		assertEquals("xin chào", toast.getArgs()[0]);

		// A frame whose magic is not "K2" makes the session drop the connection. The loop waits up
		// to 5 seconds for that, and no event may be dispatched for the frame.
		send("XX", 63996, CommonString.newBuilder().setValue("lost").build());
		long deadline = System.currentTimeMillis() + 5000;
		while (session.isConnected() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertFalse(session.isConnected());
		assertNull(events.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	public void aJoinAnswerSetsTheGameFromItsTurnWhenNoneIsChosen() throws Exception {
		session.joinTable(7, "");
		CommonVectorValue join = CommonVectorValue.parseFrom(receive(51));
		assertEquals(Arrays.asList(7), join.getLstIntValue());

		// The turn in the join answer becomes currentGameCode, which close clears so the next test
		// starts with none chosen.
		send("K2", 51, JoinTableResponse.newBuilder().setTurn("phom").setBlind(500)
				.setTableName("Bàn 7").build());
		KEvent joined = nextEvent();
		assertEquals(5, joined.getType());
		assertEquals("phom", BemContext.instance.currentGameCode);
		assertEquals(500, joined.getArgs()[1]);
		assertEquals("Bàn 7", joined.getArgs()[2]);
	}

	private KEvent nextEvent() throws InterruptedException {
		// A 5-second bound makes a missing event fail the test rather than hang it.
		KEvent e = events.poll(5, TimeUnit.SECONDS);
		assertTrue("no event", e != null);
		return e;
	}

	private void send(String magic, int service, AbstractOutputWriter message) throws Exception {
		byte[] body = message.toByteArray();
		out.write(magic.getBytes("US-ASCII"));
		out.writeInt(service);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	private byte[] receive(int service) throws Exception {
		// Every frame the client sends must open with the same "K2" magic that the server side
		// writes.
		assertEquals("K2", new String(new byte[] { in.readByte(), in.readByte() }, "US-ASCII"));
		assertEquals(service, in.readInt());
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		return body;
	}
}
