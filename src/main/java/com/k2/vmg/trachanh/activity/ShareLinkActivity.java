/*
 * Shows a referral link received through the launching intent, with a note saying how many koin
 * the user earns for each new player who signs up through it. The user can copy the link to the
 * clipboard, or open a share dialog that offers a Facebook feed post, an SMS or the system share
 * chooser. For the Facebook route, shareFacebook opens the active session, which may show a login
 * screen, and shows a feed dialog with the link once the session is open. onActivityResult passes
 * login results back to that session. receiveData looks up views in the layout that init sets.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.util.KLog;

import k2.bem.R;

public class ShareLinkActivity extends BaseActivity {
	/**
	 * Starts empty and is filled by receiveData. The copy, Facebook, SMS and share-intent handlers
	 * all read this field at click time, not a captured copy.
	 */
	String url = "";
	/**
	 * The reward amount. It is only used to build the note text.
	 */
	int koin = 0;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_sharelink);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
	}

	protected void shareFacebook() {
		// Passing true lets the SDK show its login UI. The callback can fire on each session state
		// change, so the feed dialog is only built once isOpened is true.
		Session.openActiveSession(this, true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				System.out.println("SESSTION=" + session.toString() + "|"
						+ session.isOpened());

				if (session.isOpened()) {
					Bundle params = new Bundle();
					// The feed dialog gets only the "link" parameter, so the post is built from
					// the link alone.
					params.putString("link", ShareLinkActivity.this.url);
					WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(
							ShareLinkActivity.this, Session.getActiveSession(),
							params)).setOnCompleteListener(
							new WebDialog.OnCompleteListener() {

								@Override
								public void onComplete(Bundle values,
										FacebookException error) {
									if (error == null) {
										final String postId = values
												.getString("post_id");
									} else if (error instanceof FacebookOperationCanceledException) {
										// User clicked the "x" button
									} else {
										// Generic, ex: network error
									}

								}

							}).build();
					feedDialog.show();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		KLog.log("requestCode " + requestCode + " resultCode " + resultCode);
		// If data is null when the result code is 6868, getExtras throws. The exception is caught
		// here and logged, and nothing is shared.
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// A result of 6868 with extras starts a Facebook share. Every other result is handed
			// to the active session, which the Facebook SDK needs in order to finish a login it
			// started with openActiveSession.
			if (resultCode == 6868) {
				if (data.getExtras() != null) {
					shareFacebook();
				}
			} else {
				if (Session.getActiveSession() != null)
					Session.getActiveSession().onActivityResult(this,
							requestCode, resultCode, data);

			}
		} catch (Exception m) {
			KLog.log(m.getMessage());
			m.printStackTrace();
		}

	}

	@Override
	protected void receiveData() {
		// The launching intent is expected to carry "url" and "koin". Bundle.getInt returns 0 when
		// "koin" is absent, and getString returns null when "url" is absent.
		Bundle b = getIntent().getExtras();
		url = b.getString("url");
		koin = b.getInt("koin");
		((TextView) findViewById(R.id.txt_link)).setText(url);
		((TextView) findViewById(R.id.note))
				.setText("Hãy copy link và gửi cho bạn bè hoặc post lên facebook và các mạng xã hội khác\n Mỗi người dùng tải game từ link trên và đăng ký tài khoản lần đầu tiên bạn sẽ được tặng "
						+ Util.formatCurrency(koin) + " koin");
		Button share_fb = ((Button) findViewById(R.id.share_fb));
		share_fb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arguments passed here are not what the dialog's buttons use; they read the
				// activity fields again.
				showDialogShare(ShareLinkActivity.this.url, ShareLinkActivity.this.koin);
			}
		});

		Button set = ((Button) findViewById(R.id.set));
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Before API 11 (Honeycomb) only android.text.ClipboardManager exists. ClipData
				// and the android.content clipboard need API 11 or later.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(url);

				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("share url", url);
					clipboard.setPrimaryClip(clip);

				}
				Toast.makeText(
						getBaseContext(),
						"Đã copy link, hãy paste cho bạn bè qua SMS, chat và các Mạng xã hội nhé",
						3000).show();
			}
		});
	}

	/**
	 * Shows the loading indicator and opens the session. Each callback hides the indicator and
	 * calls shareFacebook whether or not the session opened; shareFacebook checks the state
	 * itself. When the session is open, a /me request is also made, and its callback does nothing.
	 * If opening the session throws, a toast says Facebook login is not possible on this device.
	 */
	public void loginFacebook() {
		showLoadingNow();
		try {
			Session.openActiveSession(this, true, new Session.StatusCallback() {

				@Override
				public void call(Session session, SessionState state,
						Exception exception) {
					KLog.log(session.toString());
					System.out.println("SESSION=" + session.isOpened());
					hideLoading();
					shareFacebook();
					if (session.isOpened()) {
						// make request to the /me API
						KLog.log("login facebook");
						Request.executeMeRequestAsync(session,
								new Request.GraphUserCallback() {

									@Override
									public void onCompleted(GraphUser user,
											Response response) {

									}
								});
					}
				}
			});
		} catch (Exception m) {
			m.printStackTrace();
			Toast.makeText(ShareLinkActivity.this,
					"Không thể đăng nhập facebook trên thiết bị này", 3000)
					.show();
		}
	}

	/**
	 * Builds a fullscreen translucent dialog. The close button only dismisses it. The three share
	 * buttons dismiss it first and then start their own share action.
	 */
	protected void showDialogShare(final String url, final int koin) {
		final Dialog mDialog = new Dialog(ShareLinkActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.dialog_share);

		mDialog.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
		Button share_fb = ((Button) mDialog.findViewById(R.id.share_fb));
		share_fb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				shareFacebook();
			}
		});

		mDialog.findViewById(R.id.share_sms).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// The recipient is an empty string, so the user picks the recipient in the
						// SMS step. The body is a fixed invitation followed by the link.
						SMSSender.sendSMS("", "Chơi thử game Beme nhé: " + ShareLinkActivity.this.url, ShareLinkActivity.this);
					}
				});

		mDialog.findViewById(R.id.share_others).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT, ShareLinkActivity.this.url);
						sendIntent.putExtra(Intent.EXTRA_SUBJECT,
								"Chơi thử game Beme nhé!");
						// The chooser lists any app that accepts ACTION_SEND with text/plain. The
						// link is the text and the invitation is the subject.
						startActivity(Intent.createChooser(sendIntent, "Share"));
					}
				});

		mDialog.show();
	}

	@Override
	public void dispatchEvent(KEvent e) {
		super.dispatchEvent(e);
	}

	@Override
	protected boolean onKeyBack() {
		// The back key returns to the previous screen through back2Activity.
		back2Activity();
		return false;
	}
}
