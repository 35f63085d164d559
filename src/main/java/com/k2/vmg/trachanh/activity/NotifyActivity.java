/*
 * Shows a list of notices and guides and opens the one the user picks. init shows a loading
 * indicator and asks the session for content; the reply arrives in dispatchEvent as a
 * FORUM_CONTENT_RECEIVED event, which builds the rows and their click handling. Notice text is
 * read from BemContext.instance.listTitle and listContent, while guide titles and urls come from
 * the event's string list. Going back through backActivity, or closing a notice dialog, clears
 * BemContext.instance.isNewNotify.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.adapter.Notify;
import com.k2.vmg.trachanh.adapter.NotifyAdapter;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.ListMessageResponse;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.EventView;

import java.util.ArrayList;
import java.util.Vector;

import k2.bem.R;

public class NotifyActivity extends BaseActivity {

	ListView listView;
	ArrayList<Notify> notifyList;

	NotifyAdapter notifyAdapter;
	Bitmap newNotifyIcon;
	EventView currentLayoutEvent;
	ListMessageResponse lstMsgProto;
	Vector vMsgProto;

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void backActivity(View view) {
		super.backActivity(view);
		back2Activity();
		// Cleared after navigation is requested, marking the notices as seen.
		BemContext.instance.isNewNotify = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Thông báo");
	}

	/**
	 * i indexes BemContext.instance.listContent and listTitle together, so both lists must hold an
	 * entry at i. A new dialog is created on every call.
	 */
	public void showDiaLogEvent(int i) {
		final Dialog mDialogEvents = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		mDialogEvents.setContentView(R.layout.dialog_event2);
		TextView content = (TextView) mDialogEvents.findViewById(R.id.content);
		TextView title = (TextView) mDialogEvents.findViewById(R.id.title);
		content.setText(BemContext.instance.listContent.get(i));
		title.setText(BemContext.instance.listTitle.get(i));
		mDialogEvents.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialogEvents.dismiss();
						BemContext.instance.isNewNotify = false;
					}
				});
		mDialogEvents.show();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_notify);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		listView = (ListView) findViewById(R.id.lv_List);
		notifyList = new ArrayList<Notify>();

		newNotifyIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.new_notify);
		addNotification();
		// The indicator is hidden only in the FORUM_CONTENT_RECEIVED case of dispatchEvent.
		showLoadingNow();
		BemContext.instance.session.notifyContent();
	}

	@Override
	protected void receiveData() {

	}

	@Override
	public void dispatchEvent(KEvent ev) {

		super.dispatchEvent(ev);
		switch (ev.getType()) {
		
		case KEvent.FORUM_CONTENT_RECEIVED: {
			hideLoading();
			ArrayList<String> listTitle = new ArrayList<String>();
			ArrayList<String> listUrl = new ArrayList<String>();
			CommonVectorValue rs = (CommonVectorValue) ev.getObject();
			// The string list alternates title and url
			for (int i = 0; i < rs.getLstStringValue().size(); i = i + 2) {
				listTitle.add(rs.getLstStringValue().get(i).toString());
				System.out.println("Title1:  "
						+ rs.getLstStringValue().get(i).toString());

			}
			// Odd positions hold the urls, so when the string count is odd the last title has no
			// url.
			for (int i = 1; i < rs.getLstStringValue().size(); i = i + 2) {
				listUrl.add(rs.getLstStringValue().get(i).toString());
			}
			// Walks backwards but keeps only indices below five, so with seven notices the rows
			// are notices 4, 3, 2, 1 and 0. The guide rows that follow are also capped at five.
			for (int i = BemContext.instance.listTitle.size() - 1; i >= 0; i--) {
				if (i < 5) {
					notifyList.add(new Notify(BemContext.instance.listTitle
							.get(i), newNotifyIcon));
				}
			}
			for (int i = 0; i < listTitle.size(); i++) {
				if (i < 5) {
					notifyList.add(new Notify(listTitle.get(i).toString(),
							newNotifyIcon));
				}

			}

			// Built from the finished list, with notices first and guides after, matching the row
			// arithmetic in the click listener.
			notifyAdapter = new NotifyAdapter(this, notifyList);
			notifyAdapter.notifyDataSetChanged();
			listView.setAdapter(notifyAdapter);

			// Only the first five notices are rows.
			final int notices = Math.min(BemContext.instance.listTitle.size(), 5);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> gridView, View arg1,
						int pos, long arg3) {
					// Rows below notices are notices in reverse order, and later rows are
					// guides. With three notices, row 0 opens notice 2 and row 4 opens url 1. A
					// guide with no url opens nothing.
					if (pos < notices) {
						System.out.println("Thong bao: ");
						showDiaLogEvent(notices
								- 1 - pos);
					} else if (pos - notices < listUrl.size()) {
						System.out.println("Huong dan: "
								+ listUrl.get(pos
										- notices));
						// Sets the shared flag and passes the url as the extra "key" before
						// starting ForumActivity; finish then closes this screen.
						BemContext.instance.is_Notify_Forum = true;
						Intent intent = new Intent(NotifyActivity.this,
								ForumActivity.class);
						intent.putExtra("key",
								listUrl.get(pos
										- notices));
						startActivity(intent);
						finish();
					}

				}
			});
		}
			break;
		case KEvent.MESSAGE_LIST: {
			// Keeps the message list response and its vector of messages in fields.
			lstMsgProto = (ListMessageResponse) ev.getObject();
			vMsgProto = lstMsgProto.getLstMessage();

			break;
		}
		default:
			break;
		}
	}

	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return false;
	}

}
