/*
 * Runs one Phỏm card table screen: it reads the seated players from the launching intent, places
 * them around the local player at the 6h seat, and turns button taps into session requests. Server
 * replies come back through dispatchEvent. It updates the player list held in playerWrapper, the
 * local hand in cardLayout6h and the table cards in phomCardLayout. It then picks the visible
 * action group, mostly through setOnTurn. Several fields carry state between these paths:
 * isPlaying, userOnTurn, lastRunningAvt, lastDropCardId, and lastLst6hCardIdCa, which a catch tap
 * must fill before PHOM_CARD_CATCHED reads it.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.data.ChatMessage;
import com.k2.vmg.trachanh.data.ReadyStatus;
import com.k2.vmg.trachanh.gambling.GuiBai;
import com.k2.vmg.trachanh.gambling.PhomAnQuanResult;
import com.k2.vmg.trachanh.gambling.PhomPlayer;
import com.k2.vmg.trachanh.gambling.PhomPlayerWrapper;
import com.k2.vmg.trachanh.gambling.PhomResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.sound.SoundManager;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ActionGroupPhom;
import com.k2.vmg.trachanh.views.AvatarView;
import com.k2.vmg.trachanh.views.CardPhom6hLayout;
import com.k2.vmg.trachanh.views.CardViewPhom;
import com.k2.vmg.trachanh.views.MyAvatarView;
import com.k2.vmg.trachanh.views.PhomCardLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

public class GamePhomActivity extends BaseGameActivity {
	public static final int RESULT_LOOSE = 0;
	public static final int RESULT_WIN = 1;
	/**
	 * Score value that GAME_TINH_DIEM shows as the text "Cháy" instead of a number of points.
	 */
	public static final int CHAY_POINT = 1000; 
	public ActionGroupPhom actions;
	private CardPhom6hLayout cardLayout6h;
	private PhomCardLayout phomCardLayout;
	private boolean layoutGame = false;
	private int deposit;
	private PhomPlayerWrapper playerWrapper;
	private PhomPlayer player6h;

	/**
	 * True from GAME_STARTED_RECEIVED until GAME_TINH_DIEM; when someone else is on turn,
	 * setOnTurn uses it to choose action group 11 (in the hand) or 9 (watching).
	 */
	private boolean player6hPlaying = false;
	/**
	 * Id of the card most recently dropped by anyone, taken from CARD_DROPED; the catch button
	 * asks the hand which cards form a phom with it. Stays -1 until the first drop.
	 */
	private int lastDropCardId = -1;
	/**
	 * The two hand cards sent with the last catch request. They are read back when
	 * PHOM_CARD_CATCHED reports that the local player caught, so the hand can animate them. Null
	 * until the first catch tap.
	 */
	private List<Integer> lastLst6hCardIdCa = null;

	public RelativeLayout layoutEffect;
	
	/**
	 * Every action button shares this handler and is told apart by its Integer tag. A view with no
	 * tag or a non-Integer tag is ignored. Most branches show the loading indicator, which
	 * dispatchEvent hides on the next server event.
	 */
	private View.OnClickListener actionBtnClickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null && obj instanceof Integer) {
				int idAction = (Integer) obj;
				switch (idAction) {
				// Tags 1 and 2 send the same toggle; the server's READY_STATUS_RECEIVED then
				// decides which of the two buttons is shown.
				case 1:
				case 2: {
					showLoading();
					BemContext.instance.session.toggleReadyStatus();
					break;
				}
				// Tag 3 clears both card layouts and marks every player as not playing. Each
				// avatar goes back to "Sẵn sàng" or the screen name, depending on that player's
				// stored ready flag. The host gets action group 1 and any other player toggles
				// ready.
				case 3: {
					phomCardLayout.reset();
					cardLayout6h.reset();
					List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
					for (int i = 0; i < lstPlayer.size(); i++) {
						BasePlayer pl = lstPlayer.get(i);
						pl.isPlaying = false;
						if (pl.isReady) {
							setUserTextStatus(pl.position, "Sẵn sàng", true);
						} else {
							setUserTextStatus(pl.position, pl.screen_name, false);
						}
					}
					if (isMe(hostTable)) {
						actions.setActiveAction(1);
					}
					if (!me.equals(hostTable)) {
						BemContext.instance.session.toggleReadyStatus();
					}
					gc();
					break;
				}
				case 4: {
					showLoading();
					BemContext.instance.session.start();
					break;
				}
				case 9: {
					dropCard6h();
					break;
				}
				// Catching needs at least two hand cards that form a phom with lastDropCardId.
				// When more qualify, only the first two are sent: a returned list [a, b, c] sends
				// [a, b]. Because the else branch runs only at exactly two, every request carries
				// two ids. lastLst6hCardIdCa is a subList view of the returned list.
				case 10: {
					List<Integer> lstCardIdCa = cardLayout6h.getListCardIdCanMakePhom(lastDropCardId);
					if (lstCardIdCa != null && lstCardIdCa.size() >= 2) {
						lastLst6hCardIdCa = lstCardIdCa.subList(0, 2);
						if (lstCardIdCa.size() > 2){
							showLoading();
							Vector<Integer> tmp = new Vector<Integer>();
							tmp.add(lstCardIdCa.get(0));
							tmp.add(lstCardIdCa.get(1));
							BemContext.instance.session.catchCard(tmp);	
						}else {
							showLoading();
							BemContext.instance.session.catchCard(new Vector<Integer>(lstCardIdCa));	
						}
					}else {
						Toast.makeText(GamePhomActivity.this, "Không thể ăn quân này", 3000).show();
					}
					break;
				}
				case 11: {
					showLoading();
					BemContext.instance.session.drawCard();
					break;
				}
				// getListPhomToHa(true) collects the arranged phoms; an empty result sends nothing
				// and asks the player to arrange phoms first.
				case 12: {
					Vector<Vector<Integer>> vPhoms = cardLayout6h
							.getListPhomToHa(true);
					if (vPhoms.size() != 0) {
						showLoading();
						BemContext.instance.session.haPhom(vPhoms);
					} else {
						Toast.makeText(GamePhomActivity.this, "Hãy xếp phỏm để hạ", 3000).show();
					}
					break;
				}
				// Sends the raised cards for laying off onto others' phoms; with no raised card,
				// only a toast is shown.
				case 13: {
					Vector<Integer> vCardId = cardLayout6h
							.getListUpCardInCardId();
					if (vCardId.size() > 0) {
						showLoading();
						BemContext.instance.session.guiBai(vCardId);
					} else {
						Toast
								.makeText(GamePhomActivity.this,
										"Hãy nhấc quân bài để gửi",
										3000).show();
					}
					break;
				}
				case 14: {
					BemContext.instance.session.denyGuiBai();
					break;
				}
				// Copies the hand's best phom grouping into nested Vectors for the session call;
				// this is sent even when the grouping is empty.
				case 17:{
					 ArrayList<ArrayList<Integer>> tmp = cardLayout6h.getListPhomTotNhat();
					 Vector<Vector<Integer>> vPhomsTmp = new Vector<Vector<Integer>>();
					 for (ArrayList<Integer> phom:tmp){
						 Vector<Integer> phomTmp = new Vector<Integer>(phom);
						 vPhomsTmp.add(phomTmp);
					 }
					showLoading();
					BemContext.instance.session.sendPhomList(vPhomsTmp);
					break;
				}
				case 18: {
					menus.showOptions(!menus.isShow());
					break;
				}
				// Laying down an empty phom list is refused while the hand still holds a caught
				// card.
				case 19:{
					if(cardLayout6h.hasCatchedCard()){
						Toast.makeText(GamePhomActivity.this, "Bạn phải hạ phỏm có quân đã ăn", 3000).show();
					}else{
						BemContext.instance.session.haPhom(new Vector<Vector<Integer>>());
					}
					break;
				}
				// Tags 20 and 161 both re-sort the hand through xepBai and differ only in the
				// first flag; tag 151 lowers every raised card.
				case 20: {
					cardLayout6h.xepBai(false, 0, true);
					break;
				}
				case 151: {
					cardLayout6h.moveDownAll();
					break;
				}
				case 161: {
					cardLayout6h.xepBai(true, 0, true);
					break;
				}
				}
			}

		}
	};

	/**
	 * Posts the delayed rendering of the GAME_TINH_DIEM results.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Passed to setTime in receiveData.
	 */
	static final int TIME_PHOM = 30000;

	public GamePhomActivity() {
		
	}

	/**
	 * Handles taps on the three opponent seats. If a player sits there, their info dialog opens;
	 * an empty seat requests the invite list instead. For 3h, the dialog opens only while the real
	 * avatar is visible, but an occupied seat returns either way, so it never asks for invites.
	 */
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.player_12h:
				for (int i = 0; i < playerWrapper.lstPhomPlayer.size(); i++) {
					if (playerWrapper.lstPhomPlayer.get(i).position == POS_12H) {
						showDialogUserInfo(player_12h.realAvatar
								.getDrawable(), me.equals(hostTable),
								playerWrapper.lstPhomPlayer.get(i).screen_name,
								playerWrapper.lstPhomPlayer.get(i).username,
								playerWrapper.lstPhomPlayer.get(i).balance,
								playerWrapper.lstPhomPlayer.get(i).avtInfo.gender == 1,
								playerWrapper.lstPhomPlayer.get(i).desc);
						return;
					}
				}
				// empty seat: offer to invite someone
				BemContext.instance.session.getListInvitePlayer();
				break;

			case R.id.player_9h:
				for (int i = 0; i < playerWrapper.lstPhomPlayer.size(); i++) {
					if (playerWrapper.lstPhomPlayer.get(i).position == POS_9H) {
						showDialogUserInfo(player_9h.realAvatar.getDrawable(),
								me.equals(hostTable), playerWrapper.lstPhomPlayer
										.get(i).screen_name,
								playerWrapper.lstPhomPlayer.get(i).username,
								playerWrapper.lstPhomPlayer.get(i).balance,
								playerWrapper.lstPhomPlayer.get(i).avtInfo.gender == 1,
								playerWrapper.lstPhomPlayer.get(i).desc);
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;

			case R.id.player_3h:
				for (int i = 0; i < playerWrapper.lstPhomPlayer.size(); i++) {
					if (playerWrapper.lstPhomPlayer.get(i).position == POS_3H) {
						if (player_3h.realAvatar.getVisibility() == View.VISIBLE) {
							showDialogUserInfo(player_3h.realAvatar
									.getDrawable(), me.equals(hostTable),
									playerWrapper.lstPhomPlayer.get(i).screen_name,
									playerWrapper.lstPhomPlayer.get(i).username,
									playerWrapper.lstPhomPlayer.get(i).balance,
									playerWrapper.lstPhomPlayer.get(i).avtInfo.gender == 1,
									playerWrapper.lstPhomPlayer.get(i).desc);
						}
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;

			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Phỏm");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The body runs only on the first focus change, guarded by layoutGame. It draws each
	 * opponent's dropped cards from the intent data, then either their caught cards or, if they
	 * have laid phoms, those phoms. The local seat is skipped because its cards live in
	 * cardLayout6h.
	 */
	@Override
	public void onWindowFocusChanged(boolean b) {
		KLog.log("--------------------- window focus changed");
		if (!layoutGame) {
			layoutGame = true;
			boolean test = false;
			if (test) {
				test();
			} else {
				if (playerWrapper != null) {
					List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
					int numPlayer = lstPlayer.size();
					for (int i = 0; i < numPlayer; i++) {
						PhomPlayer phomPlayer = lstPlayer.get(i);
						if (phomPlayer.position != POS_6H) { // 6 is my own seat
							phomCardLayout.setOffHandCard(phomPlayer.position,
									phomPlayer.vIdCardDrop);
							if (phomPlayer.vPhom.size() == 0) {
								phomCardLayout.setCatchedCard(phomPlayer.position,
										phomPlayer.vIdCardCatched);
							} else {
								phomCardLayout.haPhomsCard(phomPlayer.position,
										phomPlayer.vPhom, true);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Fills the local hand with a fixed card list, marks card 9 as caught and shows sample table
	 * cards.
	 */
	private void test() {
		actions.setActiveAction(111);
		lastDropCardId = 3;
		List <Integer> lstCardId = Arrays.asList(0, 1, 2, 3, 5, 6, 7, 33, 9, 10);
		cardLayout6h.setCard(lstCardId, true);
		cardLayout6h.setCardCatch(9);
		
		if (phomCardLayout != null) {
			phomCardLayout.testShowOffHandCard();
			phomCardLayout.testShowCatchedCard();
		}
	}

	/**
	 * Inflates the table and finds its views, then links the two card layouts to each other and to
	 * the shared effect layer. phomActivity, cardPhom6h and layoutEffect are assigned here, before
	 * any event can use them. For the "solophom" game code the 3h and 9h seats are hidden.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_game_phom);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();

		table = (RelativeLayout) findViewById(R.id.table);

		addTableInfo(table);

		actionLayout = (LinearLayout) findViewById(R.id.action);
		initActionLayer();
		actionLayout.addView(actions);

		initOptions();
		table.addView(menus);

		addChatBox(table);
		addButtonBack(table);

		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);
		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);
		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);

		player_6h = (MyAvatarView) findViewById(R.id.player_6h);

		phomCardLayout = (PhomCardLayout) findViewById(R.id.phomCardLayout);

		cardLayout6h = (CardPhom6hLayout) findViewById(R.id.phomLayout6h);
		layoutEffect = (RelativeLayout) findViewById(R.id.layoutEffect);
		cardLayout6h.phomActivity = this;
		phomCardLayout.cardPhom6h = cardLayout6h;
		phomCardLayout.layoutEffect = layoutEffect;

		if (BemContext.instance.currentGameCode.equals("solophom")) {
			player_3h.setVisibility(View.GONE);
			player_9h.setVisibility(View.GONE);
		}

	}

	/**
	 * Reads players, deposit, table name and resume flag from the intent and asks the server to
	 * rejoin when resuming. It then finds the local player, seats everyone and loads avatars.
	 */
	@Override
	protected void receiveData() {
		super.receiveData();
		Intent intent = getIntent();
		if (intent != null) {
			playerWrapper = (PhomPlayerWrapper) intent
					.getParcelableExtra("players");
			deposit = intent.getIntExtra("deposit", 0);
			tblName = intent.getStringExtra("tblname");
			resume = intent.getBooleanExtra("resume", resume);
			System.out.println("PHOM RESUME");
			if (resume){
				BemContext.instance.session.rejointable();
			}
		}

		if (playerWrapper != null) {
			setTableDeposit(deposit);
			setTableName(tblName);
			
			setTime(TIME_PHOM);
			
			List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
			for (int i = 0; i < lstPlayer.size(); i++) {
				if (isMe(lstPlayer.get(i).username)) {
					// The local player's position from the intent is saved before
					// setPhomPlayers(true) reseats the players.
					old_6h_position = lstPlayer.get(i).position;
					player6h = lstPlayer.get(i);
					BemContext.instance.imgAvatar = lstPlayer.get(i).imgAvatar;
					break;
				}
			}

			// This must run before the isPlaying checks below, because setPhomPlayers is where
			// isPlaying becomes true when any player is flagged as playing.
			setPhomPlayers(true);

			for (BasePlayer pl : lstPlayer) {
				loadAvatar(pl.position, pl.imgAvatar, pl.gender);
			}

			if (isPlaying){
				Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút", 3000).show();
			}else if (!me.equals(hostTable)) {
				Toast.makeText(this, "Sẵn sàng đi bạn", 3000).show();
			}
				// Action group 9 while a game is in progress; otherwise 1 for the host, 3 for a
				// ready player and 2 for a player who is not ready. With no local player found, a
				// non-host gets no group change.
				if (isPlaying) {
					actions
							.setActiveAction(9);
				} else {
					if (amIHost()) {
						actions.setActiveAction(1);
					} else if (player6h != null) {
						if (player6h.isReady) {
							actions.setActiveAction(3);
						} else {
							actions.setActiveAction(2);
						}
					}
				}

		}
	}

	// makes it much easier to check
	private boolean amIHost() {
		// hostTable is filled from the isHost flags by setPhomPlayers.
		return BemContext.instance.username.equals(hostTable);
	}

	// makes it much easier to check
	private boolean isMe(String playerName) {
		// A null name is never the local player.
		if (playerName != null) {
			return BemContext.instance.username.equals(playerName);
		}
		return false;
	}

	// called in:
	// receiveData()
	// dispatchEvent(5) [table_join]
	// dispatchEvent(17) [table_leave]
	// serverToggleReady()
	public void setPhomPlayers(boolean isJustJoin) {

		// first parse to see some info
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		// If several players carried isHost, the last one wins. isPlaying is only ever set to true
		// here; GAME_TINH_DIEM is what sets it back to false.
		int numPlayer = lstPlayer.size();
		for (int i = 0; i < numPlayer; i++) {
			if (lstPlayer.get(i).isHost) {
				hostTable = lstPlayer.get(i).username ;
			}
			if (lstPlayer.get(i).isPlaying) {
				isPlaying = true;
				// just to be sure, if game is playing, Ready === false
				lstPlayer.get(i).isReady = false;
			}
		}

		// reset the seats and rotate players around my seat
		if (isJustJoin) {
			resetPlayers();
			xoay_player(lstPlayer);
		}

		// then anyway, we must set their status, because some of them may Quit
		// in middle of the game.
		for (int i = 0; i < numPlayer; i++) {
			PhomPlayer phomPlayer = lstPlayer.get(i);
			showPlayer(phomPlayer.position, phomPlayer.screen_name,
					phomPlayer.balance, phomPlayer.isPlaying,
					phomPlayer.isHost, phomPlayer.isReady, phomPlayer.quiter);
			KLog.log("-------- Show user balance: " + phomPlayer.balance);
		}
	}

	/**
	 * Updates the stored balance, the global balance when the user is the local player, and the
	 * amount on that user's avatar. An unknown username changes only the global balance, and only
	 * if it is the local player.
	 */
	private void updateKoin(String username, int newKoin){
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl:lstPlayer){
			if (pl.username.equals(username)){
				pl.balance = newKoin;
				break;
			}
		}
		if (username.equals(me)){
			BemContext.instance.balance = newKoin;
		}
		
		AvatarView avt = findAvatarView(username);
		if (avt != null){
			avt.money.setText(Util.formatCurrency(newKoin));
		}
	}
	
	/**
	 * Same update keyed by seat. PHOM_CARD_CATCHED uses it because it knows the losing player only
	 * by seat.
	 */
	private void updateKoin(int pos, int newKoin){
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl:lstPlayer){
			if (pl.position == pos){
				pl.balance = newKoin;
				break;
			}
		}
		if (pos == POS_6H){
			BemContext.instance.balance = newKoin;
		}
		
		AvatarView avt = findAvatarView(pos);
		if (avt != null){
			avt.money.setText(Util.formatCurrency(newKoin));
		}
	}
	
	/**
	 * Each options-menu entry opens its dialog and then closes the menu; other ids fall through
	 * after the base handling.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case OPTION_BLIND: {
			showDialogSetBlind(deposit, BemContext.instance.balance);
			menus.showOptions(false);
			break;
		}
		case OPTION_KICK: {
			showDialogKick(playerWrapper.lstPhomPlayer);
			menus.showOptions(false);
			break;
		}
		case OPTION_SET_PWD: {
			showDialogSetPassword();
			menus.showOptions(false);
			break;
		}
		case OPTION_SET_NUMBER: {
			showDialogSetNumberPlayer();
			menus.showOptions(false);
			break;
		}
		}
	}

	/**
	 * Exactly one raised card is required; zero or several only show a toast. The card leaves the
	 * hand later, when CARD_DROPED arrives.
	 */
	private void dropCard6h() {
		List<CardViewPhom> vCardView = cardLayout6h.getListUpCard();
		if (vCardView.size() == 1) {
			CardViewPhom cv = vCardView.get(0);
			int cardId = cv.getCardId();
			BemContext.instance.session.phomDropCard(cardId);
		} else {
			Toast.makeText(GamePhomActivity.this, "Hãy nhấc một quân bài để đánh", 3000).show();
		}
	}

	/**
	 * All buttons share actionBtnClickHandler, so adding a button means giving it an Integer tag
	 * handled in that switch.
	 */
	protected void initActionLayer() {
		actions = new ActionGroupPhom(this);

		actions.btn_xepbai3.setOnClickListener(actionBtnClickHandler);

		actions.btn_xepbai2.setOnClickListener(actionBtnClickHandler);

		actions.btn_xepbai1.setOnClickListener(actionBtnClickHandler);

		actions.btn_xepbai.setOnClickListener(actionBtnClickHandler);

		actions.btn_options.setOnClickListener(actionBtnClickHandler);

		actions.btn_catch.setOnClickListener(actionBtnClickHandler);

		actions.btn_done.setOnClickListener(actionBtnClickHandler);

		actions.btn_draw.setOnClickListener(actionBtnClickHandler);

		actions.btn_drop.setOnClickListener(actionBtnClickHandler);
		
		actions.btn_drop1.setOnClickListener(actionBtnClickHandler);

		actions.btn_gui.setOnClickListener(actionBtnClickHandler);

		actions.btn_ha.setOnClickListener(actionBtnClickHandler);

		actions.btn_ha2.setOnClickListener(actionBtnClickHandler);

		actions.btn_no_gui.setOnClickListener(actionBtnClickHandler);

		actions.btn_ready.setOnClickListener(actionBtnClickHandler);

		actions.btn_start.setOnClickListener(actionBtnClickHandler);

		actions.btn_unready.setOnClickListener(actionBtnClickHandler);

		actions.btn_test.setOnClickListener(actionBtnClickHandler);
		
		actions.btn_test2.setOnClickListener(actionBtnClickHandler);
		
		actions.btn_u.setOnClickListener(actionBtnClickHandler);
		
		actions.btn_u1.setOnClickListener(actionBtnClickHandler);

		actions.btn_chay.setOnClickListener(actionBtnClickHandler);
	}

	/**
	 * Bit masks for PhomResult.bigWinner. Each mask is tested alone, so 0x06 sets both isU and
	 * isU_Khan, and the else-if chain in GAME_TINH_DIEM then shows only "Ù Khan".
	 */
	final int RESULT_DEN = 0x01;
	final int RESULT_U = 0x02;
	final int RESULT_U_KHAN = 0x04;
	final int RESULT_U_3K = 0x08;
	final int RESULT_U_4K = 0x10;

	/**
	 * Rebuilds the local table state from a flat int vector. Example: [2, 55, -1, 4, 8, -1, 12,
	 * -1, 20, -2, 1, 2, 3, -2, 5, 6, 7] gives turn index 2, actions [55], hand [4, 8], dropped
	 * [12], caught [20] and phoms [[1, 2, 3], [5, 6, 7]].
	 */
	protected void resumetable(Object obj) {
		KLog.log("--------- Run Resume table");
		
		CommonVectorValue proto = (CommonVectorValue)obj;
		Vector arrInt = proto.getLstIntValue();

		// layout: player index on turn, then lists ended by -1 (allowed actions,
		// cards on hand, dropped cards), caught cards ended by -2, then phoms split by -2
		int playerIdxOnTurn = (Integer) arrInt.get(0);
		// Maps the turn index to a clock seat: 0→0, 1→9, 2→6, 3→3. A negative index means nobody
		// is on turn.
		int[] SERVER_POS = new int[]{0, 9, 6, 3};
		int serverPosOnTurn = playerIdxOnTurn >= 0 ? SERVER_POS[playerIdxOnTurn]
				: -1;

		// posNext carries where each sentinel loop stopped into the next one. A list whose
		// terminator is missing swallows the rest of the vector and leaves the following lists
		// empty.
		int posNext = 1; 
		List<Integer> arrAllowAction = new ArrayList<Integer>();
		List<Integer> arrCardIdOnHand = new ArrayList<Integer>();
		List<Integer> arrCardIdOffHand = new ArrayList<Integer>();
		List<Integer> arrCardIdCatch = new ArrayList<Integer>();
		
		for (int i = posNext; i < arrInt.size(); i++){
			int tmp = (Integer) arrInt.get(i);
			if (tmp == -1){
				posNext = i+1;
				break;
			}
			arrAllowAction.add(tmp);
			posNext = i+1;
		}
		for (int i = posNext; i < arrInt.size(); i++){
			int tmp = (Integer) arrInt.get(i);
			if (tmp == -1){
				posNext = i+1;
				break;
			}
			arrCardIdOnHand.add(tmp);
			posNext = i+1;
		}
		for (int i = posNext; i < arrInt.size(); i++){
			int tmp = (Integer) arrInt.get(i);
			if (tmp == -1){
				posNext = i+1;
				break;
			}
			arrCardIdOffHand.add(tmp);
			posNext = i+1;
		}
		for (int i = posNext; i < arrInt.size(); i++){
			int tmp = (Integer) arrInt.get(i);
			if (tmp == -2){
				posNext = i+1;
				break;
			}
			arrCardIdCatch.add(tmp);
			posNext = i+1;
		}
		
		List<List<Integer>> arrPhom = new ArrayList<List<Integer>>();
		List<Integer> phom = new ArrayList<Integer>();
		for (int i = posNext; i < arrInt.size(); i++){
			int tmp = (Integer) arrInt.get(i);
			if (tmp == -2){
				arrPhom.add(phom);
				phom = new ArrayList<Integer>();
			}else {
				phom.add(tmp);
			}
			
			// The last phom has no trailing -2, so it is added when the final element is reached.
			// A vector that does end in -2 adds no empty phom.
			if (i == arrInt.size()-1 && phom.size()>0){
				arrPhom.add(phom);
			}
		}
		
		if (serverPosOnTurn >= 0) {
			String username = getUsernameFromServerPosition(
					playerWrapper.lstPhomPlayer, serverPosOnTurn);

			setOnTurn(username);

			// When the local player is on turn, the first match among allowed codes 55, 57, 58 and
			// 61 selects action group 5, 4, 61 or 7. Any other code leaves the group unchanged.
			// This path uses the one-argument setOnTurn, which starts the timer but picks no
			// group.
			if (isMe(username)) {
				if (arrAllowAction.contains(55) ) {
					actions.setActiveAction(5);
				}else if (arrAllowAction.contains(57)){
					actions.setActiveAction(4);
				}else if (arrAllowAction.contains(58)){
					actions.setActiveAction(61);
				}else if (arrAllowAction.contains(61)){
					actions.setActiveAction(7);
				}
			} 
		}

		 // When phoms exist, they are drawn on the table and the caught ids are not re-marked in
		 // the hand; otherwise each caught card is marked in the hand.
		 if (arrPhom.size()>0){
			 phomCardLayout.setPhom6h(arrPhom);
			 cardLayout6h.setCard(arrCardIdOnHand, false);
		 }else {
			 cardLayout6h.setCard(arrCardIdOnHand, false);
			 for (Integer tmp:arrCardIdCatch){
				 cardLayout6h.setCardCatch(tmp);
			 }
		 }

		// The local player's own dropped cards are drawn at seat 6.
		phomCardLayout.setOffHandCard(6, arrCardIdOffHand);
	}

	/**
	 * Avatar whose turn timer is running. setOnTurn stops it before starting another. It is
	 * cleared at game start so the first turn always starts a timer.
	 */
	private AvatarView lastRunningAvt = null;

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		// Hiding the loading indicator here ends every spinner started by a button tap, whatever
		// event comes back.
		hideLoading();

		String u = "";
		int cardId ;
		Vector vCardId;
		List<Integer> lstCardId;
		ChatMessage chatMsg;

		switch (event.getType()) {
		// The message is added to the chat list once per matching player, under that player's
		// screen name. The bubble is placed at the sender's seat, or at -1 if the sender is not
		// seated.
		case KEvent.CHAT_RECEIVED:
			chatMsg = (ChatMessage) event.getArgs()[0];
			for (int i = 0; i < playerWrapper.lstPhomPlayer.size(); i++) {
				if (playerWrapper.lstPhomPlayer.get(i).username
						.equals(chatMsg.username)) {
					mChatAdapter.myArray.add(new ChatMessage(
							playerWrapper.lstPhomPlayer.get(i).screen_name,
							chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}

			addChat(findSeatPos(chatMsg.username), chatMsg.message);
			break;
		// The joining player is the first array element. setPhomPlayers(false) refreshes every
		// avatar without reseating anyone.
		case KEvent.TABLE_JOIN:
			PhomPlayer[] pls = (PhomPlayer[]) event.getArgs()[0];
			PhomPlayer playerJoin = pls[0];
			
			KLog.log("----------- Table join:" + playerJoin.screen_name);
			add_player(pls, (List) playerWrapper.lstPhomPlayer);
			setPhomPlayers(false);

			loadAvatar(playerJoin.position, playerJoin.imgAvatar, playerJoin.gender);
			break;

		case KEvent.READY_STATUS_RECEIVED:
			hideLoading();
			args = event.getArgs();
			for (int i=0; i< args.length; i++){
				ReadyStatus rd = (ReadyStatus)args[i];
				String player = rd.username;
				boolean isReady = rd.isReady;
				
				serverToggleReady(player, isReady);
			}
			break;
			
		// args[0] is the player on turn and args[1] the local dealt cards. Ready flags are cleared
		// because a running game has no ready state.
		case KEvent.GAME_STARTED_RECEIVED:
			lastRunningAvt = null;
			
			if (menus.isShow()){
				menus.showOptions(false);
			}
			
			phomCardLayout.reset();
			cardLayout6h.reset();
			
			player6hPlaying = true;
			isPlaying = true;
			

			args = event.getArgs();
			u = (String) args[0];

			vCardId = (Vector) args[1];
			lstCardId = new ArrayList<Integer>(vCardId);
			cardLayout6h.setCard(lstCardId, true);
			
			for (PhomPlayer p : playerWrapper.lstPhomPlayer)
				p.isReady = false;
			resetNameOnAvatar();
			
			lastRunningAvt = null;
			setOnTurn(u, event.getType());

			break;

		// args are the dropper, the card id and the next player. If the local player both dropped
		// and is next, only group 9 is set and the timers stay as they are. For a local drop, the
		// start point is read from the hand card before it is removed so the animation starts
		// there; other seats pass null.
		case KEvent.CARD_DROPED: {
			args = event.getArgs();
			String username = (String) args[0];
			cardId = (Integer) args[1];
			u = (String) args[2];
			lastDropCardId = cardId;

			if (isMe(username) && isMe(u)) {
				actions.setActiveAction(9);
			} else {
				setOnTurn(u, event.getType());
			}

			int pos = findSeatPos(username);
			Point pointFrom = null;
			if (pos == POS_6H) {
				CardViewPhom cv = cardLayout6h.getCardView(cardId);
				if (cv != null){
					pointFrom = new Point(cv.getLeft(), cv.getTop());
					cardLayout6h.dropCard(cv);	
				}
			}
			phomCardLayout.playerDropCard(pos, cardId, pointFrom);

			break;
		}
		// With two args the second is the drawn card, which is placed in the hand only for the
		// local drawer. Other seats show a face-down draw.
		case KEvent.PHOM_CARD_DRAWED:
			// the drawn card id is only sent to the player who drew it
			args = event.getArgs();

			if (args.length != 0) {
				u = (String) args[0];
				if (args.length == 2) {
					cardId = (Integer) args[1];
					if (isMe(u)) {
						cardLayout6h.drawCard(cardId);
					}
				}
				if (!isMe(u)) {
					phomCardLayout.playerDrawCard(findSeatPos(u));
				}
				setOnTurn(u, event.getType());
			}
			break;

		// The losing seat is found by looking for the card among dropped cards, so this must
		// happen before the card is removed. If either seat is unknown, the whole event is
		// ignored. Balances are updated first, then the card moves, then any transfer between
		// userChuyen and userNhan. Last come the money pop-ups: minus blind at the loser and plus
		// moneyPlus at the catcher.
		case KEvent.PHOM_CARD_CATCHED:
			PhomAnQuanResult catchedResult = (PhomAnQuanResult) event.getArgs()[0];
			String userCatch = catchedResult.userCatch;
			int card = catchedResult.cardId;
			
			KLog.log("------ User catch card :" + userCatch + "-- card:" + card);

			int posCatched = findSeatPos(userCatch);
			int posBecatched = phomCardLayout.findOffHandCardPlayerPos(card);

			if (posCatched != -1 && posBecatched != -1) {
				updateKoin(catchedResult.userCatch, catchedResult.balanceCatched);
				updateKoin(posBecatched, catchedResult.balanceBeCatched);
				if (posCatched == 6) {
					Point pCard = phomCardLayout.removeOffHandCard(posBecatched, card);
					cardLayout6h.catchedCard(lastLst6hCardIdCa, card, pCard);
				} else {
					phomCardLayout
							.playerCatchedCard(posCatched, posBecatched, card);
				}
				
				if (!catchedResult.userChuyen.equals("")){
					int posChuyen = findSeatPos(catchedResult.userChuyen);
					int posNhan = findSeatPos(catchedResult.userNhan);
					if (posChuyen != -1 && posNhan != -1){
						phomCardLayout.processChuyenCard(posChuyen, posNhan, catchedResult.cardIdChuyen);
					}
				}
				
				cardLayout6h.showUpKoin2(layoutEffect, -catchedResult.blind, posBecatched);
				cardLayout6h.showUpKoin2(layoutEffect, catchedResult.moneyPlus, posCatched);
				setOnTurn(userCatch, event.getType());
			} 
			break;

		// With no caught card and no phom in hand, group 6 is shown at once. Otherwise the hand is
		// re-sorted with a 500 delay argument, and group 61 appears 1400 ms later.
		case KEvent.PHOM_HA_PHOM_REQUESTED:
			if (!cardLayout6h.hasCatchedCard() && !cardLayout6h.hasPhom()){
				actions.setActiveAction(6);
			}else{
				cardLayout6h.xepBai(true, 500, false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						actions
								.setActiveAction(61);
					}
				}, 1400);
			}
			
			break;
			
		// args are the player laying down, the next player and the phoms. An empty next player
		// means the turn does not move, so group 9 is shown.
		case KEvent.PHOM_HA_PHOM_DONE:
			args = event.getArgs();
			String userHaPhom = (String) args[0];
			u = (String) args[1];
			Vector<Vector<Integer>> vPhoms = (Vector<Vector<Integer>>) args[2];
			
			 int posHa = findSeatPos(userHaPhom);
			 
			 // convert it to LstInt
			List<List<Integer>> lstPhom = new ArrayList<List<Integer>>();
			for (Vector<Integer> phom : vPhoms){
				List<Integer> tmp = new ArrayList<Integer>(phom);
				lstPhom.add(tmp);
			}
			
			if (posHa != 6){
				phomCardLayout.haPhomsCard(posHa, lstPhom, true);
			}else{
				List<List<CardViewPhom>> lstPhomView = cardLayout6h.haPhomByCardId(lstPhom);
				phomCardLayout.haPhom6h(lstPhomView);
			}
			
			 if (u.equals("")){
				 actions
					.setActiveAction(9);
			 }else {
				 setOnTurn(u, event.getType());
			 }
			
			break;
			
		// Turn state and the running timer are cleared at once, but the results are drawn 2000 ms
		// later on mHandler, and the event's args are read only then.
		case KEvent.GAME_TINH_DIEM:
			isPlaying = false;
			userOnTurn = "";
			player6hPlaying = false;
			if (lastRunningAvt != null){
				lastRunningAvt.time.stopTimeRun();
			}
			
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
				boolean isDen, isU, isU_Khan, isU_3K, isU_4K;
				Vector vResult = (Vector)event.getArgs()[0];
				for (int i = 0; i < vResult.size(); i++) {
					PhomResult result = (PhomResult) vResult.elementAt(i);
					int bigWinner = result.bigWinner;
					isDen = ((bigWinner & RESULT_DEN) == 1) ? true : false;
					isU = ((bigWinner & RESULT_U) == 2) ? true
							: false;
					isU_Khan = ((bigWinner & RESULT_U_KHAN) == 4) ? true
							: false;
					isU_3K = ((bigWinner & RESULT_U_3K) == 8) ? true : false;
					isU_4K = ((bigWinner & RESULT_U_4K) == 16) ? true : false;

					int pos = findSeatPos(result.username);

					if (pos != POS_6H) {
						phomCardLayout.setOnHandCard(pos, result.vCardIdOnhand);
					}
					
					// offsetY adds up the heights returned by the animations, so the win animation
					// is placed below any Ù or Đền animation at the same seat.
					int offsetY = 0;
					if (isU_4K) {
						offsetY += cardLayout6h.addU4KAnimation(
								layoutEffect, pos, offsetY);
						setUserTextStatus(pos, "Ù 4 K", true);
					} else if (isU_3K) {
						offsetY += cardLayout6h.addU3KAnimation(layoutEffect,
								pos, offsetY);
						setUserTextStatus(pos, "Ù 3 K", true);
					} else if (isU_Khan) {
						offsetY += cardLayout6h.addUKhanAnimation(
								layoutEffect, pos, offsetY);
						setUserTextStatus(pos, "Ù Khan", true);
					} else if (isU) {
						offsetY += cardLayout6h.addUAnimation(layoutEffect,
								pos, offsetY);
						setUserTextStatus(pos, "Ù", true);
					} else if (isDen) {
						offsetY += cardLayout6h.addDenAnimation(layoutEffect,
								pos, offsetY);
						setUserTextStatus(pos, "Đền", true);
					}

					// Both branches set the same text; a first rank adds only the win animation. A
					// point value of 0 leaves the earlier label in place.
					if (result.rankPosition == 1) {
						cardLayout6h.addWinAnimation(layoutEffect, pos,
								offsetY);
						if (result.point == CHAY_POINT) {
							setUserTextStatus(pos, "Cháy", true);
						} else if (result.point > 0) {
							setUserTextStatus(pos, result.point + " điểm",
									true);
						}
					} else {
						if (result.point == CHAY_POINT) {
							setUserTextStatus(pos, "Cháy", true);
						} else if (result.point > 0) {
							setUserTextStatus(pos, result.point + " điểm",
									true);
						}
					}
					
					cardLayout6h.showUpKoin2(layoutEffect, result.diffBalance, pos);
					updateKoin(result.username, result.balance);
				}
				
				// Group 8 is the result screen. TABLE_LEAVE and serverToggleReady check for it so
				// they do not overwrite it.
				actions.setActiveAction(8);
				}
			}, 2000);
			
			break;

		// Hints which hand cards fit the phoms on the table, then shows the lay-off group 7.
		case KEvent.PHOM_GUI_REQUESTED:
			cardLayout6h.suggestCardGui(phomCardLayout.lstPhomOfPartner);
			actions.setActiveAction(7);
			break;
		// Each GuiBai moves cards from sender to receiver. When the local player is the sender,
		// start points are taken from the hand views returned by guiCard. An empty args[1] keeps
		// group 9; otherwise the named player gets the turn.
		case KEvent.PHOM_GUI_DONE:
			args = event.getArgs();
			Vector vGui = (Vector) args[0];
			for (int i = 0; i < vGui.size(); i++) {
				GuiBai gui = (GuiBai) vGui.elementAt(i);
				int posGui = findSeatPos(gui.sender);
				int posNhan = findSeatPos(gui.receiver);

				if (posGui == 6) {
					List<CardViewPhom> lstCardView = cardLayout6h.guiCard(gui.vCardId);
					List<Point> lstPoint = new ArrayList<Point>();
					for (CardViewPhom cv : lstCardView){
						lstPoint.add(new Point(cv.getLeft(), cv.getTop()));
					}
					phomCardLayout.playerGuiCard(posGui, posNhan,
							gui.vCardId, lstPoint);
				} else {
					phomCardLayout.playerGuiCard(posGui, posNhan,
							gui.vCardId, null);
				} 

			}
			
			u = (String) args[1];

			if (u.equals("")) {
				actions.setActiveAction(9);
			} else {
				setOnTurn(u, event.getType());
			}

			break;

		// args are the leaver, the new host, the player now on turn and a kicked flag (1 means
		// kicked).
		case KEvent.TABLE_LEAVE:
			// a user left the table; a new host may have been assigned
			String leaved = (String) args[0];
			String host = (String) args[1];
			boolean isKicked = ((Integer) args[3]).intValue() == 1 ? true : false;
			u = (String) args[2];

			KLog.log("----------- User leave:" + leaved);
			
			// When the local player is the one leaving, the screen goes back and requests a
			// balance refresh, skipping all seat cleanup.
			if (isMe(leaved)) {
				if (isKicked){
					Toast.makeText(GamePhomActivity.this, "Bạn bị kick khỏi bàn", 3000).show();
				}
				
				back2Activity();
				BemContext.instance.session.updateBalance();
				return;
			}

			if (isKicked){ // then we want to show a message
			for (int i = 0; i < playerWrapper.lstPhomPlayer.size(); i++) {
				if (playerWrapper.lstPhomPlayer.get(i).username
						.equals(leaved)) {
						Toast.makeText(this,
								playerWrapper.lstPhomPlayer.get(i).screen_name
										+ " bị kick khỏi bàn",
								3000).show();
				}
			}
			
			}

			// remove the player from the list and clear the seat
			int posUserLeave = -1;
			// The leaver is removed from the shared list before the seat is cleared. An unknown
			// leaver leaves posUserLeave at -1.
			List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
			int numPlayer = lstPlayer.size();
			for (int i=0; i< numPlayer; i++){
				if (lstPlayer.get(i).username.equals(leaved)){
					posUserLeave = lstPlayer.get(i).position;
					lstPlayer.remove(i);
					break;
				}
			}
			
			leaveUser(posUserLeave);
			

			// Host flags are rewritten for everyone. The toast appears only when the local player
			// was not host before this event.
			numPlayer = lstPlayer.size();
			for (int i=0; i < numPlayer; i++){
				if (lstPlayer.get(i).username.equals(host)){
					if (lstPlayer.get(i).username.equals(me)){
						if (!lstPlayer.get(i).isHost){
							Toast.makeText(this, "Bạn đã trở thành chủ phòng", 3000).show();
						}
					}
					lstPlayer.get(i).isHost = true;	
				}else{
					lstPlayer.get(i).isHost = false;
				}
			}
			
			setPhomPlayers(false);
			
			// During play, the turn is handed over only if it moved to the local player from
			// someone else. Between games, the host gets the start group unless the result screen
			// is up.
			if (isPlaying){
				if (!isMe(userOnTurn)){
					if (isMe(u)){
						setOnTurn(u, event.getType());
					}
				}
			}else {
				if (isMe(host)){ // is host
					// and the result screen is not showing
					if (actions.currentGroup != 8){
						actions
							.setActiveAction(1);	
					}
				}
				
			}
			
			break;

		case KEvent.PHOM_DEPOSIT_RECEIVED:
			deposit = (Integer)event.getArgs()[0];
			
			setTableDeposit(deposit);
			
			Toast.makeText(this, "Tiền cược thay đổi. Mức cược mới " + deposit, 4000).show();
			SoundManager.playSoundBlindChange(this);
			
			break;
		
		case KEvent.BEM_RESUME_GAME:
			Object obPlay=null;
			obPlay=event.getArgs()[0];
			resumetable(obPlay);
			break;

		}
	}

	/**
	 * Returns -1 for a username not in the list; several callers skip work on -1.
	 */
	private int findSeatPos(String username){
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl:lstPlayer){
			if (pl.username.equals(username)){
				return pl.position;
			}
		}
		return -1;
	}
	
	/**
	 * Returns null when no listed player holds the seat.
	 */
	private BasePlayer findPlayer(int pos){
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl:lstPlayer){
			if (pl.position == pos){
				return pl;
			}
		}
		return null;
	}
	
	/**
	 * Returns null for an unknown user or for a position that is not one of the four seats.
	 */
	private AvatarView findAvatarView(String username){
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl:lstPlayer){
			if (pl.username.equals(username)){
				// unknown position => no result
				switch (pl.position){
				case POS_12H:
					return player_12h;
				case POS_3H:
					return player_3h;
				case POS_6H:
					return player_6h;
				case POS_9H:
					return player_9h;
				}
				break;
			}
		}
		return null;
	}
	
	private AvatarView findAvatarView(int pos){
				
		switch (pos){
				case POS_12H:
					return player_12h;
				case POS_3H:
					return player_3h;
				case POS_6H:
					return player_6h;
				case POS_9H:
					return player_9h;
			}
				
		return null;
	}

	
	/**
	 * Set by both setOnTurn methods and cleared at scoring; TABLE_LEAVE reads it to tell whether
	 * the turn moved to the local player.
	 */
	private String userOnTurn = "";
	/**
	 * Moves only the turn timer and picks no action group. If the same avatar is already running,
	 * nothing restarts. The local player's timer is started with the true flag.
	 */
	private void setOnTurn(String username){
		userOnTurn = username;
		
		int pos = findSeatPos(username);
		AvatarView avatar = null;
		if (pos == POS_12H){
			avatar = player_12h;
		}else if (pos == POS_3H){
			avatar = player_3h;
		}else if (pos == POS_6H){
			avatar = player_6h;
		}else if (pos == POS_9H){
			avatar = player_9h;
		}
		
		if (avatar != null) {
			if (avatar != lastRunningAvt){
				if (userOnTurn.equals(me)){
					avatar.time.startTimeRun(true);
				}else {
					avatar.time.startTimeRun();
				}
				if (lastRunningAvt != null){
					lastRunningAvt.time.stopTimeRun();
				}
				lastRunningAvt = avatar;
			}
		}
	}
	
	/**
	 * Moves the turn timer like the one-argument form, then chooses the action group from whose
	 * turn it is and which event caused it.
	 */
	private void setOnTurn(String username, int lastEventType) {
		userOnTurn = username;

		int pos = findSeatPos(username);
		AvatarView avatar = null;
		if (pos == 0) {
			avatar = player_12h;
		} else if (pos == 3) {
			avatar = player_3h;
		} else if (pos == 6) {
			avatar = player_6h;
		} else if (pos == 9) {
			avatar = player_9h;
		}

		if (avatar != null) {
			if (avatar != lastRunningAvt) {
				if (userOnTurn.equals(me)) {
					avatar.time.startTimeRun(true);
				} else {
					avatar.time.startTimeRun();
				}
				if (lastRunningAvt != null) {
					lastRunningAvt.time.stopTimeRun();
				}
				lastRunningAvt = avatar;
			}
		}

		// When another player is on turn, group 11 is shown if the local player is in the hand,
		// otherwise group 9.
		if (!isMe(username)){
			if (player6hPlaying){
				actions.setActiveAction(11);
			}else {
				actions.setActiveAction(9);	
			}
		}else {
			// After a start, draw or catch, the cards in the best phom grouping are counted. Nine
			// or more choose group 41: phoms of 3, 3 and 3 give 9. Fewer choose group 4. After a
			// drop, lay-down, lay-off or leave, group 5 is shown; any other event gives 11.
			switch (lastEventType) {
			case KEvent.GAME_STARTED_RECEIVED:
			case KEvent.PHOM_CARD_DRAWED:
			case KEvent.PHOM_CARD_CATCHED:
				// count the cards in the best phoms
				ArrayList<ArrayList<Integer>> lstPhom = cardLayout6h
						.getListPhomTotNhat();
				int count = 0;
				for (int i = 0; i < lstPhom.size(); i++) {
					count += lstPhom.get(i).size();
				}
				if (count >= 9) {
					actions
							.setActiveAction(41);
				} else {
					actions
							.setActiveAction(4);
				}
				break;
			case KEvent.CARD_DROPED:
			case KEvent.PHOM_HA_PHOM_DONE:
			case KEvent.PHOM_GUI_DONE:
			case KEvent.TABLE_LEAVE:
				actions
						.setActiveAction(5);
				break;

			default:
				actions.setActiveAction(11);
				break;
			}
		}
	}
	
	/**
	 * Updates the player's ready flag. For the local non-host player it switches between the
	 * unready and ready buttons (groups 3 and 2) and refreshes the avatars. The label is left
	 * alone while the result screen (group 8) is showing, so the scores stay visible.
	 */
	protected void serverToggleReady(String player, boolean isReady) {
		System.out.println("PLAYER READY=" + player);
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		String screenName = "";
		for (PhomPlayer pl : lstPlayer) {
			if (pl.username.equals(player)) {
				pl.isReady = isReady;
				screenName = pl.screen_name;
			}
		}

		int pos = findSeatPos(player);
		if (pos == 6) {
			if (!amIHost()) {
				if (isReady) {
					actions
							.setActiveAction(3);
				} else {
					actions
							.setActiveAction(2);
				}
				setPhomPlayers(false);
			}
		}
		
		
		if (actions.currentGroup != 8){
			if (isReady) {
				setUserTextStatus(pos, "Sẵn sàng", true);
			} else {
				setUserTextStatus(pos, screenName, false);
			}
		}
	}
	
	/**
	 * Puts every seated player's screen name back on their avatar, replacing ready or result
	 * texts.
	 */
	protected void resetNameOnAvatar() {
		List<PhomPlayer> lstPlayer = playerWrapper.lstPhomPlayer;
		for (PhomPlayer pl : lstPlayer) {
			setUserTextStatus(pl.position, pl.screen_name, false);
		}

	}

	@Override
	protected boolean onKeyBack() {
		// Reports true whatever the base handling returned.
		super.onKeyBack();
		return true;
	}
}
