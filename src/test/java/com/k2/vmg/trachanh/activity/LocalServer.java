package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.IKEventListener;
import com.k2.vmg.trachanh.net.K2P;
import com.k2.vmg.trachanh.net.KEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A game server on this machine that the client's session is connected to, for the screens' tests. */
class LocalServer {
	private ServerSocket server;
	private Socket peer;
	private DataInputStream in;
	private DataOutputStream out;
	private List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	LocalServer() throws Exception {
		// Port 0 picks a free port. The socket takes one pending connection and listens on
		// loopback only.
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// The client config must point here before the session connects.
		BemConfig.HOST = "127.0.0.1";
		BemConfig.PORT = server.getLocalPort();
		K2P session = new K2P();
		BemContext.instance.session = session;
		session.addEventListener(new IKEventListener() {
			public boolean dispatch(KEvent e) {
				return false;
			}

			public void connectionError(boolean free) {
			}
		});
		session.connect();
		// Waits for the client's connection if it has not arrived yet.
		peer = server.accept();
		// A 5 s read timeout makes a missing frame fail instead of hanging.
		peer.setSoTimeout(5000);
		in = new DataInputStream(peer.getInputStream());
		out = new DataOutputStream(peer.getOutputStream());
	}

	/** Opens a screen; close() takes it down again, so that its threads leave the next test alone. */
	<T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen,
				intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
		opened.add(c);
		return c.get();
	}

	/**
	 * The body of the next frame of this service that the client sends, the others skipped. The
	 * main looper runs meanwhile, as the screens answer events there.
	 */
	byte[] receive(int service) throws Exception {
		while (true) {
			waitFor(new Condition() {
				public boolean holds() throws Exception {
					// Polling available() lets the main looper run, whereas a blocking read would
					// stall screens that must send the frame.
					return in.available() > 0;
				}
			});
			// Frame layout, as in send(): a 2-byte "K2" marker, an int service id, an int body
			// length, then the body.
			in.readFully(new byte[2]);
			int id = in.readInt();
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			if (id == service) {
				return body;
			}
		}
	}

	void send(int service, AbstractOutputWriter message) throws Exception {
		byte[] body = message.toByteArray();
		out.write("K2".getBytes("US-ASCII"));
		out.writeInt(service);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	/** Runs the main looper until the condition holds, as events reach the screens through it. */
	static void waitFor(Condition c) throws Exception {
		// Waits up to 5 s, polling every 20 ms, then fails with "timed out".
		long deadline = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.holds()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	void close() throws Exception {
		// Screens come down before the session disconnects, so their threads stop first.
		for (ActivityController<? extends Activity> c : opened) {
			c.pause().stop().destroy();
		}
		BemContext.instance.session.disConnect();
		peer.close();
		server.close();
	}
}
