/*
 * Opens the remaining screens against a LocalServer session and checks each one starts and keeps
 * running. Every layout must hold a view with id table, and the share screen must show the URL it
 * was given. The splash test serves a JSON config from a small HTTP server on a thread. It waits
 * until the advertised address is applied, then restores the URL and checks that
 * setupConfigDefault sets the flags and the CP value. The last tests cover phone formatting of a
 * short number and the wake lock across stop and restart.
 */
package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.Splash;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import k2.bem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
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
	@SuppressWarnings("unchecked")
	public void eachScreenOpensWithItsLayout() throws Exception {
		// All fourteen screens open through the server, so the session is shared and @After takes
		// each one down.
		List<Class<? extends Activity>> screens = Arrays.asList(LoginActivity.class, DangKyActivity.class, SelectGenderActivity.class,
				GamesActivity.class, TablesActivity.class, ProfileActivity.class, ChangePassActivity.class,
				NotifyActivity.class, NapTienActivity.class, ForumActivity.class, FeedBackActivity.class,
				Friend2Activity.class, HelpActivity.class, MissionActivity.class);
		for (Class<? extends Activity> screen : screens) {
			open(screen, new Intent());
		}
		// The top-player screen is opened once for each of its three modes.
		for (String top : new String[] { "rich", "level", "vip" }) {
			open(TopPlayerActivity.class, new Intent().putExtra("top_player", top));
		}
		Activity share = open(ShareLinkActivity.class,
				new Intent().putExtra("url", "http://invite.example/u").putExtra("koin", 500));
		assertEquals("http://invite.example/u", ((TextView) share.findViewById(R.id.txt_link)).getText().toString());
	}

	/** Splash takes its server from the config URL, set here to this machine, and its settings from assets. */
	@Test
	public void splashOpensAndReadsTheSettingsFile() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back into the config
		// URL.
		final ServerSocket http = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		final String json = "{\"server\":[{\"id\":1,\"n\":\"A\",\"ip\":\"127.0.0.1:1\",\"st\":0}],\"show\":0,\"ga\":0}";
		// The thread answers every connection with the same response. It ends when http.close
		// makes accept throw, which is why the exception is swallowed.
		new Thread() {
			public void run() {
				try {
					while (true) {
						Socket s = http.accept();
						OutputStream out = s.getOutputStream();
						// A bare HTTP/1.0 status line with no headers; closing the socket marks
						// the end of the body.
						out.write(("HTTP/1.0 200 OK\r\n\r\n" + json).getBytes("UTF-8"));
						s.close();
					}
				} catch (Exception e) {
				}
			}
		}.start();
		// The old URL is kept so it can be restored after the check.
		String config = BemConfig.URL_SERVER;
		BemConfig.URL_SERVER = "http://127.0.0.1:" + http.getLocalPort() + "/config?os=";
		// Both flags start false so the later check shows setupConfigDefault set them.
		BemConfig.hasFaceBook = false;
		BemConfig.hasForum = false;
		Splash splash = (Splash) open(Splash.class, new Intent());
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				return BemConfig.PORT == 1;
			}
		});
		http.close();
		BemConfig.URL_SERVER = config;
		splash.setupConfigDefault();
		assertTrue(BemConfig.hasFaceBook && BemConfig.hasForum);
		assertEquals("k2tek", BemConfig.CP);
	}

	private Activity open(Class<? extends Activity> screen, Intent intent) {
		Activity a = server.open(screen, intent);
		// The screen's name is the assertion message, so a failure names the screen that broke.
		assertNotNull(screen.getName(), a.findViewById(R.id.table));
		assertFalse(screen.getName(), a.isFinishing());
		return a;
	}

	@Test
	public void aShortPhoneNumberIsShownAsItIs() {
		// A three-digit number is returned unchanged.
		assertEquals("113", server.open(LoginActivity.class, new Intent()).formatPhoneNumber("113"));
	}

	@Test
	public void aStoppedScreenKeepsNoWakeLockAndTakesItAgainWhenBack() {
		// This controller is built outside server.open, so the test destroys it itself. Stopping
		// must release the wake lock the screen took.
		ActivityController<ChangePassActivity> c = Robolectric.buildActivity(ChangePassActivity.class).setup().pause().stop();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertFalse(lock.isHeld());
		// Restarting and resuming takes the same lock object again.
		c.restart().start().resume();
		assertTrue(lock.isHeld());
		c.pause().stop().destroy();
	}
}
