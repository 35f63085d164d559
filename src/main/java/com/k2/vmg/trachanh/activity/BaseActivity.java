/*
 * Base class for the app's screens that ties each activity to a shared session. While the activity
 * is resumed it is registered as an event listener, and events delivered through dispatch are
 * posted to a Handler and routed by dispatchEvent into toasts, popups, loading dialogs or
 * navigation. The id-taking popup methods report their id back to onMessage when the action button
 * is tapped, and onMessage decides whether to reconnect, send an SMS, join a table or exit. A
 * shared isActive flag, set in onResume and cleared in onPause, gates the message popups and the
 * loading dialog, while showdialog tracks whether loading is pending. Subclasses supply init,
 * receiveData and onKeyBack, which onCreate and onKeyDown call.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.BemMsg;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.data.FriendResponse;
import com.k2.vmg.trachanh.net.ConnectionWatcher;
import com.k2.vmg.trachanh.net.IKEventListener;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.sound.SoundManager;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.NotificationView;
import com.k2.vmg.trachanh.views.SliderOnOffView;
import com.k2.vmg.trachanh.views.SliderOnOffView.SliderChange;

import java.util.ArrayList;

import k2.bem.R;

public abstract class BaseActivity extends Activity implements IKEventListener,
		OnClickListener {
	PowerManager.WakeLock wakeLock;

	/**
	 * Popup ids are passed to the id-taking showPopupMessage variants and handed back to onMessage
	 * as a string when the popup's button is tapped, where each value selects one branch; any
	 * other id, such as the -1 used by showServerErrorMessage, selects none, so the button only
	 * closes the popup.
	 */
	public static final int POP_CONNECTION_LOST = 696969;
	public static final int POP_DUPLICATE_LOGIN = 696968;
	public static final int POP_ERROR_CONNECTION =696967;
	public static final int POP_SEND_SMS = 696966;
	public static final int POP_INVITE_PLAY = 696965;
	
	public RelativeLayout mainLayout;
	public NotificationView nv;

	protected abstract void init();

	protected abstract boolean onKeyBack();

	protected abstract void receiveData();

	@Override
	public void connectionError(boolean b) {
	}

	/**
	 * true plays the push_left pair and is used by startActivity; false plays the push_right pair
	 * and is used by finish and onBackPressed. overridePendingTransition only takes effect right
	 * after the start or finish call it decorates.
	 */
	public void transitionActivityAnimation(boolean LeftToRight) {
		if (!LeftToRight) {
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else {
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	public void logout() {
		BemContext.instance.session.logout();
	}

	public void backActivity(View view) {
		back2Activity();
	}
	
	/**
	 * Builds a new full-screen dialog on every call; nothing is saved when it closes because each
	 * slider persists its own change as soon as it happens.
	 */
	public void setting(View v){
		final Dialog mDialogSetting = new Dialog(this,	android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogSetting.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogSetting.setContentView(R.layout.dialog_setting);
		
		final LinearLayout ll = (LinearLayout) mDialogSetting.findViewById(R.id.bgr);
		
		// The slider with id sliderOnOffVibrate is bound to SoundManager.soundOn; each toggle
		// writes the static flag and calls saveState right away.
		SliderOnOffView sound = (SliderOnOffView) mDialogSetting.findViewById(R.id.sliderOnOffVibrate);
		sound.setIsOn(SoundManager.soundOn, new SliderChange() {
			
			@Override
			public void change(boolean value) {
				SoundManager.soundOn = value;
				SoundManager.saveState(getBaseContext());
			}
		});
		
		// The slider with id sliderOnOffRung is bound the same way to SoundManager.vibrateOn.
		SliderOnOffView vibrate = (SliderOnOffView) mDialogSetting.findViewById(R.id.sliderOnOffRung);
		vibrate.setIsOn(SoundManager.vibrateOn, new SliderChange() {
			
			@Override
			public void change(boolean value) {
				SoundManager.vibrateOn = value;
				SoundManager.saveState(getBaseContext());
			}
		});
		
		mDialogSetting.show();
		// Closing detaches the drawables of the bgr view tree, empties it and requests a GC, so
		// this dialog cannot be shown again; the next call to setting builds a fresh one.
		mDialogSetting.findViewById(R.id.dialog_close).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mDialogSetting.dismiss();
				unbindDrawables(ll);
			}
		});
	}

	public void back2Activity() {
		finish();
	}

	/**
	 * Every startActivity made through this class, including the jumps to LoginActivity in
	 * onMessage and connectionMaked, gets the left-hand transition.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		transitionActivityAnimation(true);
	}

	@Override
	public void finish() {
		super.finish();
		transitionActivityAnimation(false);
	}
	
	public final String MSG_POPUP = "msg_popup";

	/**
	 * Handles only MSG_POPUP; any other msg is ignored. args[0] is parsed from its string form, so
	 * {String.valueOf(POP_SEND_SMS)} selects the SMS branch. Any exception, such as a missing or
	 * non-numeric argument or a failing session call, is caught and printed, and the calling popup
	 * is still dismissed.
	 */
	public void onMessage(String msg, Object[] args) {
		boolean isMsgPopup = msg.equals(MSG_POPUP);
		try {
			if (isMsgPopup) {
				int popupId = Integer.parseInt(args[0].toString());
				if (popupId == POP_CONNECTION_LOST
						|| popupId == POP_DUPLICATE_LOGIN) {
					// If connect throws, an error popup is queued whose button later takes the
					// POP_ERROR_CONNECTION branch. Either way the reconnect flag is cleared and
					// the login screen is opened with CLEAR_TOP and NEW_TASK.
					try {
						BemContext.instance.connect();
					} catch (Exception e) {
						showPopupMessage(POP_ERROR_CONNECTION, BemMsg.ERROR_CONNECTION);
					}
					BemContext.instance.reconnect = false;
					Intent intent = new Intent(this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (popupId == POP_ERROR_CONNECTION) {
					System.exit(0);
				} else if (popupId == POP_SEND_SMS) {
					// number and syntax were stored by the ACTION_POP_YEU_CAU_NHAN_TIN event
					// before its confirm popup was shown.
					SMSSender.sendSMS(number, syntax, BaseActivity.this);
				}
				else if (popupId==POP_INVITE_PLAY){
					// tableId is a public field that must be set before an invite popup is
					// accepted.
					BemContext.instance.session.joinTable(tableId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True between onResume and onPause. Message popups and the loading dialog are skipped while
	 * it is false, so messages arriving in the background are dropped, not queued.
	 */
	public boolean isActive = false;

	/**
	 * Null or empty text, or an inactive activity, shows nothing. The close button only dismisses
	 * and sends nothing to onMessage.
	 */
	public void showPopupMessage(final String message) {
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(this,	android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message);
			
			mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					
					mDialog.dismiss();
				}
			});
			
			TextView tv = (TextView) mDialog.findViewById(R.id.popup_message_content);
			tv.setText(message);
			mDialog.show();
		}
	}

	/**
	 * Not gated by isActive. Sending requires non-empty text, which goes out with a fixed
	 * "[Android 3.6.0] " prefix; empty text keeps the dialog open and shows a toast instead.
	 */
	public void showPopupFeedBack() {
		final Dialog mDialog = new Dialog(this,	android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.dialog_feedback);
		final LinearLayout ll = (LinearLayout) mDialog.findViewById(R.id.bgr);
		mDialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
				unbindDrawables(ll);
			}
		});
		final TextView mTextView = (TextView) mDialog.findViewById(R.id.edt_feedback);
		mDialog.findViewById(R.id.set).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (mTextView.getText().toString().length() > 0) {
					BemContext.instance.session.sendFeedback("[Android 3.6.0] " + mTextView.getText().toString());
					mDialog.dismiss();
				}else{
					Toast.makeText(BaseActivity.this, "Bạn cần phải điền nội dung trước khi gửi góp ý", Toast.LENGTH_LONG).show();
				}
			}
		});
		mDialog.show();
	}

	/**
	 * Same gating as the plain variant, but the close button first reports idActClose to onMessage
	 * and then dismisses, so the branch runs while the popup is still showing.
	 */
	public void showPopupMessage(final int idActClose, final String message) {
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(this,	android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message);
			
			mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					onMessage(MSG_POPUP, new Object[] { idActClose + "" });
					mDialog.dismiss();
				}
			});
			
			TextView tv = (TextView) mDialog.findViewById(R.id.popup_message_content);
			tv.setText(message);
			mDialog.show();
		}
	}

	/**
	 * Same as the two-argument variant, with btnName as the button label.
	 */
	public void showPopupMessage(final int idActClose, final String btnName,
			final String message) {
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message);

			Button bt = (Button) mDialog.findViewById(R.id.popup_message_btn_close);
			bt.setText(btnName);
			mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					onMessage(MSG_POPUP, new Object[] { idActClose + "" });
					mDialog.dismiss();
				}
			});
			
			TextView tv = (TextView) mDialog.findViewById(R.id.popup_message_content);
			tv.setText(message);
			mDialog.show();
		}
	}

	/**
	 * popup_message_btn_close1 carries btnName and reports idActClose to onMessage;
	 * popup_message_btn_close only dismisses, so cancelling triggers nothing.
	 */
	public void showPopupMessageConfirm(final int idActClose, final String btnName,
			final String message) {
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(this,	android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message_confirm);

			Button bt = (Button) mDialog.findViewById(R.id.popup_message_btn_close1);
			bt.setText(btnName);
			mDialog.findViewById(R.id.popup_message_btn_close1).setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					onMessage(MSG_POPUP, new Object[] { idActClose + "" });
					mDialog.dismiss();
				}
			});
			mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					mDialog.dismiss();
				}
			});
			TextView tv = (TextView) mDialog.findViewById(R.id.popup_message_content);
			tv.setText(message);
			mDialog.show();
		}
	}

	/**
	 * OK shows the loading dialog immediately and joins tableId; btn_all sets ignoreInvite on the
	 * shared context; btn_close only dismisses.
	 */
	public void showPopupInvite(final String message) {
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message_invite);

			mDialog.findViewById(R.id.btn_ok).setOnClickListener(
					new OnClickListener() {
						public void onClick(View arg0) {
							mDialog.dismiss();
							showLoadingNow();
							BemContext.instance.session.joinTable(tableId);
						}
					});
			
			mDialog.findViewById(R.id.btn_all).setOnClickListener(
					new OnClickListener() {
						public void onClick(View arg0) {
							mDialog.dismiss();
							BemContext.instance.ignoreInvite=true;
							Toast.makeText(BaseActivity.this, "Bạn đã từ chối tất cả lời mời", Toast.LENGTH_LONG).show();
						}
					});
			
			mDialog.findViewById(R.id.btn_close).setOnClickListener(
					new OnClickListener() {
						public void onClick(View arg0) {
							mDialog.dismiss();
						}
					});
			
			TextView tv = (TextView) mDialog.findViewById(R.id.popup_message_content);
			tv.setText(message);
			mDialog.show();
		}

	}

	/**
	 * Hook called first in onCreate, before the wake lock and dialogs exist, so an override cannot
	 * use pDialog or connectingDialog.
	 */
	public void loadServerConfig() {
	}

	/**
	 * Built once in onCreate and reused by showLoading, showLoadingNow and hideLoading.
	 */
	public Dialog pDialog;
	private Dialog connectingDialog;
	/**
	 * True while a loading request is pending; hideLoading and the dismiss listener reset it, and
	 * onTouchEvent swallows touches while it is true.
	 */
	public boolean showdialog = false;
	protected ConnectionWatcher connectionWatcher;
	public int tableId;
	String number, syntax;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * dispatchEvent runs there. Any exception from an event is caught, so one malformed event does
	 * not end the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				KEvent event=(KEvent)msg.obj;
				dispatchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Order matters: the dialogs and watcher are created before init and receiveData, so
			// subclass setup can already use them. Any exception here finishes the activity.
			super.onCreate(savedInstanceState);
			
			//load config server
			loadServerConfig();

			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// The wake lock is held while the activity is in front: onStop releases it, onResume
			// takes it again, and onDestroy releases it.
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			// Not reference counted, so the second acquire in onResume does not stack and one
			// release in onStop ends the hold.
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();
			// loading dialog
			pDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			pDialog.setContentView(R.layout.dialog_loading);
			// Also runs when the dialog is dismissed by the back key, so a cancelled loading
			// dialog stops onTouchEvent from swallowing touches.
			pDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					showdialog = false;
				}
			});
			
			// Reuses the dialog_loading layout with its own text and stays apart from pDialog, so
			// hideLoading does not close it.
			connectingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			connectingDialog.setContentView(R.layout.dialog_loading);
			final TextView text = (TextView) connectingDialog.findViewById(R.id.text_loading);
			text.setText("Kết nối của nhà mạng có vấn đề.Đang thực hiện kết nối lại mạng...");
			
			// Stopped in onDestroy; the null check there covers onCreate failing before this line.
			connectionWatcher = new ConnectionWatcher(this);
			connectionWatcher.start();
			
			// Volume control stream
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			init();
			receiveData();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Users rejected through the friend dialog; held per activity instance, so another screen
	 * starts with an empty list.
	 */
	ArrayList<String> blackList = new ArrayList<String>();

	/**
	 * The show step is posted with runOnUiThread, so this can be called off the UI thread; the
	 * isShowing check stops repeat calls from showing it twice.
	 */
	public void showConnectingDialog() {
		hideLoading();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (!connectingDialog.isShowing()) {
					KLog.log("------- Show connecting dialog");
					connectingDialog.show();
				}
				
			}
		});
	}

	public void hideConnectingDialog() {
		connectingDialog.dismiss();
	}
	
	public boolean isConnectingDialogShowing() {
		return connectingDialog.isShowing();
	}
	
	/**
	 * Shows pDialog only if loading is still pending after 2500 ms: if hideLoading runs at 1000
	 * ms, showdialog is false when the thread wakes and nothing appears. The local Handler binds
	 * to the calling thread's looper, so this must be called from a thread that has one, normally
	 * the UI thread.
	 */
	public void showLoading() {
		if (isActive) {
			
			showdialog = true;
			 Handler handler = new Handler() {
			 @Override
			 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 if (isActive && showdialog) {
			 pDialog.show();
			 }
			 }
			 };
			 // the loading dialog only appears if loading is still pending after the delay
			 Thread th = new Thread() {
			 public void run() {
				 try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			 if (showdialog) {
			 Message msg = handler.obtainMessage();
			 handler.sendMessage(msg);
			 }
			 }
			 };
			 th.start();
		}
	}

	/**
	 * Shows pDialog at once while active and sets showdialog, so touches are swallowed until
	 * hideLoading or a dismissal.
	 */
	public void showLoadingNow() {

		if (isActive) {
			showdialog = true;
			pDialog.show();
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (isActive) {
					}
				}
			};
			Thread th = new Thread() {
				public void run() {
					System.out.println("SHOW 2="+showdialog+"|"+isActive);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println("SHOW 3="+showdialog+"|"+isActive);
					if (showdialog) {
						Message msg = handler.obtainMessage();
						handler.sendMessage(msg);
					}
				}
			};
			th.start();
		}
	}

	/**
	 * The flag is cleared even while inactive, which cancels a pending delayed show from
	 * showLoading; the dismiss itself only happens while active.
	 */
	public void hideLoading() {
		if (pDialog!=null) {
			showdialog = false;
			if (isActive) {
				pDialog.dismiss();
			}
		}
		
	}
	
	/**
	 * Registers for session events and retakes the wake lock released in onStop, so events reach
	 * this activity only while it is in front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
		BemContext.instance.session.addEventListener(this);
		wakeLock.acquire();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		
		BemContext.instance.session.removeEventListener(this);
		// The lock was taken in onCreate. If onCreate failed before that line, wakeLock is null here.
		wakeLock.release();
		
		if (connectionWatcher!=null) {
			connectionWatcher.stopWatcher();
		}
	}
	
	@Override
	protected void onStop() {
		KLog.googleAnalyticsStop(this);
		wakeLock.release();
		
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
		BemContext.instance.session.removeEventListener(this);
	}

	/**
	 * Calls Activity.onPause directly, skipping this class's override, so isActive and the
	 * listener registration stay as they are.
	 */
	public void activityPause() {
		super.onPause();
	}

	/**
	 * Posts the event as msg.obj with what 0, so handling moves to the handler's thread; it
	 * returns false in every case.
	 */
	@Override
	public boolean dispatch(KEvent event) {
		Message msg = handler.obtainMessage(0,event);
		handler.sendMessage(msg);

		return false;
	}
	
	public void showServerErrorMessage(String message) {
		hideLoading();
		showPopupMessage(-1, message);
	}
	
	/**
	 * The popup's button takes the POP_CONNECTION_LOST branch in onMessage, which reconnects and
	 * opens the login screen.
	 */
	public void showDisconnectMessage() {
		KLog.log("---------- Show disconnect message");
		hideLoading();
		showPopupMessage(POP_CONNECTION_LOST, BemMsg.ERROR_LOST_CONNECTION);
	}
	
	/**
	 * The popup's button takes the POP_DUPLICATE_LOGIN branch, which takes the same path as a lost
	 * connection.
	 */
	public void processDuplicateLogin() {
		hideLoading();
		showPopupMessage(POP_DUPLICATE_LOGIN, BemMsg.MSG_DUPLICATE_LOGIN);
	}
	
	/**
	 * Event types with no case are ignored. Casts on getArgs entries throw if the sender used
	 * another type; the handler catches the exception.
	 */
	public void dispatchEvent(KEvent event) {
		switch (event.getType()) {
			case KEvent.CONNECTION_LOST:
				showDisconnectMessage();
				break;

			case KEvent.SEND_FB_RESULT_RECEIVED:
				showPopupMessage(((CommonString) event.getObject()).getValue());
				break;
	
			case KEvent.RESPONSE_MAKE_FRIEND_RECEIVED:
				FriendResponse response = (FriendResponse) event.getArgs()[0];
				hideLoading();
				break;
	
			case KEvent.TOAST_MESSAGE:
				hideLoading();
				Toast.makeText(this, (String) event.getArgs()[0], Toast.LENGTH_LONG).show();
				break;
	
			case KEvent.MSG_POPUP:
				hideLoading();
				showPopupMessage((String) event.getArgs()[0]);
				break;
	
			case KEvent.ERROR:
				hideLoading();
	
				Toast.makeText(this, (String) event.getArgs()[0], Toast.LENGTH_LONG).show();
				break;
			// args order is syntax, number, then the message text shown in a confirm popup whose
			// action button sends the SMS through onMessage.
			case KEvent.ACTION_POP_YEU_CAU_NHAN_TIN:
				hideLoading();
				Object[] s = event.getArgs();
				syntax = s[0].toString();
				number = s[1].toString();
	
				showPopupMessageConfirm(POP_SEND_SMS, "Nạp", s[2].toString());
				break;
	
			// Has an effect only after addNotification has created nv.
			case KEvent.MSG_SLIDER:
				showNotification((String) event.getArgs()[0]);
				break;
			case KEvent.ACTION_DUPLICATE_LOGIN:
				processDuplicateLogin();
				break;
			case KEvent.REQUEST_MAKE_FRIEND_RECEIVED:
				// args[0] is the message text and args[1] the user name passed to the reply.
				showDialogConfirmMakeFriend((String)event.getArgs()[0], (String)event.getArgs()[1]);
				break;
			case 123654:
				KLog.log("------ Base activity connection maked");
				connectionMaked();
				break;
		}
	}
	
	/**
	 * Protected so subclasses can override it; the base version closes the connecting dialog and
	 * restarts the flow at the login screen, finishing this activity.
	 */
	protected void connectionMaked() {
		KLog.log("connect mark");
		hideConnectingDialog();
		
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Accepting replies true; rejecting also adds usr to blackList, so later requests from the
	 * same user are not shown by this activity. Both paths start the delayed loading dialog.
	 */
	protected void showDialogConfirmMakeFriend(String msg, final String usr) {
		final Dialog mDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.popup_message_confirm);

		Button bt = (Button) mDialog.findViewById(R.id.popup_message_btn_close1);
		bt.setText("Đồng ý");
		mDialog.findViewById(R.id.popup_message_btn_close1).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
				showLoading();
				BemContext.instance.session.replyMakeFriendRequest(usr, true);
			}
		});
		Button bt1 = (Button) mDialog.findViewById(R.id.popup_message_btn_close);
		bt1.setText("Từ chối");
		mDialog.findViewById(R.id.popup_message_btn_close).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mDialog.dismiss();
				showLoading();
				blackList.add(usr);
				BemContext.instance.session.replyMakeFriendRequest(usr, false);
			}
		});
		TextView tv = (TextView) mDialog.findViewById(R.id.popup_message_content);
		tv.setText(msg);
		
		// Linear scan of blackList; the dialog is built either way and only shown when usr is not
		// listed.
		boolean exist = false;
		for (int i=0;i<blackList.size();i++) {
			if (blackList.get(i).equals(usr)) {
				exist = true;
				break;
			}
		}
		if (!exist) {
			mDialog.show();
		}
	}

	// ================ Touch dialog not dismiss
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch while loading is pending, so the screen under the loading dialog
		// cannot be used.
		if (showdialog) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Handles only the first back press of a held key (repeat count 0). onKeyBack returning true
	 * consumes it; otherwise default handling goes on to onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// on back button click
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (onKeyBack()) {
				return true;
			} else {
				System.out.println("ON RETURN TRUE");
			}
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Plays the right-hand transition after the default back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		transitionActivityAnimation(false);

	}

	/**
	 * Runs pending finalizers and asks the runtime for collection twice.
	 */
	public static void gc() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
	
	/**
	 * Used by dialog close buttons to release a dialog's view tree before the GC request.
	 */
	public void unbindDrawables(View view) {
	    unbindDrawableNotGC(view);
	    gc();
	}

	/**
	 * Children are visited before removeAllViews, since after removal getChildCount is zero.
	 * Exceptions are printed and stop the walk at that point.
	 */
	public void unbindDrawableNotGC(View view) {
		
		try {
			if(view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if(view instanceof ViewGroup) {
				for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawableNotGC(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public static void logHeap() {
	}

	//=========== NOTIFICATION
	public void addNotification(){
		// Needs mainLayout set by the subclass first; otherwise nv stays null and MSG_SLIDER
		// events show nothing. The close button hides the view with empty text.
		if (mainLayout!=null) {
			nv=new NotificationView(getBaseContext());
			RelativeLayout.LayoutParams pam=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mainLayout.addView(nv, pam);
			
			nv.btn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					nv.showlayoutmain(false, "");
				}
			});
		}
	}
	/**
	 * Does nothing until addNotification has created nv.
	 */
	public void showNotification(String txt){
		if (nv!=null) {
			nv.showlayoutmain(true, txt);
		}
	}
	
	
	//============ HOTLINE
	public void callHotline(String phoneNumber){
	}
	/**
	 * Uses ACTION_CALL through the overridden startActivity. Any exception, such as a device that
	 * cannot place calls, is caught and reported with a toast built from act's base context.
	 */
	public void callHotline(String phoneNumber,Activity act){ 
	       try {
	    	 Intent callIntent = new Intent(Intent.ACTION_CALL); 
	     	 callIntent.setData(Uri.parse("tel:"+phoneNumber)); 
	 		 startActivity(callIntent); 
	       } 
	       catch (Exception e) { 
	    	   e.printStackTrace();
	    	   System.out.println("EXCEPTION");
	    	   Toast.makeText(act.getBaseContext(),"Thiết bị không hỗ trợ gọi điện thoại!.",Toast.LENGTH_LONG).show();
	       }
	    }
	//=========== Spannable
	public SpannableString setSpannable(String txt) {
		// Underlines the whole text; an empty string gives a zero-length span.
		SpannableString content = new SpannableString(txt);
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		return content;
	}

	/**
	 * Groups digits with spaces. For example, 10 digits "0912345678" gives "091 234 5678", 11
	 * digits "01234567890" gives "0123 456 7890", and 8 digits "12345678" gives "1234 5678".
	 * Up to 3 characters are left as they are.
	 */
	public String formatPhoneNumber(String phone){
		// A null phone throws here.
		int length=phone.length();
		String formatPhone="";
		// More than 10 characters splits 4, 3 and the rest: 12 characters "012345678901" gives
		// "0123 456 78901".
		if (length>10) {
			formatPhone = phone.substring(0, 4)+" "+ phone.substring(4, 7)+" "+ phone.substring(7, length);
		}
		if (length==10) {
			formatPhone = phone.substring(0, 3)+" "+ phone.substring(3, 6)+" "+ phone.substring(6, 10);
		}
		else if (length>3&&length<10) {
			formatPhone = phone.substring(0, 4)+" "+ phone.substring(4, length);
		}
		else if (length<=3) {
			formatPhone = phone;
		}
		return formatPhone;
	}
}
