/*
 * Opens the friends screen against a LocalServer and plays the server. The screen's requests are
 * read by service number, answers are sent as protobuf lists, and LocalServer.waitFor blocks until
 * the list adapter holds the rows. The friend tab is covered by clicking a row, deleting and
 * searching; the mail tab by reading, marking read and answering a mail. Two more tests check row
 * views: an avatar load that finishes after the adapter's list was replaced, and a mail row whose
 * content string is empty.
 */
package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.ListMessageResponse;
import com.k2.vmg.trachanh.proto.ListUserResponse;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.views.MailView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import k2.bem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Friend2ActivityTest {
	private LocalServer server;
	private Friend2Activity friends;

	@Before
	public void open() throws Exception {
		server = new LocalServer();
		friends = server.open(Friend2Activity.class, new Intent());
		// Opening the screen requests the friend list with an empty string on service 30, so each
		// test starts past that request.
		assertEquals("", CommonString.parseFrom(server.receive(30)).getValue());
	}

	@After
	public void close() throws Exception {
		server.close();
	}

	@Test
	public void friendsAreListedShownSearchedAndDeleted() throws Exception {
		server.send(30, ListUserResponse.newBuilder()
				.addElementLstUser(User.newBuilder().setUsername("binh").setOnline(-1).setGender(2).build())
				.addElementLstUser(User.newBuilder().setUsername("an").setOnline(1).setGameName("phom")
						.setGender(1).build()).build());
		final ListView list = (ListView) friends.findViewById(R.id.friend_scrollView);
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				// Rows arrive from the answer asynchronously, so the test waits for both users to
				// be in the adapter before clicking.
				return list.getAdapter().getCount() == 2;
			}
		});
		// Row 0 shows an although binh was sent first, so the rows are not kept in arrival order.
		shadowOf(list).performItemClick(0);
		assertEquals(View.VISIBLE, friends.findViewById(R.id.layout_content).getVisibility());
		assertEquals("an", text(R.id.player_name));
		// The game name phom from the answer is shown as Phỏm.
		assertEquals("Đang chơi: Phỏm", text(R.id.playing));
		friends.findViewById(R.id.deleteFriend).performClick();
		// Deleting sends the shown friend's name on service 17.
		assertEquals("an", CommonString.parseFrom(server.receive(17)).getValue());

		((EditText) friends.findViewById(R.id.edt_username)).setText("cu");
		friends.searchFriend(null);
		CommonVectorValue search = CommonVectorValue.parseFrom(server.receive(83));
		assertEquals(Arrays.asList("cu"), search.getLstStringValue());
	}

	@Test
	public void aMailIsReadMarkedAndAnswered() throws Exception {
		BemConfig.unRead = 1;
		friends.showTab(friends.findViewById(R.id.tab_mail));
		// Opening the mail tab requests [0, 0] on service 12.
		assertEquals(Arrays.asList(0, 0), CommonVectorValue.parseFrom(server.receive(12)).getLstIntValue());
		// A mail carries its id 7 and a second int, then sender, title, content and date as
		// strings.
		server.send(12, ListMessageResponse.newBuilder().addElementLstMessage(CommonVectorValue.newBuilder()
				.addElementLstIntValue(7).addElementLstIntValue(0).addElementLstStringValue("an")
				.addElementLstStringValue("Chào").addElementLstStringValue("Tối chơi phỏm nhé")
				.addElementLstStringValue("01/01").build()).build());
		final ListView list = (ListView) friends.findViewById(R.id.mail_scrollView);
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 1;
			}
		});
		shadowOf(list).performItemClick(0);
		// Opening the mail sends its id 7 on service 21 and lowers BemConfig.unRead from 1 to 0.
		assertEquals(7, CommonInt.parseFrom(server.receive(21)).getValue());
		assertEquals(0, BemConfig.unRead);
		assertEquals("Tối chơi phỏm nhé",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());

		ShadowDialog.getLatestDialog().findViewById(R.id.reply).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_mail)).setText("Ok");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_mail_title)).setText("Re: Chào");
		ShadowDialog.getLatestDialog().findViewById(R.id.set).performClick();
		// The reply goes out on service 11 as content, recipient (the mail's sender) and title, in
		// that order.
		assertEquals(Arrays.asList("Ok", "an", "Re: Chào"),
				CommonVectorValue.parseFrom(server.receive(11)).getLstStringValue());
	}

	private String text(int id) {
		return ((TextView) friends.findViewById(id)).getText().toString();
	}

	@Test
	public void anAvatarLoadedAfterAShorterListGoesToItsOwnFriend() throws Exception {
		server.send(30, ListUserResponse.newBuilder().addElementLstUser(User.newBuilder().setUsername("an").build())
				.addElementLstUser(User.newBuilder().setUsername("binh").setImgAvatar(new File("res/drawable/card_7_d.png")
						.toURI().toString()).build()).build());
		final ListView list = (ListView) friends.findViewById(R.id.friend_scrollView);
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// Keeps the adapter's list as it was when binh's row is drawn, before the list is replaced
		// below.
		List<com.k2.vmg.trachanh.data.User> shown = friends.friendAdapter.myArray;
		list.getAdapter().getView(1, null, list);
		// Waits up to 250 × 20 ms = 5 s for the image load started by getView to post its result
		// to the main looper.
		for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		// The list is swapped for a shorter one before the posted result runs; the assertion then
		// checks that the avatar still reached binh's own User object in the kept list.
		friends.friendAdapter.myArray = shown.subList(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shown.get(1).getAvatar());
	}

	@Test
	public void aMailWithoutAnAvatarShowsTheDefaultOne() throws Exception {
		friends.showTab(friends.findViewById(R.id.tab_mail));
		server.receive(12);
		server.send(12, ListMessageResponse.newBuilder().addElementLstMessage(CommonVectorValue.newBuilder()
				.addElementLstIntValue(7).addElementLstIntValue(0).addElementLstStringValue("an")
				.addElementLstStringValue("Chào").addElementLstStringValue("").addElementLstStringValue("01/01").build()).build());
		final ListView list = (ListView) friends.findViewById(R.id.mail_scrollView);
		LocalServer.waitFor(new LocalServer.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// Even with an empty content string, the row's avatar image gets a drawable.
		assertNotNull(((MailView) list.getAdapter().getView(0, null, list)).avatar.getDrawable());
	}
}
