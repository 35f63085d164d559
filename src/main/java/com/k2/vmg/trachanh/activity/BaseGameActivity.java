/*
 * Runs the shared table screen for several card games: four seat avatars at clock positions with
 * the local player drawn at 6h, the local hand, a dropped-card pile, and dialogs for payment,
 * blinds, passwords, invites and kicks. Game screens push cards through setMyCards, addCard,
 * setMyDroppedCards and animatedDroppedCards, which post one message per card to a Handler. The
 * Handler finds start and end window positions and calls a transitionAddView overload, which flies
 * a temporary view and reveals the real card when it lands. Those temporary views collect in
 * views, and cardsView6hTmp keeps the hand's previous layout so cards can fly from their old
 * slots.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Cards;
import com.k2.vmg.trachanh.ConstantString;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.activity.itf.OnSizeChangeListener;
import com.k2.vmg.trachanh.adapter.ChatAdapter;
import com.k2.vmg.trachanh.data.ChatMessage;
import com.k2.vmg.trachanh.data.Tygia;
import com.k2.vmg.trachanh.data.Tyle;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.dialog.DialogNapTien;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.sound.SoundManager;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.views.AvatarView;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.ChipFlying;
import com.k2.vmg.trachanh.views.LeftMenuView;
import com.k2.vmg.trachanh.views.MenuView;
import com.k2.vmg.trachanh.views.MyAvatarView;
import com.k2.vmg.trachanh.views.SliderDatTienView;
import com.k2.vmg.trachanh.views.TyGiaView;
import com.k2.vmg.trachanh.views.ViewBtnBack;
import com.k2.vmg.trachanh.views.ViewChatBox;
import com.k2.vmg.trachanh.views.ViewTableInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

public class BaseGameActivity extends BaseActivity implements OnTouchListener {

	/**
	 * Seat codes are clock positions, and they are the only values the seat switches, add_player
	 * and xoay_player act on. A player's position is first rotated so that the local player sits
	 * at POS_6H.
	 */
	public static final int POS_12H = 0;
	public static final int POS_3H = 3;
	public static final int POS_6H = 6;
	public static final int POS_9H = 9;

	public RelativeLayout main;
	public RelativeLayout table;
	/**
	 * Pile of played cards that animatedDroppedCards fills. The plain handler then flies a card
	 * into each of its slots.
	 */
	public CardsView cards_dropped;
	/**
	 * Local player's hand; a card's index in it is the stt that onView and the drag listener work
	 * with.
	 */
	public CardsView cardsView6h;
	/**
	 * Shadow copy of the hand in its previous layout, shown during add and drop animations so each
	 * card can start from the slot it occupied before.
	 */
	public CardsView cardsView6hTmp;
	public LinearLayout actionLayout;
	public AvatarView player_12h;
	public AvatarView player_3h;
	public MyAvatarView player_6h;
	public AvatarView player_9h;
	/**
	 * One view reused two ways: as the face-down deck in the table centre while dealing, and as
	 * the card that follows the finger while dragging.
	 */
	public View card_moving;
	/**
	 * Shows the dragged card sliding into place on release; the slot-shift transitionAddView also
	 * uses its child index to insert its views just below it.
	 */
	public View card_animation;
	public Dialog dialog_invite;
	public RelativeLayout leftMenuLayout;

	/**
	 * Base context captured in onCreate and used to build the CardView overlays in
	 * transitionAddView.
	 */
	Context context;

	/**
	 * Request Resume game ============================
	 */
	String tblName = "";
	/**
	 * Chooses where leaving the table goes: backResumeAct when true, back2Activity when false.
	 */
	boolean resume = false;

	/**
	 * Display density, read once in onCreate.
	 */
	public float density = 0;
	/**
	 * Window position of the dragged card's slot at drag start; a drop on no card or on the same
	 * card slides it back here.
	 */
	float dX = 0, dY = 0;
	/**
	 * Becomes true once a touch on a hand card has moved more than 20 px, and false again on
	 * release.
	 */
	boolean onMove = false;
	/**
	 * stt of the card being dragged; -1 before any drag.
	 */
	int oldStt = -1;
	/**
	 * When true, leaving the table asks for confirmation first; dispatchEvent sets it at game
	 * start and clears it at scoring.
	 */
	public boolean meIsPlaying = false;

	public String hostTable = "";
	
	/**
	 * Used as view ids on the left-menu buttons so the shared onClick can tell them apart.
	 */
	public final int LEFT_MENU = 1000;
	public final int MENU_BACK = 1001;
	public final int MENU_FEEDBACK = 1002;
	public final int MENU_HOME = 1003;
	public final int MENU_SETTING = 1004;
	public final int MENU_HELP = 1005;
	
	/**
	 * View ids given to the table option buttons in initOptions and matched in onClick.
	 */
	public final int OPTION_BLIND = 1100;
	public final int OPTION_KICK = 1101;
	public final int OPTION_SET_PWD = 1102;
	public final int OPTION_SET_NUMBER = 1103;
	public final int OPTION_QUICK_PLAY = 1105;

	public Button menu_back, menu_feedback, menu_setting, menu_home,
			option_blind, option_kick, option_set_pwd, option_set_number, option_quick_play;
	/**
	 * While true, showPlayer does not put the ready label on other seats.
	 */
	public boolean isPlaying = false;
	public String TXT_READY =  "Sẵn sàng";
	/**
	 * Local username, set in onCreate and receiveData and used to leave the local player out of
	 * the kick list.
	 */
	public String me = "";
	public String currentTurn = "";
	/**
	 * Popup id passed to showPopupMessageConfirm; onMessage treats args[0] equal to it as a
	 * confirmed exit.
	 */
	int BTN_EXIT_TABLE = 99999;
	int MAKE_FRIEND = 88888;
	public TextView gameName, tableName, tableDeposit;

	/**
	 * Set by the home menu item so back2Activity does not also open the tables screen.
	 */
	boolean go_to_home = false;
	/**
	 * mac dinh la choi thuong.
	 * 0: choi thuong
	 * 1: choi nhanh
	 */
	int quickMode = 0;

	public BaseGameActivity() {

	}

	/**
	 * Fills density, me, context and the chat adapter before any table view is built or any chat
	 * dialog opens.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = getResources().getDisplayMetrics().density;
		me = BemContext.instance.username;
		context = getBaseContext();
		mChatAdapter = new ChatAdapter(this);
	}

	public void ketqua(List<BasePlayer> lst) {
	}

	/**
	 * Resets each seat's label to white screen_name, replacing a yellow ready label set earlier by
	 * showPlayer or setUserTextStatus. Entries whose position is not one of the four codes are
	 * skipped.
	 */
	public void setNameAfterGameStarted(List<? extends BasePlayer> lst) {
		for (int i = 0; i < lst.size(); i++) {
			switch (lst.get(i).position) {
			case POS_12H:
				player_12h.username.setTextColor(Color.WHITE);
				player_12h.username.setText(lst.get(i).screen_name);
				break;

			case POS_3H:
				player_3h.username.setTextColor(Color.WHITE);
				player_3h.username.setText(lst.get(i).screen_name);
				break;
			case POS_6H:
				player_6h.username.setTextColor(Color.WHITE);
				player_6h.username.setText(lst.get(i).screen_name);
				break;
			case POS_9H:
				player_9h.username.setTextColor(Color.WHITE);
				player_9h.username.setText(lst.get(i).screen_name);
				break;
			}
		}
	}
	/**
	 * Returns a seat to its empty invite look: stops its timer, drops the real avatar image,
	 * blanks name and money, and hides crown and VIP mark. Only 12h, 3h and 9h are handled; any
	 * other code leaves every seat as it was.
	 */
	public void leaveUser(int pos){
		switch (pos) {
		case POS_12H:
			player_12h.time.stopTimeRun();
			player_12h.realAvatar.setVisibility(View.GONE);
			player_12h.realAvatar.setImageDrawable(null);
			player_12h.username.setText("");
			player_12h.money.setText("");
			player_12h.avatar.setBackgroundResource(R.drawable.user_invite);
			player_12h.crown.setVisibility(View.INVISIBLE);
			player_12h.user_god_12h.setVisibility(View.GONE);
			break;

		case POS_3H:
			player_3h.username.setText("");
			player_3h.time.stopTimeRun();
			player_3h.money.setText("");
			player_3h.realAvatar.setVisibility(View.GONE);
			player_3h.realAvatar.setImageDrawable(null);
			player_3h.avatar.setBackgroundResource(R.drawable.user_invite);
			player_3h.crown.setVisibility(View.INVISIBLE);
			player_3h.user_god_3h.setVisibility(View.GONE);
			break;
		case POS_9H:
			player_9h.username.setText("");
			player_9h.money.setText("");
			player_9h.time.stopTimeRun();
			player_9h.realAvatar.setVisibility(View.GONE);
			player_9h.realAvatar.setImageDrawable(null);
			player_9h.avatar.setBackgroundResource(R.drawable.user_invite);
			player_9h.crown.setVisibility(View.INVISIBLE);
			player_9h.user_god_9h.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Deal animation. Hides as many hand slots as vCardId has entries, removes old overlay views,
	 * and centres card_moving on the table as a face-down deck. A background thread then posts one
	 * handler3 message per hand card, 100 ms apart, so 13 cards take about 1.3 s.
	 */
	public void chiabai(Vector<Integer> vCardId, List<BasePlayer> lst) {
		for (int i = 0; i < vCardId.size(); i++) {
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		LayoutParams param = new LayoutParams(cardsView6h.getwCard(),
				cardsView6h.gethCard());
		param.leftMargin = (table.getWidth() - cardsView6h.getwCard()) / 2;
		param.topMargin = (table.getHeight() - cardsView6h.gethCard()) / 2;
		card_moving.setLayoutParams(param);
		card_moving.setBackgroundResource(R.drawable.card_back);
		card_moving.setVisibility(View.VISIBLE);
		// The sleeps run off the UI thread so the screen keeps drawing; the views are only touched
		// when handler3 receives the messages on the UI thread.
		Thread thread = new Thread() {
			public void run() {
				for (int i = 0; i < cardsView6h.getCards().size(); i++) {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// what is the card index k and obj the boxed POS_6H that handler3 switches on.
					Message msg = handler3.obtainMessage(i, POS_6H);
					handler3.sendMessage(msg);
				}
			}
		};
		thread.start();

	}

	/**
	 * Card ids from the last addCard or setMyDroppedCards call; the final card's animation calls
	 * cardsView6hTmp.dropcard with it.
	 */
	Vector vCid;

	/**
	 * New hand after gaining cards. The shadow hand is shown in the old layout while the real hand
	 * gets the new vector and is hidden. handler4 then moves each card from its shadow slot to its
	 * new slot.
	 */
	public void addCard(Vector<Integer> vCardId) {
		vCid = vCardId;
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			cardsView6hTmp.getCards().get(i).setVisibility(View.VISIBLE);
		}
		// The shadow is made visible before the real hand changes so the player's cards never
		// disappear from the screen.
		cardsView6hTmp.setVisibility(View.VISIBLE);
		cardsView6h.setCardVector(vCardId);
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		// Queued rather than run inline, so every step runs after this method returns, one message
		// per card in index order.
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			Message msg = handler4.obtainMessage(i);
			handler4.sendMessage(msg);
		}
	}

	/**
	 * Same scheme as addCard for cards played from the hand: dropcard removes the played ids from
	 * the real hand. Shadow cards with those ids are hidden first so a played card does not fly
	 * back into the hand.
	 */
	public void setMyDroppedCards(Vector<Integer> vCardId) {
		vCid = vCardId;
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			cardsView6hTmp.getCards().get(i).setVisibility(View.VISIBLE);
		}
		cardsView6hTmp.setVisibility(View.VISIBLE);
		cardsView6h.dropcard(vCid);
		// Compared with == on an int and an Integer, so each Integer is unboxed; an id present
		// twice hides every matching shadow card.
		for (int i = 0; i < cardsView6hTmp.getCards().size(); i++) {
			for (int j = 0; j < vCardId.size(); j++) {
				if (cardsView6hTmp.getCards().get(i).getCardId() == vCardId
						.get(j)) {
					cardsView6hTmp.getCards().get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
		// handler2 moves each remaining card from its shadow slot to its new slot; the last step
		// resets the shadow.
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			Message msg = handler2.obtainMessage(i);
			handler2.sendMessage(msg);
		}
	}

	/**
	 * Replaces the whole hand without a slide, so the shadow gets the same vector and stays
	 * hidden. cardsView6h is filled first so a deal animation has the new cards to reveal.
	 */
	public void setMyCards(Vector<Integer> vCardId, boolean chiabai,
			List<BasePlayer> lst) {
		cardsView6h.setCardVector(vCardId);
		if (chiabai)
			chiabai(vCardId, lst);
		// Both views hold the same vector here, so looping over cardsView6h's size stays inside
		// the shadow's card list.
		cardsView6hTmp.setCardVector(vCardId);
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			cardsView6hTmp.getCards().get(i).setVisibility(View.INVISIBLE);
		}
		cardsView6hTmp.setVisibility(View.INVISIBLE);

	}

	/**
	 * Deposit dialog whose slider runs from min to BemConfig.maxBet. Set sends the slider's
	 * currentBlind through setDeposite, and both buttons release the top layout's drawables after
	 * dismissing.
	 */
	public void showDialogSetBlind3cay(final int min) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);

		dialog.show();
		final LinearLayout ll = (LinearLayout) dialog
				.findViewById(R.id.bgr_info_top);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
		final SliderDatTienView slider = (SliderDatTienView) dialog
				.findViewById(R.id.slider_datien);
		slider.setMinMaxBlind(min, BemConfig.maxBet);
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dep = slider.currentBlind + "";
				if (!dep.equals("")) {
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.setDeposite(deposit);
				}

				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
	}

	/**
	 * Same deposit dialog, but the slider picks from the fixed list Util.getListBlind instead of a
	 * range.
	 */
	public void showDialogSetBlind(int min, int max) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);

		dialog.show();
		
		final LinearLayout ll = (LinearLayout) dialog
				.findViewById(R.id.bgr_info_top);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
		final SliderDatTienView slider = (SliderDatTienView) dialog
				.findViewById(R.id.slider_datien);
		int[] values = Util.getListBlind();
		slider.setValues(values);
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dep = slider.currentBlind + "";
				if (!dep.equals("")) {
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.setDeposite(deposit);
				}

				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
	}

	/**
	 * The button tag picks the payment row: "SMS5" uses vNapSyntax entry 0, "SMS10" entry 1, any
	 * other tag entry 2. The message body is serviceCode, a space, then the username. When SMS is
	 * off, every tag gets the same maintenance toast.
	 */
	public void napSMS(View v) {
		String currentSMS = v.getTag().toString();
		if (!BemConfig.hasSms) {
			if (currentSMS.equals("SMS5")) {
				Toast.makeText(getBaseContext(), "Kênh thanh toán SMS đang bảo trì", 3000).show();
			} else if (currentSMS.equals("SMS10")) {
				Toast.makeText(getBaseContext(), "Kênh thanh toán SMS đang bảo trì", 3000).show();
			} else {
				Toast.makeText(getBaseContext(), "Kênh thanh toán SMS đang bảo trì", 3000).show();
			}
		} else {
			// The default branch reads index 2, so vNapSyntax must hold three entries whenever a
			// tag other than the first two is used.
			if (currentSMS.equals("SMS5")) {
				SMSSender.sendSMS(BemConfig.vNapSyntax.get(0).serviceNumber, BemConfig.vNapSyntax.get(0).serviceCode
						+ " " + BemContext.instance.username, this);
			} else if (currentSMS.equals("SMS10")) {
				SMSSender.sendSMS(BemConfig.vNapSyntax.get(1).serviceNumber, BemConfig.vNapSyntax.get(1).serviceCode
						+ " " + BemContext.instance.username, this);
			} else {
				SMSSender.sendSMS(BemConfig.vNapSyntax.get(2).serviceNumber, BemConfig.vNapSyntax.get(2).serviceCode
						+ " " + BemContext.instance.username, this);
			}
		}

	}

	/**
	 * Rate table dialog: one row per card rate, then one per SMS rate, each reading "face value -
	 * rate" with both numbers formatted by Util.formatCurrency.
	 */
	public void showPopupTyGia() {
		final Dialog mDialogTyGia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		mDialogTyGia.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogTyGia.setContentView(R.layout.dialog_ty_gia);
		mDialogTyGia.findViewById(R.id.dialog_ty_gia_btn_close).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				mDialogTyGia.dismiss();
			}
		});
		Tygia tygia = BemContext.instance.tygia;
		LinearLayout layout = (LinearLayout) mDialogTyGia.findViewById(R.id.dialog_ty_gia_layout_scroll_view);
		layout.removeAllViews();
		// Entries are cast to Tyle, so the card and SMS lists must hold only Tyle objects.
		for (int i = 0; i < tygia.getCard().size(); i++) {
			TyGiaView tgv = new TyGiaView(this, "Thẻ "
					+ com.k2.vmg.trachanh.util.Util.formatCurrency(((Tyle) tygia.getCard().get(i)).getTien()) + " - "
					+ com.k2.vmg.trachanh.util.Util.formatCurrency(((Tyle) tygia.getCard().get(i)).getTyle()) + " Koin");
			layout.addView(tgv);
		}
		for (int i = 0; i < tygia.getSms().size(); i++) {
			TyGiaView tgv = new TyGiaView(this, "Nhắn tin "
					+ com.k2.vmg.trachanh.util.Util.formatCurrency(((Tyle) tygia.getSms().get(i)).getTien()) + " - "
					+ com.k2.vmg.trachanh.util.Util.formatCurrency(((Tyle) tygia.getSms().get(i)).getTyle()) + " Koin");
			layout.addView(tgv);
		}
		mDialogTyGia.show();
	}

	/**
	 * Top-up chooser. Its SMS labels come from vNapSyntax, and it shows promotion or maintenance
	 * badges per channel. The rate button opens showPopupTyGia on top of it, and close only
	 * dismisses it.
	 */
	public void showPopupNapTien() {
		System.out.println("SHOW POP UP NAP TIEN");
		final DialogNapTien dialog = new DialogNapTien(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_nap_tien);
		
		dialog.show();
		
		// With exactly two syntaxes the labels show entries 0 and 1; with more than two they show
		// entries 1 and 2; with fewer than two they keep their inflated text.
		if (BemConfig.vNapSyntax.size() == 2) {
			String s1 = BemConfig.vNapSyntax.get(0).tag.toString();
			((TextView) dialog.findViewById(R.id.nap_tien_sms12)).setText(s1 + " Koin");
			s1 = BemConfig.vNapSyntax.get(1).tag.toString();
			((TextView) dialog.findViewById(R.id.nap_tien_sms22)).setText(s1 + " Koin");
		} else if (BemConfig.vNapSyntax.size() > 2) {
			String s1 = BemConfig.vNapSyntax.get(1).tag.toString();
			((TextView) dialog.findViewById(R.id.nap_tien_sms12)).setText(s1 + " Koin");
			s1 = BemConfig.vNapSyntax.get(2).tag.toString();
			((TextView) dialog.findViewById(R.id.nap_tien_sms22)).setText(s1 + " Koin");
		}
		// Promotion text is written first and the maintenance checks below run after it, so a
		// channel that is down shows TXT_BAOTRI even when a promotion is set.
		if (BemConfig.khuyen_mai) {
			if (!BemConfig.KM_Thecao.equals("")) {
				((ImageView) dialog.findViewById(R.id.viettel_img)).setVisibility(View.VISIBLE);
				((ImageView) dialog.findViewById(R.id.vina_img)).setVisibility(View.VISIBLE);
				((ImageView) dialog.findViewById(R.id.mobi_img)).setVisibility(View.VISIBLE);
				((TextView) dialog.findViewById(R.id.viettel_txt)).setText(BemConfig.KM_Thecao);
				((TextView) dialog.findViewById(R.id.vina_txt)).setText(BemConfig.KM_Thecao);
				((TextView) dialog.findViewById(R.id.mobi_txt)).setText(BemConfig.KM_Thecao);
			}

			if (!BemConfig.KM_SMS.equals("")) {
				((ImageView) dialog.findViewById(R.id.sms10_img)).setVisibility(View.VISIBLE);
				((ImageView) dialog.findViewById(R.id.sms15_img)).setVisibility(View.VISIBLE);
				((TextView) dialog.findViewById(R.id.sms10_txt)).setText(BemConfig.KM_SMS);
				((TextView) dialog.findViewById(R.id.sms15_txt)).setText(BemConfig.KM_SMS);
			}
		}

		if (!BemConfig.hasCardViettel) {
			((ImageView) dialog.findViewById(R.id.viettel_img)).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.viettel_txt)).setText(ConstantString.TXT_BAOTRI);
		}
		if (!BemConfig.hasCardVina) {
			((ImageView) dialog.findViewById(R.id.vina_img)).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.vina_txt)).setText(ConstantString.TXT_BAOTRI);
		}
		if (!BemConfig.hasCardMobi) {
			((ImageView) dialog.findViewById(R.id.mobi_img)).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.mobi_txt)).setText(ConstantString.TXT_BAOTRI);
		}

		if (!BemConfig.hasSms) {
			((ImageView) dialog.findViewById(R.id.sms10_img)).setVisibility(View.VISIBLE);
			((ImageView) dialog.findViewById(R.id.sms15_img)).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.sms10_txt)).setText(ConstantString.TXT_BAOTRI);
			((TextView) dialog.findViewById(R.id.sms15_txt)).setText(ConstantString.TXT_BAOTRI);
		}

		// Closing needs no drawable release here, unlike the blind and card dialogs.
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss(); 
			}
		});
		
		// Opens the rate table as a second dialog over this one; this dialog stays open
		// underneath.
		Button tygia = (Button) dialog.findViewById(R.id.tygia);
		tygia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BaseGameActivity.this.showPopupTyGia();
			}
		});

	}

	/**
	 * Kept in a field so the listeners below reach the dialog this call built; each napTien call
	 * replaces it.
	 */
	Dialog mDialogNapThe;

	/**
	 * Card top-up form. The tag of the tapped view picks the card type, and the form is built
	 * first but shown only when that type's channel is enabled; otherwise a maintenance toast
	 * appears. A tag matching none of the known codes shows nothing. The first code gets a fixed
	 * title, the others get "Thẻ " plus the tag.
	 */
	public void napTien(View v) {
		final String currentCard = v.getTag().toString();

		mDialogNapThe = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogNapThe.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;

		mDialogNapThe.setContentView(R.layout.dialog_nap_the);
		final LinearLayout ll = (LinearLayout) mDialogNapThe
				.findViewById(R.id.bgr_info_top);
		mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_close).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				mDialogNapThe.dismiss();
				unbindDrawables(ll);
			}
		});
		mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_nap).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				String cardCode = ((EditText) mDialogNapThe.findViewById(R.id.dialog_nap_the_number)).getText()
						.toString();
				String cardSerial = ((EditText) mDialogNapThe.findViewById(R.id.dialog_nap_the_seri)).getText()
						.toString();
				// An empty code or serial blocks the request. Otherwise showLoading runs, the
				// request goes out, and the result comes back as NAP_THE_CAO_RESULT_RECEIVED in
				// dispatchEvent, which hides the loading view.
				if (cardCode.equals("") || cardSerial.equals("")) {
					Toast.makeText(BaseGameActivity.this, "Số thẻ và số seri không được trống!", 3000).show();
				} else {
					showLoading();
					BemContext.instance.session.napTheCao(currentCard, cardCode, cardSerial);
					mDialogNapThe.dismiss();
					unbindDrawables(ll);
				}
			}
		});
		if (currentCard.equals("VTT")) {
			if (!BemConfig.hasCardViettel) {
				Toast.makeText(getBaseContext(), "Kênh thanh toán Viettel đang bảo trì", 3000).show();
			} else {
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ Viettel");
				mDialogNapThe.show();

			}
		} else if (currentCard.equals("VINA")) {
			if (!BemConfig.hasCardVina) {
				Toast.makeText(getBaseContext(), "Kênh thanh toán Vinaphone đang bảo trì", 3000)
						.show();
			} else {
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ "
						+ v.getTag().toString());
				mDialogNapThe.show();
			}
		} else if (currentCard.equals("MOBI")) {
			if (!BemConfig.hasCardMobi) {
				Toast.makeText(getBaseContext(), "Kênh thanh toán Mobiphone đang bảo trì", 3000)
						.show();
			} else {
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ "
						+ v.getTag().toString());
				mDialogNapThe.show();
			}
		} else if (currentCard.equals("FPT")) {
			if (!BemConfig.hasCardFpt) {
				Toast.makeText(getBaseContext(), "Kênh thanh toán Fpt đang bảo trì", 3000).show();
			} else {
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ "
						+ v.getTag().toString());
				mDialogNapThe.show();
			}
		} else if (currentCard.equals("VTC")) {
			if (!BemConfig.hasCardVtc) {
				Toast.makeText(getBaseContext(), "Kênh thanh toán VTC đang bảo trì", 3000).show();
			} else {
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ "
						+ v.getTag().toString());
				mDialogNapThe.show();
			}
		} else {
			if (currentCard.equals("MEGA")) {
				if (!BemConfig.hasCardMega) {
					Toast.makeText(getBaseContext(), "Kênh thanh toán MEGA đang bảo trì", 3000).show();
				} else {
					((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title)).setText("Thẻ "
							+ v.getTag().toString());
					mDialogNapThe.show();
				}
			}

		}
	}

	/**
	 * Puts played cards on the pile, then flies each one in from the player who played it. pos
	 * gives the seat the cards come from.
	 */
	public void animatedDroppedCards(Vector<Integer> vCardId, final int pos) {
		cards_dropped.setDroppedCardWithAnimated(vCardId);
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		// Each pile card posts its handler message only when its size changes, so the animation
		// starts once the card has been measured and has a real window position.
		for (int i = 0; i < cards_dropped.getCards().size(); i++) {
			final int k = i;
			cards_dropped.getCards().get(i)
					.setOnSizeChangeListener(new OnSizeChangeListener() {

						@Override
						public void onSizeChange(View view, int w, int h) {
							Message msg = handler.obtainMessage(k, pos);
							handler.sendMessage(msg);
						}
					});
		}
	}

	/**
	 * Table password dialog; an empty entry sends nothing, but the dialog closes either way.
	 */
	public void showDialogSetPassword() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_pass_new);
		dialog.show();
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final EditText edt = (EditText) dialog.findViewById(R.id.edt_pass);
		// Keeps the keyboard from taking over the screen with a full-screen edit box in landscape.
		edt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = edt.getText().toString();
				// A password is sent only when the field is non-empty.
				if (!pwd.equals("")) {
					BemContext.instance.session.setTablePassword(pwd);
				}

				dialog.dismiss();
			}
		});
	}

	/**
	 * Invite dialog for a vector of User. Each row reads "screen_name - formatted balance", and a
	 * tapped row index maps straight back to the same vector index to get the username to invite.
	 * An empty vector shows a toast instead.
	 */
	public void showDialogInvitePlayer(final Vector vUser) {
		if (vUser.size() > 0) {
			dialog_invite = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

			dialog_invite.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			dialog_invite.setContentView(R.layout.dialog_invite_player_new);
			dialog_invite.show();

			ListView listview = (ListView) dialog_invite
					.findViewById(R.id.listview);
			// Rows are built from vUser in order, so ListView position i and vUser index i name
			// the same user.
			String[] values = new String[vUser.size()];
			for (int i = 0; i < vUser.size(); i++) {
				values[i] = ((User) vUser.get(i)).screen_name + " - "
						+ com.k2.vmg.trachanh.util.Util.formatCurrency(((User) vUser.get(i)).getBalance());
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					values);

			listview.setAdapter(adapter);

			ImageButton close = (ImageButton) dialog_invite
					.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_invite.dismiss();
				}
			});
			// The dialog is dismissed before the invite is sent.
			listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog_invite.dismiss();
					BemContext.instance.session.invitePlayer(
							((User) vUser.get(position)).getUsername());
				}
			});
		} else {
			Toast.makeText(this, "Hiện tại không có người chơi nào",
					3000).show();
		}
	}

	/**
	 * Player-count picker: row 0, 1 or 2 sends 2, 3 or 4 players through position + 2.
	 */
	public void showDialogSetNumberPlayer() {
		final Dialog dialog_kick = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dialog_kick.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog_kick.setContentView(R.layout.dialog_set_number_player_new);
		dialog_kick.show();

		ListView listview = (ListView) dialog_kick.findViewById(R.id.listview);
		String[] values = new String[] { " 2 người chơi", " 3 người chơi",
				" 4 người chơi" };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, android.R.id.text1, values);

		listview.setAdapter(adapter);

		ImageButton close = (ImageButton) dialog_kick.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_kick.dismiss();
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog_kick.dismiss();
				// Example: tapping the third row, position 2, sends setNumPlayer(4).
				BemContext.instance.session.setNumPlayer(position + 2);
			}
		});
	}

	/**
	 * Kick picker that lists every player except the local one, showing screen names and sending
	 * usernames. With one or no players a toast is shown instead.
	 */
	public void showDialogKick(List<? extends BasePlayer> lst) {
		if (lst.size() > 1) {

			final Dialog dialog_kick = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

			dialog_kick.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			dialog_kick.setContentView(R.layout.dialog_kick_new);
			dialog_kick.show();

			ListView listview = (ListView) dialog_kick
					.findViewById(R.id.listview);
			int dem = 0;
			// Sized for everyone but the local user, so lst must contain the local username
			// exactly once; values and show_values share indexes with the list rows.
			final String[] values = new String[lst.size() - 1];
			final String[] show_values = new String[lst.size() - 1];
			for (int i = 0; i < lst.size(); i++) {
				if (!lst.get(i).username.equals(me)) {
					values[dem] = lst.get(i).username;
					show_values[dem] = lst.get(i).screen_name;
					dem++;
				}
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					show_values);

			listview.setAdapter(adapter);

			ImageButton close = (ImageButton) dialog_kick
					.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_kick.dismiss();
				}
			});
			listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog_kick.dismiss();
					BemContext.instance.session.kickPlayer(values[position]);
				}
			});
		} else {
			Toast.makeText(this, "Hiện tại không có người chơi nào",
					3000).show();
		}
	}

	/**
	 * Step k of addCard. The start is the shadow card with the same id as real card k, and that
	 * shadow card is hidden as it starts moving. The end is real card k's window position. If no
	 * shadow card matches, the card starts from (0,0).
	 */
	Handler handler4 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			int[] l = new int[2];
			int sx = 0;
			int sy = 0;
			// Searches by card id, not by index, because gaining cards can shift every card's
			// index in the hand.
			for (int i = 0; i < cardsView6hTmp.getCards().size(); i++) {
				if (cardsView6hTmp.getCards().get(i).getCardId() == cardsView6h
						.getCards().get(k).getCardId()) {
					cardsView6hTmp.getCards().get(i).getLocationInWindow(l);
					sx = l[0];
					sy = l[1];
					cardsView6hTmp.getCards().get(i)
							.setVisibility(View.INVISIBLE);
				}
			}
			cardsView6h.getCards().get(k).getLocationInWindow(l);
			int x = l[0];
			int y = l[1];
			// Only the last step passes true, so the shadow hand is hidden and updated with vCid
			// once, after the final card lands.
			if (k + 1 == cardsView6h.getCards().size()) {
				transitionAddView(sx, sy, x, y, cardsView6h.getCards().get(k),
						cardsView6h.getCards().get(k).getCardId(), true);
			} else {
				transitionAddView(sx, sy, x, y, cardsView6h.getCards().get(k),
						cardsView6h.getCards().get(k).getCardId(), false);
			}
		}
	};
	/**
	 * Step k of a deal. Every card starts at the table centre, where card_moving shows the deck,
	 * and flies to the seat in msg.obj. For 6h and 12h it goes to hand card k's window position,
	 * for 3h to the right edge at mid height, and for 9h to the left edge at mid height.
	 */
	Handler handler3 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			int p = (Integer) msg.obj;
			int[] l = new int[2];
			int sx = 0;
			int sy = 0;
			// Centre of the table for a card-sized view: with a 800x480 table and 60x80 cards this
			// is (370, 200).
			int x = (table.getWidth() - cardsView6h.getwCard()) / 2;
			int y = (table.getHeight() - cardsView6h.gethCard()) / 2;
			switch (p) {
			case POS_12H:
				cardsView6h.getCards().get(k).getLocationInWindow(l);
				sx = l[0];
				sy = l[1];
				break;

			case POS_3H:
				sx = table.getWidth() - cardsView6h.getwCard();
				sy = (table.getHeight() - cardsView6h.gethCard()) / 2;
				break;
			case POS_6H:
				cardsView6h.getCards().get(k).getLocationInWindow(l);
				sx = l[0];
				sy = l[1];
				break;
			case POS_9H:
				sx = 0;
				sy = (table.getHeight() - cardsView6h.gethCard()) / 2;
				break;
			}
			// x,y are passed as the start and sx,sy as the end. Passing k lets the last card hide
			// the deck, and the deal sound plays as each card lands.
			transitionAddView(x, y, sx, sy, cardsView6h.getCards().get(k), k, p,
					R.raw.deal_card);
		}

	};

	/**
	 * Step k of setMyDroppedCards. Here pos6h is true only for the last card, as in handler4.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			int[] l = new int[2];
			int sx = 0;
			int sy = 0;
			// Searches the shadow by card id because dropping cards shifts indexes in the real
			// hand.
			for (int i = 0; i < cardsView6hTmp.getCards().size(); i++) {
				if (cardsView6hTmp.getCards().get(i).getCardId() == cardsView6h
						.getCards().get(k).getCardId()) {
					cardsView6hTmp.getCards().get(i).getLocationInWindow(l);
					sx = l[0];
					sy = l[1];
					cardsView6hTmp.getCards().get(i)
							.setVisibility(View.INVISIBLE);
				}
			}
			cardsView6h.getCards().get(k).getLocationInWindow(l);
			int x = l[0];
			int y = l[1];
			if (k + 1 == cardsView6h.getCards().size()) {
				transitionAddView(sx, sy, x, y, cardsView6h.getCards().get(k),
						cardsView6h.getCards().get(k).getCardId(), true);
			} else {
				transitionAddView(sx, sy, x, y, cardsView6h.getCards().get(k),
						cardsView6h.getCards().get(k).getCardId(), false);
			}
		}

	};

	/**
	 * Step k of animatedDroppedCards. The start depends on who played: top centre for 12h, right
	 * edge at mid height for 3h, left edge at mid height for 9h. For 6h it is the shadow-hand card
	 * with the same id. The end is pile card k.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			int p = (Integer) msg.obj;
			int[] l = new int[2];
			int sx = 0;
			int sy = 0;
			System.out.println("POS=" + p);
			switch (p) {
			case POS_12H:
				// Example: a 800 px wide table and 60 px cards give a 12h start of (370, 0).
				sx = (table.getWidth() - cards_dropped.getwCard()) / 2;
				sy = 0;
				break;

			case POS_3H:
				sx = table.getWidth() - cards_dropped.getwCard();
				sy = (table.getHeight() - cards_dropped.gethCard()) / 2;
				break;
			case POS_6H:
				// The break leaves the loop at the first shadow card with a matching id; with no
				// match the start stays (0,0).
				for (int i = 0; i < cardsView6hTmp.getCards().size(); i++) {
					if (cardsView6hTmp.getCards().get(i).getCardId() == cards_dropped
							.getCards().get(k).getCardId()) {
						cardsView6hTmp.getCards().get(i).getLocationInWindow(l);
						sx = l[0];
						sy = l[1];
						break;
					}
				}
				break;
			case POS_9H:
				sx = 0;
				sy = (table.getHeight() - cards_dropped.gethCard()) / 2;
				break;
			}

			cards_dropped.getCards().get(k).getLocationInWindow(l);
			int x = l[0];
			int y = l[1];
			// false keeps the shadow hand as it is; only the hand's own add and drop animations
			// reset it.
			transitionAddView(sx, sy, x, y, cards_dropped.getCards().get(k),
					cards_dropped.getCards().get(k).getCardId(), false);
		}
	};

	/**
	 * Profile dialog, kept in a field so its button listeners can dismiss the dialog built by the
	 * latest showDialogUserInfo call.
	 */
	Dialog dialogInfo;

	/**
	 * "game_time_out" shows the loading view. For any other message with arguments, args[0] is
	 * parsed as a popup id, and BTN_EXIT_TABLE means the player confirmed leaving. super.onMessage
	 * runs after every branch.
	 */
	public void onMessage(String msg, Object[] args) {
		if (msg.equals("game_time_out")) {
			showLoading();
		} else if (args != null && args.length > 0) {
			// Integer.parseInt throws on non-numeric text, so args[0] must be numeric whenever
			// args is non-empty.
			int popupId = Integer.parseInt(args[0].toString());
			if (popupId == BTN_EXIT_TABLE) {
				BemContext.instance.session.leaveTable();
				if (!resume) {
					back2Activity();
				} else {
					backResumeAct();
				}
			}
		}
		// Runs last, so the base class still sees an exit popup after the table has been left.
		super.onMessage(msg, args);
	}

	/**
	 * During a game, the player is asked first and the answer returns through onMessage with
	 * BTN_EXIT_TABLE. Outside a game, the table is left at once and resume picks the next screen.
	 */
	protected void showDialogConfirmExit() {
		if (meIsPlaying) {
			showPopupMessageConfirm(BTN_EXIT_TABLE, "Đồng ý",
					"Bàn đang chơi, thoát ra sẽ bị thua cuộc, bạn có muốn thoát?");
		} else {
			BemContext.instance.session.leaveTable();
			System.out.println("RESUME=" + resume);
			if (!resume) {
				back2Activity();
			} else {
				backResumeAct();
			}
		}
	}

	/**
	 * Finishes this screen, then opens the tables list.
	 */
	protected void backResumeAct() {
		this.finish();
		startActivity(new Intent(this, TablesActivity.class));
	}

	/**
	 * Shared click handler for the ids that addButtonBack and initOptions set on the menu buttons.
	 * Each left-menu action also closes the left menu, and quick play closes the options menu.
	 * Option ids without a case here do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case MENU_BACK:
			KLog.log("----------- Button back click");
			showDialogConfirmExit();
			leftMenu.showOptions(false);
			break;
		case MENU_FEEDBACK:
			showPopupFeedBack();
			leftMenu.showOptions(false);
			break;
		case MENU_HELP:
			showLoadingNow();
			BemContext.instance.session.helpContent(
					BemContext.instance.currentGameCode);
			leftMenu.showOptions(false);
			break;
		// go_to_home is set before leaving the table so a later back2Activity does not also open
		// the tables screen.
		case MENU_HOME:
			go_to_home = true;
			System.out.println("HONEY COMB");
			System.gc();
			Intent intent = new Intent(this, GamesActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so it is added only there; older
			// devices rely on CLEAR_TOP with NEW_TASK.
			if (Build.VERSION.SDK_INT >= 11) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			this.startActivity(intent);
			// The table and then the room are left only after the home screen intent has been
			// started.
			BemContext.instance.session.leaveTable();
			BemContext.instance.session.leaveRoom();
			this.finish();
			break;
		case MENU_SETTING:
			setting(v);
			leftMenu.showOptions(false);
			break;
		// Toggles between 0 and 1 and sends the new mode. Example: from 0 it sends 1 and switches
		// the button to the icon for turning quick play off.
		case OPTION_QUICK_PLAY:
			if (quickMode == 0) {
				quickMode = 1;
				BemContext.instance.session.quickplay(quickMode);
				option_quick_play
						.setBackgroundResource(R.drawable.menu_selector_bochoinhanh);
			} else {
				quickMode = 0;
				BemContext.instance.session.quickplay(quickMode);
				option_quick_play
						.setBackgroundResource(R.drawable.menu_selector_choinhanh);
			}
			menus.showOptions(false);
			break;
		}
	}

	MenuView menus;

	/**
	 * Builds the options overlay, gives its buttons the OPTION ids, and routes their clicks to
	 * onClick. quickMode is reset to 0 here, so building the overlay again resets the toggle.
	 */
	public void initOptions() {
		quickMode = 0;
		menus = new MenuView(getBaseContext());
		menus.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// A touch on the overlay closes it but returns false, so the touch still goes on to the
		// views underneath.
		menus.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (menus.isShow()) {
					menus.showOptions(false);
				}
				return false;
			}
		});
		option_blind = menus.menu_blind;
		option_blind.setId(OPTION_BLIND);
		option_blind.setOnClickListener(this);
		option_kick = menus.menu_kick;
		option_kick.setId(OPTION_KICK);
		option_kick.setOnClickListener(this);
		option_set_pwd = menus.menu_setpwd;
		option_set_pwd.setId(OPTION_SET_PWD);
		option_set_pwd.setOnClickListener(this);
		option_quick_play = menus.menu_quickplay;
		option_quick_play.setId(OPTION_QUICK_PLAY);
		option_quick_play.setOnClickListener(this);
		option_set_number = menus.menu_setnumber;
		option_set_number.setId(OPTION_SET_NUMBER);
		option_set_number.setOnClickListener(this);

		// For the "bacay" game code the blind option is hidden.
		if (BemContext.instance.currentGameCode.equals("bacay")) {
			option_blind.setVisibility(View.GONE);
		}
		// The four solo game codes hide the player-count option; every other code shows it.
		if (BemContext.instance.currentGameCode.equals("solotienlenmn") || 
				BemContext.instance.currentGameCode.equals("solotienlenmndc") ||
				BemContext.instance.currentGameCode.equals("solophom") ||
				BemContext.instance.currentGameCode.equals("solosam"))
				{
			option_set_number.setVisibility(View.GONE);
		} else
		{
			option_set_number.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Server seat code (0, 3, 6 or 9) of the local player, which decides how incoming positions
	 * are rotated. While it stays 0 the half-turn mapping is used.
	 */
	int old_6h_position = 0;

	/**
	 * Rotates each new player's position so the local player's server seat lands at 6, then
	 * appends the player to lst. The pls entries are changed in place. A code other than 0, 3, 6
	 * or 9 is kept as is, and an old_6h_position outside those values adds nothing.
	 */
	public void add_player(BasePlayer[] pls, List<BasePlayer> lst) {
		if (old_6h_position == 6) {
			for (int i = 0; i < pls.length; i++) {

				lst.add(pls[i]);
			}
		} else {
			// From seat 3 every position turns one step clockwise: 6 to 9, 9 to 0, 0 to 3, 3 to 6.
			if (old_6h_position == 3) {
				for (int i = 0; i < pls.length; i++) {
					if (pls[i].position == 6) {
						pls[i].position = 9;
					} else if (pls[i].position == 9) {
						pls[i].position = 0;
					} else if (pls[i].position == 0) {
						pls[i].position = 3;
					} else if (pls[i].position == 3) {
						pls[i].position = 6;
					}
					lst.add(pls[i]);
				}
			} else if (old_6h_position == 0) {
				// From seat 0 it is a half turn: 0 and 6 swap, and 3 and 9 swap.
				for (int i = 0; i < pls.length; i++) {

					if (pls[i].position == 9) {
						pls[i].position = 3;
					} else if (pls[i].position == 3) {
						pls[i].position = 9;
					} else if (pls[i].position == 0) {
						pls[i].position = 6;
					} else if (pls[i].position == 6) {
						pls[i].position = 0;
					}
					lst.add(pls[i]);
				}
			} else if (old_6h_position == 9) {
				// From seat 9 every position turns one step counter-clockwise: 9 to 6, 6 to 3, 3
				// to 0, 0 to 9.
				for (int i = 0; i < pls.length; i++) {
					if (pls[i].position == 6) {
						pls[i].position = 3;
					} else if (pls[i].position == 9) {
						pls[i].position = 6;
					} else if (pls[i].position == 0) {
						pls[i].position = 9;
					} else if (pls[i].position == 3) {
						pls[i].position = 0;
					}
					lst.add(pls[i]);
				}
			}
		}
	}

	/**
	 * Applies the same rotation as add_player to players already in lst, in place. Each call
	 * rotates again, so running it twice on one list turns the seats twice.
	 */
	public void xoay_player(List<? extends BasePlayer> lst) {
		int l = lst.size();
		if (old_6h_position != 6) {
			if (old_6h_position == 3) {
				for (int j = 0; j < l; j++) {
					if (lst.get(j).position == 6) {
						lst.get(j).position = 9;
					} else if (lst.get(j).position == 9) {
						lst.get(j).position = 0;
					} else if (lst.get(j).position == 3) {
						lst.get(j).position = 6;
					} else if (lst.get(j).position == 0) {
						lst.get(j).position = 3;
					}
				}
			} else if (old_6h_position == 0) {
				for (int j = 0; j < l; j++) {

					if (lst.get(j).position == 6) {
						lst.get(j).position = 0;
					} else if (lst.get(j).position == 9) {
						lst.get(j).position = 3;
					} else if (lst.get(j).position == 3) {
						lst.get(j).position = 9;
					} else if (lst.get(j).position == 0) {
						lst.get(j).position = 6;
					}
				}
			} else if (old_6h_position == 9) {
				for (int j = 0; j < l; j++) {
					if (lst.get(j).position == 6) {
						lst.get(j).position = 3;
					} else if (lst.get(j).position == 9) {
						lst.get(j).position = 6;
					} else if (lst.get(j).position == 3) {
						lst.get(j).position = 0;
					} else if (lst.get(j).position == 0) {
						lst.get(j).position = 9;
					}
				}
			}
		}

	}

	/**
	 * Sets the turn length in ms on all four seat timers and makes this activity their timeout
	 * callback. A pending quick-play flag wins over time and is cleared, so only one call uses
	 * timeQuick. Example: a timeQuick of 15000 shows "15 giây" in the toast.
	 */
	public void setTime(int time) {
		System.out.println("SET TIME =");
		if (BemContext.instance.isQuick) {
			System.out.println("SET TIME =" + BemContext.instance.timeQuick);
			player_3h.time.setTime(BemContext.instance.timeQuick);
			player_6h.time.setTime(BemContext.instance.timeQuick);
			player_9h.time.setTime(BemContext.instance.timeQuick);
			player_12h.time.setTime(BemContext.instance.timeQuick);
			// Consuming the flag here means the next call uses its time argument again.
			BemContext.instance.isQuick = false;
			int cTime = BemContext.instance.timeQuick / 1000;
			Toast.makeText(
					getBaseContext(),
					"Bàn được thiết lập chế độ chơi nhanh. Thời gian mỗi lượt là "
							+ cTime + " giây", 3000).show();
		} else {
			player_3h.time.setTime(time);
			player_6h.time.setTime(time);
			player_9h.time.setTime(time);
			player_12h.time.setTime(time);
		}
		// Registered after the times are set, on both branches.
		player_3h.time.setTimeOut(this);
		player_6h.time.setTimeOut(this);
		player_9h.time.setTimeOut(this);
		player_12h.time.setTimeOut(this);
	}

	/**
	 * Gives the local seat its cached avatar or a placeholder and blanks the three other seats to
	 * the invite picture. Their real avatar images are not cleared here.
	 */
	public void resetPlayers() {
		if (BemContext.instance.myavatar != null) {
			player_6h.realAvatar
					.setImageDrawable(BemContext.instance.myavatar);
		} else {
			// With no cached avatar, gender 1 keeps whatever image the seat already shows; any
			// other value gets the girl placeholder.
			if (BemContext.instance.gender != 1) {
				player_6h.realAvatar.setImageResource(R.drawable.ava_mini_girl);
			}
		}
		player_12h.avatar.setBackgroundResource(R.drawable.user_invite);
		player_12h.crown.setVisibility(View.INVISIBLE);
		player_12h.money.setText("");
		player_12h.username.setText("");
		player_3h.avatar.setBackgroundResource(R.drawable.user_invite);
		player_3h.crown.setVisibility(View.INVISIBLE);
		player_3h.money.setText("");
		player_3h.username.setText("");
		player_9h.avatar.setBackgroundResource(R.drawable.user_invite);
		player_9h.crown.setVisibility(View.INVISIBLE);
		player_9h.money.setText("");
		player_9h.username.setText("");
	}

	public void stopRunTime() {
		player_6h.time.stopTimeRun();
		player_9h.time.stopTimeRun();
		player_12h.time.stopTimeRun();
		player_3h.time.stopTimeRun();
	}

	/**
	 * Starts the timer of every seat whose player is marked playing, without stopping the others.
	 */
	public void startRunTimeAll(List<BasePlayer> lst) {
		System.out.println("POSOSOS -1-1");
		for (int i = 0; i < lst.size(); i++) {

			if (lst.get(i).isPlaying) {
				int pos = lst.get(i).position;
				System.out.println("POSOSOS");
				switch (pos) {
				case POS_12H:
					player_12h.time.startTimeRun();
					break;
				case POS_3H:
					player_3h.time.startTimeRun();
					break;
				case POS_6H:
					player_6h.time.startTimeRun();
					break;
				case POS_9H:
					player_9h.time.startTimeRun();
					break;
				}
			}

		}
	}

	/**
	 * Runs only the timer of the player whose username equals turn and stops the other three.
	 */
	public void startRunTime(List<BasePlayer> lst, String turn) {
		int pos = -1;
		// The loop does not break, so if a name appeared twice the later entry would win; with no
		// match pos stays -1 and no timer changes.
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(turn)) {
				pos = lst.get(i).position;
			}
		}
		switch (pos) {
		case POS_12H:
			player_6h.time.stopTimeRun();
			player_9h.time.stopTimeRun();
			player_12h.time.startTimeRun();
			player_3h.time.stopTimeRun();
			break;
		case POS_3H:
			player_6h.time.stopTimeRun();
			player_9h.time.stopTimeRun();
			player_12h.time.stopTimeRun();
			player_3h.time.startTimeRun();
			break;
		case POS_6H:
			// The local seat uses the startTimeRun(true) form; the other seats use the plain call.
			player_6h.time.startTimeRun(true);
			player_9h.time.stopTimeRun();
			player_12h.time.stopTimeRun();
			player_3h.time.stopTimeRun();
			break;
		case POS_9H:
			player_6h.time.stopTimeRun();
			player_9h.time.startTimeRun();
			player_12h.time.stopTimeRun();
			player_3h.time.stopTimeRun();
			break;
		}

	}

	/**
	 * Hides the three opponent seats, skipping any that are still null; the local 6h seat stays
	 * visible.
	 */
	protected void hideAllPlayer() {
		if (player_12h != null) {
			player_12h.setVisibility(View.INVISIBLE);
		}
		if (player_9h != null)
			player_9h.setVisibility(View.INVISIBLE);
		if (player_3h != null)
			player_3h.setVisibility(View.INVISIBLE);
	}

	/**
	 * Writes text on the seat's name label, yellow when hilight is set and white otherwise; an
	 * unknown code does nothing.
	 */
	protected void setUserTextStatus(int pos, String text, boolean hilight) {
		AvatarView avatar = null;
		switch (pos) {
		case POS_12H:
			avatar = player_12h;
			break;
		case POS_3H:
			avatar = player_3h;
			break;
		case POS_6H:
			avatar = player_6h;
			break;
		case POS_9H:
			avatar = player_9h;
			break;
		}
		if (avatar != null) {
			avatar.username.setTextColor(hilight ? Color.YELLOW : Color.WHITE);
			avatar.username.setText(text);
		}
	}

	/**
	 * An empty or null URL gets a gender placeholder at once on the UI thread. Otherwise a
	 * background thread fetches the image at the seat's real-avatar size through Util.getAvatar
	 * and posts it back with runOnUiThread. pos must be one of the four seat codes in both
	 * branches.
	 */
	protected void loadAvatar(final int pos, final String urlImg, final int gender) {
		if (urlImg == null || urlImg.equals("")) {
			AvatarView avt = null;
			switch (pos) {
			case POS_12H:
				avt = player_12h;
				break;
			case POS_3H:
				avt = player_3h;
				break;
			case POS_6H:
				avt = player_6h;
				break;
			case POS_9H:
				avt = player_9h;
				break;
			}
			avt.realAvatar.setVisibility(View.VISIBLE);
			if (gender != 1) {
				avt.setAvatarImage(getResources().getDrawable(R.drawable.ava_mini_girl));
			} else {
				avt.setAvatarImage(getResources().getDrawable(R.drawable.ava_mini));
			}
		} else {
			// The fetch runs off the UI thread; views are only touched inside the Runnable passed
			// to runOnUiThread.
			Thread thread = new Thread() {
				public void run() {
					AvatarView avt = null;
					switch (pos) {
					case POS_12H:
						avt = player_12h;
						break;
					case POS_3H:
						avt = player_3h;
						break;
					case POS_6H:
						avt = player_6h;
						break;
					case POS_9H:
						avt = player_9h;
						break;
					}
					KLog.log("------- Load avatar:" + urlImg);
					// A null result leaves the seat's current image unchanged.
					final Drawable d = com.k2.vmg.trachanh.util.Util.getAvatar(getBaseContext(), urlImg,
							avt.wRealAva, avt.hRealAva);
					if (d != null) {
						final AvatarView finalAvt = avt;
						if (avt != null)
							runOnUiThread(new Runnable() {
								public void run() {
									finalAvt.realAvatar.setVisibility(View.VISIBLE);
									finalAvt.setAvatarImage(d);
								}
							});
					}
				}
			};
			thread.start();
		}
	}

	/**
	 * Fills a seat from player data. The local 6h seat also updates meIsPlaying and takes its VIP
	 * level from BemConfig.god rather than the god argument. Other seats are made visible and get
	 * the god argument. A host gets the crown instead of the ready label.
	 */
	protected void showPlayer(int pos, String username, int balance,
			boolean isPlaying, boolean isHost, boolean isReady, int god) {
		System.out.println("=User=god: " + god);
		AvatarView avatar = null;
		switch (pos) {
		case POS_12H:
			avatar = player_12h;
			break;
		case POS_3H:
			avatar = player_3h;
			break;
		case POS_9H:
			avatar = player_9h;
			break;
		}
		switch (pos) {
		case POS_6H:
			// The local seat's playing flag is what showDialogConfirmExit checks before leaving.
			this.meIsPlaying = isPlaying;
			player_6h.username.setTextColor(Color.WHITE);
			player_6h.username.setText(username);
			player_6h.crown.setVisibility(View.INVISIBLE);
			player_6h.setVip(BemConfig.god, pos);
			System.out.println("=User6h=, god: " + BemConfig.god);
			player_6h.money.setText(com.k2.vmg.trachanh.util.Util.formatCurrency(balance));
			if (isHost) {
				player_6h.crown.setVisibility(View.VISIBLE);
			} else {
				if (isReady) {
					player_6h.username.setTextColor(Color.YELLOW);
					player_6h.username.setText(TXT_READY);
				}
			}
			break;
		default:
			if (avatar != null) {
				avatar.setVisibility(View.VISIBLE);
				avatar.avatar.setBackgroundResource(R.drawable.user_non_avatar);
				avatar.username.setTextColor(Color.WHITE);
				avatar.username.setText(username);
				avatar.money.setText(com.k2.vmg.trachanh.util.Util.formatCurrency(balance));
				avatar.crown.setVisibility(View.INVISIBLE);
				if (avatar == player_3h) {
					avatar.setVip(god, POS_3H);
					System.out.println("=User3h=, god: " + god);
				} else if (avatar == player_12h) {
					avatar.setVip(god, POS_12H);
					System.out.println("=User12h=, god: " + god);
				} else if (avatar == player_9h) {
					avatar.setVip(god, POS_9H);
					System.out.println("=User9h=, god: " + god);
				}

				if (isHost) {
					avatar.crown.setVisibility(View.VISIBLE);
				} else {
					// Other seats show the ready label only while no game is running, so players
					// who are ready keep their names during play.
					if (isReady && !this.isPlaying) {
						avatar.username.setTextColor(Color.YELLOW);
						avatar.username.setText(TXT_READY);
					}
				}
			}
			break;

		}
	}

	protected void hidePlayer(int pos) {
	}

	@Override
	protected void init() {

	}

	@Override
	protected void receiveData() {
		me = BemContext.instance.username;
	}

	/**
	 * Unregisters this screen from session events on every call, but opens the tables screen and
	 * finishes only when the home menu item has not been used.
	 */
	@Override
	public void back2Activity() {
		BemContext.instance.session.removeEventListener(this);
		if (!go_to_home) {
			System.out.println("BACK 2 ACTC");
			Intent intent = new Intent(this, TablesActivity.class);
			startActivity(intent);
			this.finish();
		}

	}

	/**
	 * Chat bubbles added to the table, including ones still fading; addChat removes the finished
	 * ones.
	 */
	ArrayList<View> viewchat = new ArrayList<View>();
	ArrayList<View> cache = new ArrayList<View>();

	/**
	 * Maps an emoticon key to its drawable for imgGetter; both the lower and upper case keys give
	 * the same image.
	 */
	Hashtable<String, Integer> hashtable = new Hashtable<String, Integer>() {
		{
			put(":d", R.drawable.expression17);
			put(":D", R.drawable.expression17);
		}
	};
	/**
	 * Image lookup for HTML text. Any key requested must be in hashtable, because a missing key
	 * yields null and unboxing it to a resource id throws.
	 */
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String key) {
			Drawable drawable = null;
			drawable = getBaseContext().getResources().getDrawable(
					hashtable.get(key));

			if (drawable != null) {
				// Bounds must be set or the image is drawn with zero size; the intrinsic size
				// keeps it at its natural dimensions.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}

			return drawable;

		}

	};
	/**
	 * Bubbles whose fade has ended; the next addChat takes them off the table and out of viewchat.
	 */
	ArrayList<View> viewdonechat = new ArrayList<View>();

	/**
	 * super handles the event first, then the loading view is hidden for every event type before
	 * this switch acts.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		// Any reply ends the loading state, including the card top-up result and the help text.
		hideLoading();
		switch (event.getType()) {
		case KEvent.GAME_STARTED_RECEIVED:
			meIsPlaying = true;
			break;
		case KEvent.GAME_TINH_DIEM:
			isPlaying = false;
			meIsPlaying = false;
			break;
		case KEvent.CHAT_RECEIVED:
			ChatMessage message = (ChatMessage) event.getArgs()[0];
			break;
		case KEvent.NAP_THE_CAO_RESULT_RECEIVED:
			// The first string is the server's message and the first int is the new balance. The
			// balance is stored in the shared context and shown on the local seat.
			CommonVectorValue rs = (CommonVectorValue) event.getObject();
			Vector<String> v1 = rs.getLstStringValue();
			showPopupMessage(v1.get(0) + ". Tài khoản hiện tại là "
					+ rs.getLstIntValue().get(0));
			BemContext.instance.balance = rs.getLstIntValue().get(0);
			player_6h.money.setText(com.k2.vmg.trachanh.util.Util
					.formatCurrency(BemContext.instance.balance));
			break;
		case KEvent.GAME_SET_MAX_PLAYER_RECEIVED:
		case KEvent.GAME_SET_TBL_PWD_RECEIVED:
			String error = (String) args[0];
			Toast.makeText(this, error, 3000).show();
			break;

		// The object of event type 332 is read as CommonString and its value is shown in the help
		// dialog for the current game code.
		case 332:
			hideLoading();
			CommonString rsh = (CommonString) event.getObject();
			showDialogHelpInGame(BemContext.instance.currentGameCode,	rsh.getValue());
			break;
		case KEvent.GAME_LIST_INVITE_RECEIVED:
			Vector<User> vUser = (Vector<User>) event.getArgs()[0];
			// A second list does not open a second invite dialog while one is already showing.
			if (dialog_invite == null || !dialog_invite.isShowing()) {
				showDialogInvitePlayer(vUser);
			}
			break;
			
		// args[0] is the mode (1 means quick) and args[1] the turn time in seconds. Every seat
		// timer gets it in ms, so 20 becomes 20000.
		case KEvent.BEM_QUICK_PLAY:
			args = event.getArgs();
			int quick = (Integer) args[0];
			int cTime = (Integer) args[1];
			player_12h.time.setTime(cTime * 1000);
			player_3h.time.setTime(cTime * 1000);
			player_6h.time.setTime(cTime * 1000);
			player_9h.time.setTime(cTime * 1000);
			if (quick == 1) {
				BemContext.instance.isQuick = false;
				Toast.makeText(
						getBaseContext(),
						"Bàn được thiết lập chế độ chơi nhanh. Thời gian mỗi lượt là "
								+ cTime + " giây", 3000).show();
			} else {
				Toast.makeText(
						getBaseContext(),
						"Bàn được thiết lập chế độ chơi thường. Thời gian mỗi lượt là "
								+ cTime + " giây", 3000).show();
			}
			break;
		case KEvent.UPDATE_BALANCE:
			player_6h.money.setText(com.k2.vmg.trachanh.util.Util
					.formatCurrency(BemContext.instance.balance));
			break;
		}
	}

	/**
	 * Shows a text bubble near a seat for 3 seconds. Finished bubbles are removed first, then the
	 * new one is placed from the seat's window position. If both margins are still zero, for
	 * instance when the seat has not been laid out, the bubble is hidden and never added to the
	 * table.
	 */
	public void addChat(int pos, final String chat) {
		// Clears bubbles whose fade has ended so the table does not keep collecting hidden views.
		for (int i = 0; i < viewdonechat.size(); i++) {
			table.removeView(viewdonechat.get(i));
			viewchat.remove(viewdonechat.get(i));

		}
		final TextView cv = new TextView(getBaseContext());
		cv.setBackgroundResource(R.drawable.chat_bubble);
		cv.setTextColor(Color.BLACK);
		cv.setText(chat);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The bubble is added to viewchat before placement; the addView below takes it back as the
		// last entry.
		viewchat.add(cv);
		int[] local = new int[2];
		switch (pos) {
		case POS_6H:
			player_6h.getLocationInWindow(local);
			layoutParams.leftMargin = local[0];
			layoutParams.topMargin = local[1] - player_6h.getHeight() / 2;
			break;

		case POS_12H:
			player_12h.getLocationInWindow(local);
			layoutParams.leftMargin = local[0];
			layoutParams.topMargin = local[1];
			break;
		case POS_9H:
			player_9h.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			break;
		case POS_3H:
			player_3h.getLocationInWindow(local);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.topMargin = local[1];
			break;
		}
		// A 9h bubble keeps left margin 0, so only a top position of 0 hides it.
		if (layoutParams.leftMargin == 0 && layoutParams.topMargin == 0) {
			cv.setVisibility(View.GONE);
		} else {
			table.addView(viewchat.get(viewchat.size() - 1), layoutParams);
			// After the 3000 ms animation the bubble is hidden and queued in viewdonechat for the
			// next addChat.
			AlphaAnimation aa = new AlphaAnimation(0, 255);
			aa.setDuration(3000);
			cv.startAnimation(aa);

			aa.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					cv.setVisibility(View.GONE);
					viewdonechat.add(cv);
				}
			});
		}

	}

	/**
	 * Opens the left menu if it exists and is closed; if it is open this does nothing, and closing
	 * it is left to its touch listener.
	 */
	public void onBack() {
		if (leftMenu != null && !leftMenu.isShow()) {
			leftMenu.showOptions(true);
		}
	}

	/**
	 * Returns true so the key press is consumed and the screen is not closed.
	 */
	protected boolean onKeyBack() {
		onBack();
		return true;
	}

	/**
	 * Hit test over the hand. It returns the stt of the card under the window point (x, y), or -1
	 * if there is none.
	 */
	protected int onView(CardsView cardsView6h, float x, float y) {
		int xv, yv;
		int stt;
		// Goes from the last card to the first, so where cards overlap the one drawn on top wins.
		for (int i = cardsView6h.getCards().size() - 1; i >= 0; i--) {
			int[] location = new int[2];
			cardsView6h.getCards().get(i).getLocationInWindow(location);
			xv = location[0];
			yv = location[1];
			int w = cardsView6h.getwCard();
			int h;
			// A focused card gets a box 1.5 card heights tall. Example: a card at (200, 500) sized
			// 60x80 takes y from 501 to 579 unfocused, and up to 619 when focused.
			if (cardsView6h.getCards().get(i).isFocus()) {
				h = (int) (1.5 * cardsView6h.gethCard());
			} else {
				h = cardsView6h.gethCard();
			}
			// The comparisons are strict, so a point exactly on a card edge misses that card.
			if (xv < x && x < xv + w && yv < y && y < yv + h) {
				stt = cardsView6h.getCards().get(i).getStt();
				return stt;
			}
		}
		stt = -1;
		return stt;
	}

	/**
	 * Flies a chip view over 400 ms and hides it at the end. It stays in views until the next
	 * batch clear.
	 */
	protected void transitionChip(float sX, float sY, float dX, float dY) {
		final ChipFlying v = new ChipFlying(getBaseContext());

		views.add(v);
		table.addView(v);
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		int time = 400;
		ta.setDuration(time);
		v.startAnimation(ta);
		ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Face-down card flight used by dealing. A back-face overlay the size of the target slides
	 * over 100 ms; on landing the real card is revealed, the overlay hidden, and the given sound
	 * played. p is not read.
	 */
	protected void transitionAddView(float sX, float sY, float dX, float dY,
			final View view, final int k, final int p, final int sound) {
		final CardView v = new CardView(context, 0, false);
		LayoutParams param = new LayoutParams(view.getWidth(), view.getHeight());
		v.setLayoutParams(param);
		v.setBackgroundResource(R.drawable.card_back);

		views.add(v);
		table.addView(v);
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		int time = 100;
		ta.setDuration(time);
		v.startAnimation(ta);
		ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);
				v.setVisibility(View.INVISIBLE);
				// When the last card of the hand lands, the deck shown by card_moving is hidden.
				if (k + 1 == cardsView6h.getCards().size()) {
					card_moving.setVisibility(View.INVISIBLE);
				}
				SoundManager.playSound(getApplicationContext(), sound);
			}
		});
	}

	/**
	 * Same flight as the sound version, with no sound on landing.
	 */
	protected void transitionAddView(float sX, float sY, float dX, float dY,
			final View view, final int k, final int p) {
		final CardView v = new CardView(context, 0, false);
		LayoutParams param = new LayoutParams(view.getWidth(), view.getHeight());
		v.setLayoutParams(param);
		v.setBackgroundResource(R.drawable.card_back);

		views.add(v);
		table.addView(v);
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		int time = 100;
		ta.setDuration(time);
		v.startAnimation(ta);
		ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);
				v.setVisibility(View.INVISIBLE);
				if (k + 1 == cardsView6h.getCards().size()) {
					card_moving.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Face-up flight used by the add, drop and pile handlers. An overlay showing cardId, or the
	 * back when cardId is -1, is added to the table. Its animation starts only once the overlay
	 * has been measured. On landing the real card is revealed and the overlay hidden.
	 */
	protected void transitionAddView(final float sX, final float sY, final float dX, final float dY,
			final View view, final int cardId, final boolean pos6h) {
		final CardView v = new CardView(context, cardId, false);
		LayoutParams param = new LayoutParams(view.getWidth(), view.getHeight());
		v.setLayoutParams(param);
		// cardId indexes Cards.cards, so any value other than -1 must be a valid index into that
		// table.
		if (cardId != -1) {
			v.setBackgroundResource(Cards.cards[cardId]);
		} else {
			v.setBackgroundResource(R.drawable.card_back);
		}
		views.add(v);
		table.addView(v);
		// Starting in onSizeChange means the flight uses the overlay's real measured size rather
		// than zero before layout.
		v.setOnSizeChangeListener(new OnSizeChangeListener() {

			@Override
			public void onSizeChange(View vi, int w, int h) {
				TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
				// Duration is distance / speed with a 250 ms floor. With speed 1 a 300 px flight
				// takes 300 ms and a 100 px flight takes 250 ms.
				double qd = Math.sqrt((dX - sX) * (dX - sX) + (dY - sY)
						* (dY - sY));
				int time = (int) (qd / speed);
				if (time < 250) {
					time = 250;
				}
				ta.setDuration(time);
				v.startAnimation(ta);
				ta.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						view.setVisibility(View.VISIBLE);
						v.setVisibility(View.INVISIBLE);
						// The final card of a hand update hides the whole shadow hand and brings
						// it up to date with vCid, so it is ready for the next animation.
						if (pos6h) {
							for (int i = 0; i < cardsView6hTmp.getCards()
									.size(); i++) {
								cardsView6hTmp.getCards().get(i)
										.setVisibility(View.INVISIBLE);
							}
							cardsView6hTmp.dropcard(vCid);
						}
					}
				});
			}
		});

	}

	/**
	 * Temporary overlays added by the animations. They are only hidden when they land, and are
	 * taken off the table in batches by chiabai, animatedDroppedCards and the drag release.
	 */
	ArrayList<View> views = new ArrayList<View>();
	ArrayList<View> views2 = new ArrayList<View>();

	/**
	 * Moves the hand card at stt one slot during a drag reorder. It takes distance / speed ms, at
	 * least 250. max is the drop target's stt and old the dragged card's original stt. When stt
	 * equals max the hand commits the swap and the shadow is rebuilt from it.
	 */
	protected void transitionAddView(float sX, float sY, float dX, float dY,
			int cardId, final int max, final int stt, final int old) {
		double qd = Math.sqrt((dX - sX) * (dX - sX) + (dY - sY) * (dY - sY));
		int time = (int) (qd / speed);
		if (time < 250) {
			time = 250;
		}
		final View view = new View(getBaseContext());
		LayoutParams param = new LayoutParams(cardsView6h.getwCard(),
				cardsView6h.gethCard());
		view.setLayoutParams(param);
		view.setBackgroundResource(Cards.cards[cardId]);
		views.add(view);
		// Finds card_animation's child index so the sliding card can be inserted just below it,
		// keeping the dragged card drawn on top.
		int index = 0;
		for (int i = 0; i < table.getChildCount(); i++) {
			if (table.getChildAt(i).equals(card_animation)) {
				index = i;
			}
		}
		// If card_animation is not among the children, index stays 0 and addView gets -1, which
		// ViewGroup treats as appending at the end.
		table.addView(view, index - 1);
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		ta.setDuration(time);
		view.startAnimation(ta);
		ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
				// Only the step for the target slot commits the reorder, using the focus state
				// saved in tmpFocus, and reveals the dragged card's slot.
				if (max == stt) {
					cardsView6h.switchCard(oldStt, max, tmpFocus);
					cardsView6h.getCards().get(old).setVisibility(View.VISIBLE);
					// The slides, one slot each, land together: their views leave the table with the list.
					for (int i = 0; i < views.size(); i++) {
						table.removeView(views.get(i));
					}
					views = new ArrayList<View>();
					Vector<Integer> v = new Vector<Integer>();
					for (int i = 0; i < cardsView6h.getCards().size(); i++) {
						v.add(cardsView6h.getCards().get(i).getCardId());
					}
					cardsView6hTmp.setCardVector(v);

				}
				// Every step reveals its own slot when its slide ends, whether or not it
				// committed.
				cardsView6h.getCards().get(stt).setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Speed divisor in px per ms for the distance-based animations; 1 means a 300 px move lasts
	 * 300 ms.
	 */
	float speed = 1;

	/**
	 * Slides view from (sX, sY) to (dX, dY) over distance / speed ms with a 250 ms floor. At the
	 * end it hides view and shows card; the drag uses it to settle the dragged card.
	 */
	protected void transition(float sX, float sY, float dX, float dY,
			final View view, final View card) {
		double qd = Math.sqrt((dX - sX) * (dX - sX) + (dY - sY) * (dY - sY));
		int time = (int) (qd / speed);
		if (time < 250) {
			time = 250;
		}
		TranslateAnimation ta = new TranslateAnimation(sX, dX, sY, dY);
		ta.setDuration(time);
		view.startAnimation(ta);
		ta.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
				card.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Click on a hand card. Card views have ids 0 to 51, one per card of a 52-card deck, so clicks
	 * on anything else are ignored.
	 */
	public OnClickListener clicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The view id, not its index in the hand, is what setFocus receives.
			if (v.getId() >= 0 && v.getId() < 52) {
				cardsView6h.setFocus(v.getId());
			}
		}
	};
	/**
	 * Focus state of the dragged card, saved before cards shift and handed to switchCard when the
	 * reorder commits.
	 */
	boolean tmpFocus = false;
	/**
	 * Drag-to-reorder for hand cards with ids 0 to 51. Down stores the touch point. Move starts a
	 * drag past 20 px, or makes card_moving follow the finger once dragging. Up either slides the
	 * card back or shifts the cards between old and new slots and slides the card into place.
	 */
	public OnTouchListener dragt = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() < 52 && v.getId() >= 0) {
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) card_moving
						.getLayoutParams();
				switch (event.getAction()) {
				// rawX and rawY are screen coordinates, used to measure the distance moved before
				// a drag starts.
				case MotionEvent.ACTION_DOWN:
					rawX = event.getRawX();
					rawY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					float newX = event.getRawX();
					float newY = event.getRawY();
					float distance = (float) Math.sqrt((newX - rawX)
							* (newX - rawX) + (newY - rawY) * (newY - rawY));
					// While dragging the touch is still not consumed; only the release that ends a
					// drag returns true.
					if (onMove) {
						// The moving card sits above the finger and is centred on it horizontally,
						// so the finger does not hide it.
						par.topMargin = (int) event.getRawY() - v.getHeight();
						par.leftMargin = (int) event.getRawX() - v.getWidth()
								/ 2;
						card_moving.setLayoutParams(par);
						// The card under the finger is raised, and the next loop lowers every
						// other raised card so only the hover target stands out.
						int o = onView(cardsView6h, newX, newY);
						if (o != -1) {
							if (o != oldStt) {
								if (!cardsView6h.getCards().get(o).isFocus()) {
									cardsView6h.setFocus(cardsView6h.getCards()
											.get(o).getCardId());
								}

							}
						}
						// A hit on no card leaves the current focus as it is.
						if (o != -1) {
							for (int i = cardsView6h.getCards().size() - 1; i >= 0; i--) {
								if (cardsView6h.getCards().get(i).isFocus()
										&& i != o) {
									cardsView6h.setFocus(cardsView6h.getCards()
											.get(i).getCardId());
								}
							}
						}
					} else {
						// Example: moving from (100, 500) to (112, 516) is exactly 20 px, which
						// does not start a drag; one more pixel does.
						if (distance > 20) {
							onMove = true;
							oldStt = ((CardView) v).getStt();
							int[] location = new int[2];
							v.getLocationInWindow(location);
							int xv = location[0];
							int yv = location[1];
							dX = xv;
							dY = yv;
							par.height = v.getHeight();
							par.width = v.getWidth();
							par.topMargin = yv;
							par.leftMargin = xv;
							v.setVisibility(View.INVISIBLE);
							card_moving.setLayoutParams(par);
							card_moving.setVisibility(View.VISIBLE);
							card_moving
									.setBackgroundResource(Cards.cards[((CardView) v)
											.getCardId()]);
							card_animation
									.setBackgroundResource(Cards.cards[((CardView) v)
											.getCardId()]);
							// Focused cards are passed to setFocus so the drag starts with no card
							// raised.
							for (int i = 0; i < cardsView6h.getCards().size(); i++) {
								if (cardsView6h.getCards().get(i).isFocus()) {
									cardsView6h.setFocus(cardsView6h.getCards()
											.get(i).getCardId());
								}
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// After a drag the release is consumed here; without one it falls through to
					// refresh the stored touch point and returns false, so normal clicks still
					// work.
					if (onMove) {
						onMove = false;
						par.topMargin = (int) event.getRawY() - v.getHeight();
						par.leftMargin = (int) event.getRawX() - v.getWidth()
								/ 2;
						card_moving.setLayoutParams(par);
						card_animation.setVisibility(View.VISIBLE);
						card_moving.setVisibility(View.INVISIBLE);
						int id = onView(cardsView6h, event.getRawX(),
								event.getRawY());

						float offset = cardsView6h.getOffset();
						float spacing = cardsView6h.getwCard() - offset;
						// No target, or the card's own slot, sends the card back to the slot
						// position saved in dX and dY at drag start.
						if (id == -1 || oldStt == id) {
							transition(par.leftMargin, par.topMargin, dX, dY,
									card_animation, v);
						} else {
							// Raised cards are lowered before positions are read, so the slot
							// coordinates below are those of an unraised row.
							for (int i = 0; i < cardsView6h.getCards().size(); i++) {
								if (cardsView6h.getCards().get(i).isFocus()) {
									cardsView6h.setFocus(cardsView6h.getCards()
											.get(i).getCardId());
								}
							}
							int xv1, yv2;
							int[] loca = new int[2];
							cardsView6h.getCards().get(id).getLocationInWindow(loca);
							xv1 = loca[0];
							int yv1 = loca[1];
							cardsView6h.getCards().get(oldStt).getLocationInWindow(loca);
							int oldX = loca[0];
							yv2 = loca[1];
							for (int i = 0; i < views.size(); i++) {
								table.removeView(views.get(i));
							}
							int[] location = new int[2];
							cardsView6h.getLocationInWindow(location);
							int cardsX = location[0];
							int cardsY = location[1];
							int cardsBR = cardsY - cardsView6h.gethCard() / 2;
							// Saved now because the loops below copy focus along the row and
							// overwrite the dragged card's own state.
							tmpFocus = cardsView6h.getCards().get(oldStt)
									.isFocus();
							// Dragging right: cards oldStt+1 to id each slide one slot left and
							// take their right neighbour's focus state, keeping the start y so the
							// row stays level. Example: dragging card 2 onto 5 moves cards 3, 4
							// and 5 into slots 2, 3 and 4.
							if (oldStt < id) {
								for (int i = oldStt + 1; i <= id; i++) {
									cardsView6h.getCards().get(i)
											.setVisibility(View.INVISIBLE);
									int xv, yv;
									cardsView6h.getCards().get(i)
											.getLocationInWindow(location);
									xv = location[0];
									yv = location[1];
									cardsView6h.getCards().get(i - 1)
											.setFocus(cardsView6h.getCards()
													.get(i).isFocus());
									int xn, yn;
									cardsView6h.getCards().get(i - 1)
											.getLocationInWindow(location);
									xn = location[0];
									yn = location[1];
									// xn is the neighbour slot's x while y stays yv, so every
									// slide is horizontal.
									transitionAddView(xv, yv, xn, yv,
											cardsView6h.getCards().get(i).getCardId(), id, i,
											oldStt);
								}
							} else {
								// Dragging left: cards id to oldStt-1 each slide one slot right.
								// Example: dragging card 5 onto 2 moves cards 2, 3 and 4 into
								// slots 3, 4 and 5.
								for (int i = id; i < oldStt; i++) {
									cardsView6h.getCards().get(i)
											.setVisibility(View.INVISIBLE);
									int xv, yv;
									cardsView6h.getCards().get(i)
											.getLocationInWindow(location);
									xv = location[0];
									yv = location[1];
									cardsView6h.getCards().get(i + 1)
											.setFocus(cardsView6h.getCards()
													.get(i).isFocus());
									int xn, yn;
									cardsView6h.getCards().get(i + 1)
											.getLocationInWindow(location);
									xn = location[0];
									yn = location[1];
									transitionAddView(xv, yv, xn, yv,
											cardsView6h.getCards().get(i).getCardId(), id, i,
											oldStt);
								}
							}
							// The dragged card lands at the target slot's x and at the y of its
							// own old slot, so it lines up with the row.
							transition(par.leftMargin, par.topMargin, xv1,
									yv2, card_animation, v);
						}
						// Consumes the release so no click fires on the card that was dragged.
						return true;
					}
					rawX = event.getRawX();
					rawY = event.getRawY();
					break;
				}
			}
			return false;
		}

	};

	/**
	 * A touch on the view with id LEFT_MENU closes the left menu if it is open and consumes the
	 * touch; every other touch passes on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case LEFT_MENU:
			if (leftMenu.isShow()) {
				leftMenu.showOptions(false);
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Window position of the seat of the named player. It is (0,0) when the name is not in lst or
	 * its position is not a seat code.
	 */
	public Point getPoint(List<BasePlayer> lst, String username) {
		int[] location = new int[2];
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(username)) {
				switch (lst.get(i).position) {
				case POS_9H:
					player_9h.getLocationInWindow(location);
					return new Point(location[0], location[1]);
				case POS_3H:
					player_3h.getLocationInWindow(location);
					return new Point(location[0], location[1]);
				case POS_12H:
					player_12h.getLocationInWindow(location);
					return new Point(location[0], location[1]);
				case POS_6H:
					player_6h.getLocationInWindow(location);
					return new Point(location[0], location[1]);
				}
			}
		}
		// A (0,0) point is also the top-left corner of the window, so it can't be told apart from
		// a seat placed there.
		return new Point(0, 0);
	}

	/**
	 * Seat view of the named player. It falls back to the local 6h seat when the name is missing
	 * or its position is not a seat code.
	 */
	public AvatarView getAvatar(List<BasePlayer> lst, String username) {
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(username)) {
				switch (lst.get(i).position) {
				case POS_9H:
					return player_9h;
				case POS_3H:
					return player_3h;
				case POS_12H:
					return player_12h;
				case POS_6H:
					return player_6h;
				}
			}
		}
		// Callers cannot tell this fallback from a real match on the local player.
		return player_6h;

	}

	/**
	 * Shows the crown on the named player's seat and puts their white screen name back in place of
	 * any ready label. Crowns on other seats are left as they are.
	 */
	public void resetHost(List<BasePlayer> lst, String username) {
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(username)) {
				switch (lst.get(i).position) {
				case POS_3H:
					player_3h.crown.setVisibility(View.VISIBLE);
					player_3h.username.setText(lst.get(i).screen_name);
					player_3h.username.setTextColor(Color.WHITE);
					break;
				case POS_12H:
					player_12h.crown.setVisibility(View.VISIBLE);
					player_12h.username.setText(lst.get(i).screen_name);
					player_12h.username.setTextColor(Color.WHITE);
					break;
				case POS_9H:
					player_9h.crown.setVisibility(View.VISIBLE);
					player_9h.username.setText(lst.get(i).screen_name);
					player_9h.username.setTextColor(Color.WHITE);
					break;
				case POS_6H:
					player_6h.crown.setVisibility(View.VISIBLE);
					player_6h.username.setText(lst.get(i).screen_name);
					player_6h.username.setTextColor(Color.WHITE);
					break;
				}
			}
		}
	}

	float rawX;
	float rawY;
	
	
	/**
	 * Adds the chat and top-up bar at the parent's right edge. The chat button opens showChatInput
	 * and the top-up button opens showPopupNapTien.
	 */
	public void addChatBox(ViewGroup view) {
		ViewChatBox vcb = new ViewChatBox(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Inserted at child index 0, so views added to the parent later are drawn over it.
		view.addView(vcb, 0, layoutParams);
		Button chat = vcb.btnChat;
		chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChatInput();
			}
		});
		Button charge = vcb.btnCharge;
		charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("NAP TIEN TRONG GAME");
				showPopupNapTien();
			}
		});
	}

	/**
	 * Always throws in this class, so each game screen that calls it must override it with its own
	 * seat lookup.
	 */
	public int getServerPosFromUsername(String username) throws Exception {
		throw new Exception("Ham getServerPosFromUsername fai overide o cac man hinh game");
	}

	/**
	 * One adapter, created in onCreate, for the life of the activity, so chat history survives
	 * each chat dialog being closed and opened again.
	 */
	public ChatAdapter mChatAdapter;
	/**
	 * Chat input dialog over the shared history list. The keyboard's send or done action and the
	 * send button behave the same way. Blank text just closes the dialog. Otherwise the message is
	 * sent, shown as a bubble at the local seat, appended to history and cleared before the dialog
	 * closes.
	 */
	public void showChatInput() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.input_text_chat);
		
		dialog.show();
		
		// set Data
		ListView lstView = (ListView) dialog.findViewById(R.id.listViewChat);
		lstView.setAdapter(mChatAdapter);
		// Stacking from the bottom keeps the newest messages in view when the dialog opens.
		lstView.setStackFromBottom(true);

		final EditText edtChat = (EditText) dialog.findViewById(R.id.txt);
		edtChat.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_ACTION_SEND);
		if (edtChat != null) {
			edtChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					System.out.println("ACTION ID =" + actionId);
					// Any other editor action closes the dialog without sending.
					if (actionId == EditorInfo.IME_ACTION_DONE
							|| actionId == EditorInfo.IME_ACTION_SEND) {
						// trim() is used only for the blank check; the text is sent without
						// trimming.
						if (v.getText().toString().trim().equals("")) {
							dialog.dismiss();
						} else {
							BemContext.instance.session.sendChatMessage(
									v.getText().toString());
							addChat(6, v.getText().toString());
							mChatAdapter.myArray.add(new ChatMessage(
									BemContext.instance.screen_name, v.getText().toString()));
							mChatAdapter.notifyDataSetChanged();
							edtChat.setText("");
							dialog.dismiss();
						}
					} else {
						dialog.dismiss();
					}
					// Returning false lets the keyboard run its default handling for the action as
					// well.
					return false;
				}
			});
			
			Button send = (Button) dialog.findViewById(R.id.done);
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (edtChat.getText().toString().trim().equals("")) {
						dialog.dismiss();
					} else {
						BemContext.instance.session.sendChatMessage(edtChat.getText().toString());
						addChat(6, edtChat.getText().toString());
						mChatAdapter.myArray.add(new ChatMessage(BemContext.instance.screen_name, edtChat.getText().toString()));
						mChatAdapter.notifyDataSetChanged();
						edtChat.setText("");
						dialog.dismiss();
					}
				}
			});
		}

		// Keeps the keyboard open as soon as the dialog shows, so the player can type at once.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		InputMethodManager imm = (InputMethodManager) dialog
				.getContext()
				.getSystemService(
						Context.INPUT_METHOD_SERVICE);

	}

	LeftMenuView leftMenu;

	/**
	 * Adds the back button behind the parent's other children, then a full-screen left menu
	 * overlay on top of them. The back button opens the menu through onBack, and each menu button
	 * gets a MENU id handled in onClick.
	 */
	public void addButtonBack(ViewGroup view) {
		ViewBtnBack vcb = new ViewBtnBack(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		view.addView(vcb, 0, layoutParams);

		leftMenu = new LeftMenuView(getBaseContext());

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The overlay spans the whole parent, so while the menu is open a touch anywhere closes
		// it, and that touch is consumed.
		view.addView(leftMenu, layoutParams2);
		leftMenu.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (leftMenu.isShow()) {
					leftMenu.showOptions(false);
					return true;
				}
				return false;
			}
		});
		// The ids must be set before the listener is attached, since onClick switches on them.
		Button btn_back = leftMenu.menu_back;
		btn_back.setId(MENU_BACK);
		btn_back.setOnClickListener(this);
		Button btn_feedback = leftMenu.menu_feedback;
		btn_feedback.setId(MENU_FEEDBACK);
		btn_feedback.setOnClickListener(this);
		Button btn_setting = leftMenu.menu_setting;
		btn_setting.setId(MENU_SETTING);
		btn_setting.setOnClickListener(this);
		Button btn_home = leftMenu.menu_home;
		btn_home.setId(MENU_HOME);
		btn_home.setOnClickListener(this);
		Button btn_help = leftMenu.menu_help;
		btn_help.setId(MENU_HELP);
		btn_help.setOnClickListener(this);

		Button btn = vcb.btnBack;
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

	}

	int deposit;

	/**
	 * Stores the deposit and shows it as " - Cược: " plus the amount formatted without rounding
	 * up. The label exists only after addTableInfo; before that only the field changes.
	 */
	public void setTableDeposit(int deposit) {
		System.out.println("=BaseG> table deposit: " + deposit);
		this.deposit = deposit;
		if (tableDeposit != null) {
			tableDeposit.setText(" - Cược: "
					+ com.k2.vmg.trachanh.util.Util.formatCurrencyNotRoundUp(deposit));
		}
	}

	/**
	 * Builds the "game - Bàn: name" title from the current game code. An unknown code leaves the
	 * game part empty, and nothing is shown until addTableInfo has set tableName.
	 */
	public void setTableName(String tblName) {
		String tbl = "";
		if (BemContext.instance.currentGameCode.equals("bacay")) {
			tbl = ConstantString.TXT_BACAY;
		} else if (BemContext.instance.currentGameCode.equals("bacaychuong")) {
			tbl = ConstantString.TXT_BACAY_CHUONG;
		} else if (BemContext.instance.currentGameCode.equals("bacaynew")) {
			tbl = ConstantString.TXT_BACAY_GA;
		} else if (BemContext.instance.currentGameCode.equals("lieng")) {
			tbl = ConstantString.TXT_LIENG;
		} else if (BemContext.instance.currentGameCode.equals("bing")) {
			tbl = ConstantString.TXT_MB;
		} else if (BemContext.instance.currentGameCode.equals("phom")) {
			tbl = ConstantString.TXT_PHOM;
		} else if (BemContext.instance.currentGameCode.equals("solophom")) {
			tbl = ConstantString.TXT_PHOM_SOLO;
		} else if (BemContext.instance.currentGameCode.equals("tienlenmn")) {
			tbl = ConstantString.TXT_TLMN;
		} else if (BemContext.instance.currentGameCode.equals("solotienlenmn")) {
			tbl = ConstantString.TXT_TLMN_SOLO;
		} else if (BemContext.instance.currentGameCode.equals("tienlenmndc")) {
			tbl = ConstantString.TXT_TLMNDL;
		} else if (BemContext.instance.currentGameCode.equals("solotienlenmndc")) {
			tbl = ConstantString.TXT_TLMNDL_SOLO;
		} else if (BemContext.instance.currentGameCode.equals("sam")){
			tbl = "Xâm";
		} else if (BemContext.instance.currentGameCode.equals("solosam")){
			tbl = "Xâm solo";
		}

		if (tableName != null) {
			tableName.setText(tbl + " - Bàn: " + tblName);
		}
	}

	/**
	 * Writes "Game: " + game + "-" into gameName when that label exists.
	 */
	public void setGameName(String game) {

		if (gameName != null) {
			gameName.setText("Game: " + game + "-");
		}
	}

	/**
	 * Adds the table info view behind the parent's other children and takes its deposit and name
	 * labels. It must run before setTableDeposit or setTableName for those to show.
	 */
	public void addTableInfo(ViewGroup view) {
		ViewTableInfo vcb = new ViewTableInfo(getBaseContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.addView(vcb, 0, layoutParams);

		tableDeposit = vcb.tableDeposit;
		tableName = vcb.tableName;

	}

	/**
	 * Turns a drawable into a bitmap. A BitmapDrawable gives back its own bitmap. Any other
	 * drawable is drawn onto a new ARGB_8888 bitmap at its intrinsic size, which must be positive
	 * in both directions for createBitmap to succeed.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {

		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Example: a 64x64 shape drawable gives a 64x64 bitmap with the shape drawn over all
			// of it.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Profile dialog showing gender icon, avatar, name, description and balance, with kick and
	 * befriend actions. Every action dismisses the dialog and releases the avatar's and
	 * background's drawables. A missing screen name falls back to the username, and a missing
	 * description shows as empty.
	 */
	public void showDialogUserInfo(Drawable d, boolean meIsHost,
			String screenname, final String username, int balance, boolean male,
			String desc) {

		System.out.println("USR=" + screenname + "|" + username);
		try {
			dialogInfo = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

			dialogInfo.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			dialogInfo.setContentView(R.layout.dialog_info);
			final LinearLayout ll = (LinearLayout) dialogInfo
					.findViewById(R.id.bgr);
			ImageView gender = (ImageView) dialogInfo
					.findViewById(R.id.gender);
			if (male) {
				gender.setBackgroundResource(R.drawable.icon_male);
			} else {
				gender.setBackgroundResource(R.drawable.icon_female);
			}
			final ImageView ava = (ImageView) dialogInfo
					.findViewById(R.id.profile_avatar);
			if (d != null) {
				ava.setImageBitmap(drawableToBitmap(d));

			}
			TextView tv = (TextView) dialogInfo.findViewById(R.id.player_name);

			TextView info_desc = (TextView) dialogInfo
					.findViewById(R.id.dialog_info_desc);

			if (screenname != null) {
				tv.setText(screenname);
			} else {
				tv.setText(username);
			}
			if (desc != null) {
				info_desc.setText(desc);
			} else {
				info_desc.setText("");
			}
			TextView bal = (TextView) dialogInfo.findViewById(R.id.balance);
			bal.setText(com.k2.vmg.trachanh.util.Util.formatCurrencyNotRoundUp(balance));

			Button kick = (Button) dialogInfo.findViewById(R.id.btn_kick);
			kick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BemContext.instance.session.kickPlayer(username);
					dialogInfo.dismiss();
					unbindDrawables(ava);
					unbindDrawables(ll);
				}
			});
			// Only a table host sees the kick button; the befriend button is always shown.
			if (!meIsHost) {
				kick.setVisibility(View.GONE);
			}
			Button make = (Button) dialogInfo
					.findViewById(R.id.btn_make_friend);
			make.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BemContext.instance.session.makeFriend(username);
					dialogInfo.dismiss();
					unbindDrawables(ava);
					unbindDrawables(ll);
				}
			});

			ImageButton close = (ImageButton) dialogInfo
					.findViewById(R.id.dialog_close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogInfo.dismiss();
					unbindDrawables(ava);
					unbindDrawables(ll);
				}
			});
			dialogInfo.show();
		} catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Releases the table's drawables and the four seat avatar images after the activity is
	 * destroyed; each field is checked because the views may never have been set.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		if (table != null) {
			unbindDrawables(table);
		}
		if (player_3h != null) {
			player_3h.realAvatar.setImageDrawable(null);
		}
		
		if (player_6h != null) {
			player_6h.realAvatar.setImageDrawable(null);
		}
		
		if (player_9h != null) {
			player_9h.realAvatar.setImageDrawable(null);
		}
		
		if (player_12h != null) {
			player_12h.realAvatar.setImageDrawable(null);
		}
	}

	/**
	 * Username of the first player whose srvposition equals serverPos, or "" when none matches.
	 */
	protected String getUsernameFromServerPosition(
			List<? extends BasePlayer> lst, long serverPos) {
		String username = "";
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).srvposition == serverPos) {
				username = lst.get(i).username;
				break;
			}
		}
		return username;
	}

	/**
	 * Seat view of the player at a server position. It returns null when no player has that
	 * position, and the local seat when the match has a position that is not a seat code.
	 */
	public AvatarView getAvatar(List<? extends BasePlayer> lst, int serverPos) {
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).srvposition == serverPos) {
				return getAvatar((List<BasePlayer>) lst,
						lst.get(i).username);
			}
		}

		return null;
	}

	@Override
	public void onPause() {
		activityPause();
	}
	
	/**
	 * Help dialog titled "Hướng dẫn chơi " plus the game title for gameCode, with msg as its body.
	 * Any error while building it is logged and no dialog is shown.
	 */
	public void showDialogHelpInGame(String gameCode, String msg){
		try {
			final Dialog dialogHelp = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
			dialogHelp.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			dialogHelp.setContentView(R.layout.dialog_game_help);
			
			TextView title= (TextView)dialogHelp.findViewById(R.id.dialog_game_help_title);
			TextView helpInfo= (TextView)dialogHelp.findViewById(R.id.game_text_help);	
			title.setText("Hướng dẫn chơi "+com.k2.vmg.trachanh.util.Util.getGameTitle(gameCode));
			helpInfo.setText(msg);
			ImageButton close = (ImageButton) dialogHelp.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogHelp.dismiss();
				}
			});
			dialogHelp.show();
		} catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
