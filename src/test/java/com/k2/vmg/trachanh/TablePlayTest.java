/*
 * Drives the app through the phom lobby with the Start rule, whose server the tests both query
 * through app.server and reach directly over a second socket. Each test first calls
 * toThePhomTables, then clicks through a table's screens by view id. It checks both the text on
 * screen and the table record the server keeps for the account demo. send writes the same framed
 * messages the app exchanges, so a test can act as a second player.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.sound.SoundManager;

import java.io.DataOutputStream;
import java.net.Socket;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The host's settings of a table, the sound's switch in its menu and the invitations to it, from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TablePlayTest {

	@Rule
	public final Start app = new Start();

	/**
	 * Logs in, opens the first choice under game_phom and waits for the table list; every test
	 * here starts with it.
	 */
	void toThePhomTables() throws Exception {
		app.logIn(800);
		app.steps("click game_phom", "click tracks 0");
		app.see("TablesActivity");
	}

	@Test
	public void anInvitationLeadsToTheTable() throws Exception {
		toThePhomTables();
		// another player, a guest on a second connection, sits at table 3 and invites demo there
		Socket other = new Socket("127.0.0.1", app.server.tcpPort());
		DataOutputStream out = new DataOutputStream(other.getOutputStream());
		// The second connection writes frames on services 357, 354, 51 and 67 in that order, as
		// the comment above describes; the invitation is checked only after all four are written.
		send(out, 357, StandInServer.vector(new int[0], "imei-2", "Khách", "0", "Android", "ANDROID", "3.6.0", "", "", "imei-2"));
		send(out, 354, CommonString.newBuilder().setValue("phom").build());
		send(out, 51, StandInServer.vector(new int[] { 2 }, ""));
		send(out, 67, CommonString.newBuilder().setValue("demo").build());
		app.see("mời bạn vào bàn 3");
		app.step("click btn_ok");
		app.see("GamePhomActivity");
		// After the OK, demo's table record on the server is the same one the guest's account,
		// khach1001, sits at.
		assertEquals(app.server.accounts.get("khach1001").table(), app.server.accounts.get("demo").table());
		other.close();
	}

	@Test
	public void aServerPlayerInvitedToAnEmptySeatSitsDown() throws Exception {
		toThePhomTables();
		app.step("click table_scrollView 1");
		app.see("GamePhomActivity");
		app.step("click player_12h");
		app.see("listview");
		app.step("click listview 0");
		app.see("player_12h, avatar, real_avatar");
		// Table 1 opens with two seats, as theHostSetsHisTableAndKicksAPlayer asserts, so three
		// means the chosen player took the empty seat.
		assertEquals(3, app.server.accounts.get("demo").table().seats.size());
	}

	@Test
	public void theSoundIsSwitchedOffAndOnAgain() throws Exception {
		toThePhomTables();
		app.step("click table_scrollView 0");
		app.see("GamePhomActivity");
		app.steps("click btn_back", "click 1004", "drag sliderOnOffVibrate 600 100");
		// Dragging the slider to x 600 turns SoundManager.soundOn off, and dragging it back to x 0
		// turns it on again.
		assertFalse(SoundManager.soundOn);
		app.step("drag sliderOnOffVibrate 0 100");
		assertTrue(SoundManager.soundOn);
	}

	/**
	 * Frame layout: the two ASCII bytes K2, the service as a 4-byte big-endian int, the body
	 * length as another, then the protobuf body, so a 5-byte body makes a 15-byte frame; flushing
	 * sends it at once.
	 */
	static void send(DataOutputStream out, int service, AbstractOutputWriter m) throws Exception {
		byte[] body = m.toByteArray();
		out.write(new byte[] { 'K', '2' });
		out.writeInt(service);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	@Test
	public void theHostSetsHisTableAndKicksAPlayer() throws Exception {
		toThePhomTables();
		app.step("click table_scrollView 1");
		app.see("GamePhomActivity");
		StandInServer.Table t = app.server.accounts.get("demo").table();
		// The kick at the end must leave one seat, so the starting count of two is checked first.
		assertEquals(2, t.seats.size());
		app.step("click btn_options");
		app.step("click 1102");
		app.step("type edt_pass abc");
		app.step("click set");
		app.see("Bàn đã đặt mật khẩu");
		app.step("click btn_options");
		app.step("click 1103");
		app.step("click listview 0");
		app.see("Bàn 2 chơi tối đa 2 người");
		app.step("click btn_options");
		app.step("click 1105");
		app.see("chế độ chơi nhanh");
		app.step("click btn_options");
		app.step("click 1101");
		app.step("click listview 0");
		app.see("bị kick khỏi bàn");
		// Each menu choice changed the server's table record: the typed password, a maximum of two
		// players, quick play on, and one seat fewer after the kick.
		assertEquals("abc", t.pass);
		assertEquals(2, t.max);
		assertTrue(t.quick);
		assertEquals(1, t.seats.size());
	}
}
