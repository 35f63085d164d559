/*
 * The friend and mail lists live in two adapters whose myArray is replaced wholesale by each
 * server reply, and taps index into whatever array was set last. Every request first shows the
 * loading overlay, and the matching reply in dispatchEvent hides it. currentFriend links the
 * friend panel to the write and delete actions. BemConfig.unRead is a counter shared with other
 * screens, and the mail code both decrements it and redraws the badge from it.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.adapter.FriendAdapter;
import com.k2.vmg.trachanh.adapter.MailAdapter;
import com.k2.vmg.trachanh.data.FriendList;
import com.k2.vmg.trachanh.data.FriendResponse;
import com.k2.vmg.trachanh.data.Message;
import com.k2.vmg.trachanh.data.TopLevel;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.ListMessageResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

/**
 * Friends and mail. The friend tab lists the friends (30 → event 31) or the players found by name
 * (83 → event 83); a chosen one shows in layout_content, where he can be written to or deleted
 * (17 → event 32). The mail tab lists the mailbox (12 → event 19, one CommonVectorValue a mail:
 * i[id, read], s[sender, title, content, date]); a mail opens in dialog_read_mail, which marks it
 * read (21) and can reply or delete it (13 → event 35). Sending (11) answers with event 34.
 */
public class Friend2Activity extends BaseActivity {
	/**
	 * Holds the friend list or the search results, whichever arrived last; the item click reads
	 * from the same array.
	 */
	FriendAdapter friendAdapter;
	MailAdapter mailAdapter;
	View friendTab, mailTab, layoutContent;
	/**
	 * Set only by showFriend; writeMail and the delete button act on it.
	 */
	User currentFriend;

	@Override
	protected void init() {
		setContentView(R.layout.activity_friend);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		friendTab = findViewById(R.id.profile);
		mailTab = findViewById(R.id.achivement);
		layoutContent = findViewById(R.id.layout_content);
		findViewById(R.id.deleteFriend).setOnClickListener(this);
		// Draws the badge from the shared unread counter before any mail is loaded.
		showUnread();

		friendAdapter = new FriendAdapter(this);
		ListView friends = (ListView) findViewById(R.id.friend_scrollView);
		friends.setAdapter(friendAdapter);
		friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the array currently in the adapter, so it picks from search
				// results when a search replaced the friend list.
				showFriend(friendAdapter.myArray.get(position));
			}
		});
		mailAdapter = new MailAdapter(this);
		ListView mails = (ListView) findViewById(R.id.mail_scrollView);
		mails.setAdapter(mailAdapter);
		mails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				readMail(mailAdapter.myArray.get(position));
			}
		});
		// The overlay stays until LIST_FRIEND_RECEIVED hides it.
		showLoadingNow();
		BemContext.instance.session.getListFriend("");
	}

	public void showTab(View v) {
		// Any view other than tab_mail selects the friend tab.
		boolean mail = v.getId() == R.id.tab_mail;
		friendTab.setVisibility(mail ? View.GONE : View.VISIBLE);
		mailTab.setVisibility(mail ? View.VISIBLE : View.GONE);
		showLoadingNow();
		// Each tab switch asks the server again instead of reusing the adapter's old data.
		if (mail) {
			BemContext.instance.session.getMessage(0, 0);
		} else {
			BemContext.instance.session.getListFriend("");
		}
	}

	public void searchFriend(View v) {
		// Trimmed, so a name made only of spaces counts as empty and is refused.
		String name = ((EditText) findViewById(R.id.edt_username)).getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(this, "Bạn cần phải nhập tên người chơi", 3000).show();
		} else {
			showLoadingNow();
			BemContext.instance.session.searchFriend(0, name);
		}
	}

	public void writeMail(View v) {
		showDialogSendMail(currentFriend.getUsername());
	}

	@Override
	public void onClick(View v) {
		// Only the delete button is registered with this listener in init; the outcome arrives as
		// DELETE_FRIEND_STATUS_RECEIVED.
		if (v.getId() == R.id.deleteFriend) {
			showLoadingNow();
			BemContext.instance.session.deleteFriend(currentFriend.getUsername());
		}
	}

	protected void showFriend(User user) {
		currentFriend = user;
		// The screen name is shown when it is non-null and non-empty, else the username; the birth
		// line is left blank when there is no birthday.
		layoutContent.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.player_name)).setText(user.screen_name != null
				&& !user.screen_name.isEmpty() ? user.screen_name : user.getUsername());
		((TextView) findViewById(R.id.player_birth)).setText(user.getBirthDay() == null ? "" : "Ngày sinh: " + user.getBirthDay());
		TextView playing = (TextView) findViewById(R.id.playing);
		// A non-empty gameCode wins over the online flag; only without one does the line say
		// online-but-idle or offline.
		if (user.gameCode != null && !user.gameCode.equals("")) {
			playing.setText("Đang chơi: " + Util.getGameTitle(user.gameCode));
		} else {
			playing.setText(user.isOnline() ? "Đang không chơi game nào!" : "Offline");
		}
		((ImageView) findViewById(R.id.gender)).setImageResource(user.getGender() == 1
				? R.drawable.icon_male : R.drawable.icon_female);
		// Gender 1 picks the male icon and default avatar; every other value picks the female
		// ones. A loaded avatar drawable takes precedence over the default.
		ImageView avatar = (ImageView) findViewById(R.id.avatar);
		if (user.getAvatar() != null) {
			avatar.setImageDrawable(user.getAvatar());
		} else {
			avatar.setImageResource(user.getGender() == 1 ? R.drawable.ava_mini : R.drawable.ava_mini_girl);
		}
	}

	protected void readMail(final Message mail) {
		// Only an unread mail changes anything, so reopening a mail sends no second readMessage.
		// The flag, counter, badge and row are updated locally before the server is told.
		if (!mail.read) {
			mail.read = true;
			// The guard keeps the shared counter at zero or above, even if it was already zero
			// when this unread mail was opened.
			if (BemConfig.unRead > 0) {
				BemConfig.unRead--;
			}
			showUnread();
			mailAdapter.notifyDataSetChanged();
			BemContext.instance.session.readMessage(mail.id);
		}
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// The animation style is set on the window attributes before the content and show, so it
		// applies to this dialog's appearance.
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_read_mail);
		((TextView) dialog.findViewById(R.id.title)).setText(mail.sender + ": " + mail.title);
		((TextView) dialog.findViewById(R.id.content)).setText(mail.content);
		dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply is addressed to the mail's sender.
				dialog.dismiss();
				showDialogSendMail(mail.sender);
			}
		});
		dialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showLoadingNow();
				// The server answers with DELETE_MESSAGE, which reloads the mailbox; the overlay
				// shown here is hidden only when that MESSAGE_LIST arrives.
				BemContext.instance.session.deleteMessage(mail.id);
			}
		});
		dialog.show();
	}

	protected void showDialogSendMail(final String to) {
		// The title and content fields are final locals so the send button's listener can read
		// them when it is clicked.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_send_mail);
		((TextView) dialog.findViewById(R.id.title)).setText("Gửi thư tới " + to);
		final EditText title = (EditText) dialog.findViewById(R.id.edt_mail_title);
		final EditText content = (EditText) dialog.findViewById(R.id.edt_mail);
		dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the content is required; an empty title is sent as it is. The dialog closes
				// without waiting, and SEND_MESSAGE_RESULT_RECEIVED later hides the overlay and
				// shows the server's text.
				if (content.getText().toString().length() > 0) {
					showLoadingNow();
					// Argument order is recipient, content, then title.
					BemContext.instance.session.sendMessage(to, content.getText().toString(),
							title.getText().toString());
					dialog.dismiss();
				} else {
					Toast.makeText(Friend2Activity.this, "Bạn cần phải điền nội dung thư", 3000).show();
				}
			}
		});
		dialog.show();
	}

	protected void showUnread() {
		// The badge is hidden when the counter is zero or negative, but the number text is updated
		// either way.
		findViewById(R.id.notify_msg).setVisibility(BemConfig.unRead >= 1 ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.num_msg)).setText(BemConfig.unRead + "");
	}

	@Override
	protected void receiveData() {
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		case KEvent.LIST_FRIEND_RECEIVED:
			hideLoading();
			// The friend list replaces whatever was shown, including earlier search results.
			friendAdapter.myArray = ((FriendList) event.getArgs()[0]).vFriend;
			friendAdapter.notifyDataSetChanged();
			break;
		case KEvent.SEARCH_FRIEND_RECEIVED: {
			hideLoading();
			Vector<?> vTop = (Vector<?>) event.getArgs()[0];
			// Only the first TopLevel's users are shown; an empty reply clears the list rather
			// than keeping the old one.
			friendAdapter.myArray = vTop.size() > 0 ? ((TopLevel) vTop.get(0)).vUser : new Vector<User>();
			friendAdapter.notifyDataSetChanged();
			break;
		}
		case KEvent.DELETE_FRIEND_STATUS_RECEIVED: {
			hideLoading();
			FriendResponse rp = (FriendResponse) event.getArgs()[0];
			// The server's message is shown whether or not deletion succeeded; only success hides
			// the panel and reloads the list.
			showPopupMessage(rp.message);
			if (rp.success) {
				layoutContent.setVisibility(View.INVISIBLE);
				BemContext.instance.session.getListFriend("");
			}
			break;
		}
		case KEvent.MESSAGE_LIST: {
			hideLoading();
			Vector<?> vMsg = ((ListMessageResponse) event.getObject()).getLstMessage();
			List<Message> mails = new ArrayList<Message>();
			// Each entry is read by fixed index. For example, i = [17, 0] and s = [sender, title,
			// content, date] give mail 17, unread; any read value other than 1 counts as unread.
			for (int i = 0; i < vMsg.size(); i++) {
				CommonVectorValue cvv = (CommonVectorValue) vMsg.get(i);
				Message m = new Message();
				m.id = cvv.getLstIntValue().get(0);
				m.read = cvv.getLstIntValue().get(1) == 1;
				m.sender = cvv.getLstStringValue().get(0);
				m.title = cvv.getLstStringValue().get(1);
				m.content = cvv.getLstStringValue().get(2);
				m.date = cvv.getLstStringValue().get(3);
				mails.add(m);
			}
			// A new list replaces the adapter's list, so read flags set locally before the reload
			// come from the server again.
			mailAdapter.myArray = mails;
			mailAdapter.notifyDataSetChanged();
			break;
		}
		case KEvent.SEND_MESSAGE_RESULT_RECEIVED:
			hideLoading();
			showPopupMessage((String) event.getArgs()[0]);
			break;
		case KEvent.DELETE_MESSAGE:
			// No hideLoading here; the reload's MESSAGE_LIST reply hides the overlay.
			BemContext.instance.session.getMessage(0, 0);
			break;
		}
	}

	@Override
	protected boolean onKeyBack() {
		// The back key returns to the previous activity.
		back2Activity();
		return false;
	}
}
