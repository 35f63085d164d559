/*
 * Runs the client screen for a tien len table with up to four seats. It loads the starting player
 * list from the launching intent, lays out avatars, card-count badges and the local hand, then
 * redraws everything from server events passed to dispatchEvent. Button clicks become session
 * requests (ready toggle, start, drop, skip), and the matching server events update playerWrapper,
 * the turn timers and the action group shown. Handlers share playerWrapper's player list,
 * isPlaying, hostTable, winUser and lastRunningAvt, and almost every one dereferences
 * playerWrapper, so receiveData must fill it first. Seats are positions 0, 3, 6 and 9 (12h, 3h,
 * 6h, 9h), and seat 6 holds the local hand.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.data.ChatMessage;
import com.k2.vmg.trachanh.data.ReadyStatus;
import com.k2.vmg.trachanh.gambling.TienlenMbResult;
import com.k2.vmg.trachanh.gambling.TlmbDropResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayer;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayers;
import com.k2.vmg.trachanh.sound.SoundManager;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ActionGroupTlmn;
import com.k2.vmg.trachanh.views.AvatarView;
import com.k2.vmg.trachanh.views.CardPhom6hLayout;
import com.k2.vmg.trachanh.views.CardViewPhom;
import com.k2.vmg.trachanh.views.MyAvatarView;
import com.k2.vmg.trachanh.views.TlCardLayout;
import com.k2.vmg.trachanh.views.TlCardLeftView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

public class GameTlmnActivity2 extends BaseGameActivity {
	/**
	 * View ids given to the action buttons through setId so onClick can switch on them; they must
	 * differ from the OPTION_* ids handled in the same switch, or the switch will not compile.
	 */
	final int BTN_READY = 100;
	final int BTN_UNREADY = 101;
	final int BTN_START = 106;
	final int BTN_DONE = 107;
	final int BTN_DROP = 108;
	final int BTN_DROP_2 = 111;
	final int BTN_SKIP_TURN = 109;
	final int BTN_OPTION = 110;
	Button btn_ready, btn_unready;
	Button btn_done, btn_drop, btn_drop_2, btn_skip_turn, btn_option;
	Button btn_start, btn_lock, btn_blind, btn_kick, btn_number_player;

	private TlCardLayout tlCardLayout;
	public TienlenPlayers playerWrapper;
	/**
	 * Last non-empty username passed to setOnTurn.
	 */
	private String userOnTurn = "";

	ActionGroupTlmn actions;
	/**
	 * First player reported with zero cards left in the current hand; the empty string means
	 * nobody yet.
	 */
	String winUser = "";
	/**
	 * Table stake read from the intent, replaced by TLMB_DEPOSIT_RECEIVED and passed to the blind
	 * dialog as the current value.
	 */
	int deposit;

	/**
	 * Turn time handed to setTime once the player list has loaded in receiveData.
	 */
	int TIME_TMLN = 30000;

	/**
	 * Overlay that holds the result animations and the coin gain and loss labels.
	 */
	public RelativeLayout layoutEffect;
	/**
	 * Lets the body of onWindowFocusChanged run only on the first focus change.
	 */
	private boolean layoutGame = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "TLMN");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!layoutGame) {
			layoutGame = true;
			boolean test = false;
			if (test) {
				test();
			}
		}

	}

	/**
	 * Shows action group 5 and a fixed ten-card hand without a server; it is reached only when the
	 * local flag in onWindowFocusChanged is true.
	 */
	private void test() {
		actions.setActiveAction(5);
		List<Integer> lstCardId = Arrays.asList(new Integer[] { 0, 1, 2, 4, 5,
				6, 7, 8, 9, 11 });
		cardLayout6h.setCard(lstCardId, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case BTN_READY:
		case BTN_UNREADY:
			// The loading indicator stays up until READY_STATUS_RECEIVED or GAME_STARTED_RECEIVED
			// hides it.
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case BTN_START:
			showLoading();
			BemContext.instance.session.start();
			break;
		// Clears both card layouts and marks every player as not playing, locally only. The host
		// then gets group 4, the group initActions gives an idle host, and any other player sends
		// a ready toggle.
		case BTN_DONE:
			cardLayout6h.reset();
			tlCardLayout.reset();
			for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
				playerWrapper.lstTienlenPlayer.get(i).isPlaying = false;
			}

			if (hostTable.equals(me)) {
				actions.setActiveAction(4);
			}
			if (!me.equals(hostTable)) {
				BemContext.instance.session.toggleReadyStatus();
			}

			gc();
			break;
		case BTN_DROP:
		case BTN_DROP_2:
			dropCards();
			break;
		case BTN_SKIP_TURN:
			BemContext.instance.session.tienlenMbSkipTurn();
			break;
		case BTN_OPTION:
			menus.showOptions(!menus.isShow());
			break;
		// Each option item opens its dialog and then closes the options menu.
		case OPTION_BLIND:
			showDialogSetBlind(deposit, BemContext.instance.balance);

			menus.showOptions(false);
			break;

		case OPTION_KICK:
			showDialogKick(playerWrapper.lstTienlenPlayer);
			menus.showOptions(false);
			break;
		case OPTION_SET_PWD:

			showDialogSetPassword();
			menus.showOptions(false);
			break;
		case OPTION_SET_NUMBER:
			showDialogSetNumberPlayer();
			menus.showOptions(false);
			break;
		}
	}

	/**
	 * Plays the penalty animations for each result at that player's seat. Each add*Animation
	 * returns a height that is added to offsetY, so the animations stack. For example, a player
	 * with both isThoi2 and isThuaCong gets the second animation placed at the offset returned by
	 * the first. offsetY starts again at 0 for each player.
	 */
	public void ketqua(Vector<TienlenMbResult> lstResult) {
		for (int i = 0; i < lstResult.size(); i++) {
			int offsetY = 0;
			TienlenMbResult result = lstResult.get(i);
			int pos = findSeatPos(result.username);
			if (result.isThoi2) {
				offsetY += cardLayout6h.addThoi2Animation(layoutEffect, pos,
						offsetY);
			}
			if (result.isThoi3DoiThong) {
				offsetY += cardLayout6h.addThoi3DoiThongAnimation(layoutEffect,
						pos, offsetY);
			}
			if (result.isThoi4DoiThong) {
				offsetY += cardLayout6h.addThoi4DoiThongAnimation(layoutEffect,
						pos, offsetY);
			}
			if (result.isThoiTuQuy) {
				offsetY += cardLayout6h.addThoiTuQuyAnimation(layoutEffect, pos,
						offsetY);
			}
			if (result.isThuaCong) {
				offsetY += cardLayout6h.addThuaCongAnimation(layoutEffect, pos,
						offsetY);
			}

			// The balance is always updated, but the floating coin change appears only when
			// diffBalance is nonzero.
			updateKoin(result.username, result.balance);
			if (result.diffBalance != 0) {
				cardLayout6h.showUpKoin2(layoutEffect, result.diffBalance, pos);
			}
		}
	}

	/**
	 * Works out hostTable and isPlaying from the player flags, clears ready flags during a game,
	 * optionally reseats, then redraws every seat. It can set isPlaying to true but never back to
	 * false.
	 */
	public void setTienlenPlayers(boolean reset) {
		int numPlayer = playerWrapper.lstTienlenPlayer.size();
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (int i = 0; i < numPlayer; i++) {
			if (lstPlayer.get(i).isHost) {
				hostTable = lstPlayer.get(i).username;
			}
			if (lstPlayer.get(i).isPlaying) {
				isPlaying = true;
			}
		}

		// During a game every player is passed to showPlayer with isReady false.
		if (isPlaying) {
			for (int i = 0; i < numPlayer; i++) {
				lstPlayer.get(i).isReady = false;
			}
		}

		// Only receiveData passes true. Join and ready updates pass false, so seats are redrawn
		// without resetPlayers and xoay_player.
		if (reset) {
			resetPlayers();
			xoay_player(lstPlayer);
		}
		for (int i = 0; i < numPlayer; i++) {
			TienlenPlayer pl = lstPlayer.get(i);
			showPlayer(pl.position, pl.screen_name, pl.balance, pl.isPlaying,
					pl.isHost, pl.isReady, pl.quiter);
		}
	}

	/**
	 * Sends the raised cards from the local hand to the server. The hand is left as it is; the
	 * cards leave cardLayout6h only when CARD_DROPED comes back. An empty selection shows a toast
	 * and sends nothing.
	 */
	protected void dropCards() {
		List<Integer> lstCardId = cardLayout6h.getListUpCardInCardId();
		if (lstCardId.size() > 0) {
			BemContext.instance.session.tienlenMbdropCard(new Vector<Integer>(
					lstCardId));
		} else {
			Toast.makeText(getBaseContext(), "Cần chọn bài để đánh", 3000)
					.show();
		}
	}

	// khoi tao
	protected void init() {

		setContentView(R.layout.activity_game_tlmn2);

		// mainLayout and table are the same view, both looked up by R.id.table.
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		// init game
		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);
		actionLayout = (LinearLayout) findViewById(R.id.action);
		// Must run before actionLayout.addView(actions), because it is what creates actions.
		initActionLayer();
		initOptions();
		table.addView(menus);

		actionLayout.addView(actions);
		addChatBox(table);
		addButtonBack(table);

		// init player
		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);
		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);
		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);
		player_6h = (MyAvatarView) findViewById(R.id.player_6h);
		player_6h.setOnClickListener(onPlayerClick);

		cardLeft12h = (TlCardLeftView) findViewById(R.id.card_left_12h);
		cardLeft3h = (TlCardLeftView) findViewById(R.id.card_left_3h);
		cardLeft9h = (TlCardLeftView) findViewById(R.id.card_left_9h);
		tlCardLayout = (TlCardLayout) findViewById(R.id.tlCardLayout);
		cardLayout6h = (CardPhom6hLayout) findViewById(R.id.tlLayout6h);
		cardLayout6h.setMode(CardPhom6hLayout.MODE_TIEN_LEN);
		layoutEffect = (RelativeLayout) findViewById(R.id.layoutEffect);
		// The badges stay hidden until a game start or a loaded player list shows them for seats
		// still in play.
		hideAllCardLeft();
		// The two solo game codes hide the side seats, leaving only 12h and 6h.
		if (BemContext.instance.currentGameCode.equals("solotienlenmn")
				|| BemContext.instance.currentGameCode
						.equals("solotienlenmndc")) {
			player_3h.setVisibility(View.GONE);
			player_9h.setVisibility(View.GONE);
		}

	}

	private void hideAllCardLeft() {
		cardLeft12h.setVisibility(View.INVISIBLE);
		cardLeft3h.setVisibility(View.INVISIBLE);
		cardLeft9h.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only positions 0, 3 and 9 have badges. Seat 6 and the -1 from a failed lookup fall through
	 * and change nothing. showCardLeft and setCardLeft follow the same rule.
	 */
	private void hideCardLeft(int pos) {
		switch (pos) {
		case POS_12H:
			cardLeft12h.setVisibility(View.INVISIBLE);
			break;
		case POS_3H:
			cardLeft3h.setVisibility(View.INVISIBLE);
			break;
		case POS_9H:
			cardLeft9h.setVisibility(View.INVISIBLE);
			break;
		}
	}

	private void showCardLeft(int pos) {
		switch (pos) {
		case POS_12H:
			cardLeft12h.setVisibility(View.VISIBLE);
			break;
		case POS_3H:
			cardLeft3h.setVisibility(View.VISIBLE);
			break;
		case POS_9H:
			cardLeft9h.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setCardLeft(int pos, int cardLeft) {
		switch (pos) {
		case POS_12H:
			cardLeft12h.setCardLeft(cardLeft);
			break;
		case POS_3H:
			cardLeft3h.setCardLeft(cardLeft);
			break;
		case POS_9H:
			cardLeft9h.setCardLeft(cardLeft);
			break;
		}
	}

	/**
	 * Reads the players, stake, table name and resume flag from the launching intent. A resume
	 * asks the server to rejoin the table. The rest runs only when a player list arrived.
	 */
	protected void receiveData() {
		super.receiveData();
		Intent intent = getIntent();
		if (intent != null) {
			playerWrapper = intent.getParcelableExtra("players");
			deposit = intent.getIntExtra("deposit", 0);
			tblName = intent.getStringExtra("tblname");
			// The current resume value is the default, so a missing extra keeps it.
			resume = intent.getBooleanExtra("resume", resume);
			if (resume) {
				BemContext.instance.session.rejointable();
			}
		}

		if (playerWrapper != null) {

			setTableDeposit(deposit);
			setTableName(tblName);
			setTime(TIME_TMLN);
			List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
			// find me
			for (int i = 0; i < lstPlayer.size(); i++) {
				// The local player's position and avatar are recorded before
				// setTienlenPlayers(true) runs its reset and rotation.
				if (lstPlayer.get(i).username.equals(me)) {
					old_6h_position = lstPlayer.get(i).position;
					BemContext.instance.imgAvatar = lstPlayer.get(i).imgAvatar;
					break;
				}
			}

			setTienlenPlayers(true);
			// Recomputed here because setTienlenPlayers can only raise isPlaying, and a true value
			// left from before would otherwise stay.
			isPlaying = false;
			for (int i = 0; i < lstPlayer.size(); i++) {
				if (lstPlayer.get(i).isPlaying == true) {
					isPlaying = true;
				}
			}

			if (isPlaying) {
				Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút", 3000)
						.show();
			} else if (!me.equals(hostTable)) {
				Toast.makeText(this, "Sẵn sàng đi bạn", 3000).show();
			}

			int numPlayer = lstPlayer.size();
			for (int i = 0; i < numPlayer; i++) {
				TienlenPlayer pl = lstPlayer.get(i);

				// Players already in a hand show their remaining card count, or the out-of-cards
				// status when that count is 0.
				if (pl.isPlaying) {
					if (pl.numCardLeft > 0) {
						showCardLeft(pl.position);
						setCardLeft(pl.position, pl.numCardLeft);
					} else {
						setUserTextStatus(pl.position, "Hết bài", true);
					}
				}
			}
			for (BasePlayer pl : lstPlayer) {
				loadAvatar(pl.position, pl.imgAvatar, pl.gender);
			}
			// Runs last because it depends on the isPlaying and hostTable values worked out just
			// above.
			initActions();
		}
	}

	/**
	 * Chooses the local player's action group: group 4 for an idle host, 0 for a non-host during a
	 * game, and 2 or 3 for an idle non-host who is or is not ready. A host during a game matches
	 * no branch and keeps the current group. This method matches on BemContext.instance.username
	 * rather than me.
	 */
	protected void initActions() {
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(BemContext.instance.username)) {
				if (lstPlayer.get(i).isHost && !isPlaying) {
					actions.setActiveAction(4);
					return;
				}
				if (!lstPlayer.get(i).isHost && isPlaying) {
					actions.setActiveAction(0);
					return;
				}
				if (!lstPlayer.get(i).isHost && !isPlaying) {
					if (playerWrapper.lstTienlenPlayer.get(i).isReady == true) {
						actions.setActiveAction(2);
						return;
					} else {
						actions.setActiveAction(3);
						return;
					}
				}
			}
		}
	}

	/**
	 * Takes the buttons built by ActionGroupTlmn, gives each a fixed id and sends all clicks to
	 * onClick.
	 */
	protected void initActionLayer() {
		actions = new ActionGroupTlmn(this);
		btn_ready = actions.btn_ready;
		btn_ready.setId(BTN_READY);
		btn_ready.setOnClickListener(this);

		btn_unready = actions.btn_unready;
		btn_unready.setId(BTN_UNREADY);
		btn_unready.setOnClickListener(this);

		btn_start = actions.btn_start;
		btn_start.setId(BTN_START);
		btn_start.setOnClickListener(this);

		btn_done = actions.btn_done;
		btn_done.setId(BTN_DONE);
		btn_done.setOnClickListener(this);

		btn_skip_turn = actions.btn_skip_turn;
		btn_skip_turn.setId(BTN_SKIP_TURN);
		btn_skip_turn.setOnClickListener(this);

		btn_option = actions.btn_options;
		btn_option.setId(BTN_OPTION);
		btn_option.setOnClickListener(this);

		btn_drop = actions.btn_drop;
		btn_drop.setId(BTN_DROP);
		btn_drop.setOnClickListener(this);

		btn_drop_2 = actions.btn_drop2;
		btn_drop_2.setId(BTN_DROP_2);
		btn_drop_2.setOnClickListener(this);
	}

	/**
	 * Returns the first player at the given position, or null if the seat is empty.
	 */
	private BasePlayer findPlayer(int pos) {
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer) {
			if (pl.position == pos) {
				return pl;
			}
		}
		return null;
	}

	/**
	 * Restores a game after rejoining. It starts the timer of the seat on turn. If that seat is
	 * the local player's, it shows group 6 when the deck is empty and group 5 otherwise, the same
	 * endRound choice setOnTurn makes. It then reloads the hand and the cards on the deck.
	 */
	protected void resumetable(int cPlayer, Vector mycards, Vector cardoff) {
		AvatarView ava = getAvatar(playerWrapper.lstTienlenPlayer, cPlayer);
		String username = getUsernameFromServerPosition(
				playerWrapper.lstTienlenPlayer, cPlayer);
		System.out.println("RESUME USERNAME =" + username + "|" + me + "|"
				+ ava);
		if (ava != null) {
			ava.time.startTimeRun();
			if (username.equals(me) && cardoff != null) {
				if (cardoff.size() == 0) {
					actions.setActiveAction(6);
				} else {
					actions.setActiveAction(5);
				}

			}

		}
		// A non-empty hand means the local player is still in the hand, so isPlaying is set.
		if (mycards != null && mycards.size() > 0) {
			cardLayout6h.setCard(mycards, false);
			isPlaying = true;

		}
		if (cardoff != null && cardoff.size() > 0) {
			tlCardLayout.reset();
			tlCardLayout.playerDropCard(-1, new ArrayList<Integer>(cardoff));
		}
	}

	// cb nhan event
	public void dispatchEvent(KEvent event) {
		// The base class handles the event first. Each case below casts args in the order the
		// server sends them for that event type.
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		System.out.println("KEVEnT=" + event.getType());
		int seat;
		Vector cardOff;
		Vector myCard;
		switch (event.getType()) {
		case KEvent.TABLE_JOIN:
			// add_player merges the new players into the list, and setTienlenPlayers(false)
			// redraws without reseating. Only the first joined player's avatar is loaded here.
			TienlenPlayer[] pls = (TienlenPlayer[]) args[0];
			TienlenPlayer playerJoin = pls[0];
			add_player(pls, (List) playerWrapper.lstTienlenPlayer);
			setTienlenPlayers(false);

			loadAvatar(playerJoin.position, playerJoin.imgAvatar,
					playerJoin.gender);
			break;

		case KEvent.CHAT_RECEIVED:
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
			// The chat log shows the sender's screen name, while the bubble is placed at the
			// sender's seat.
			for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
				if (playerWrapper.lstTienlenPlayer.get(i).username
						.equals(chatMsg.username)) {
					mChatAdapter.myArray.add(new ChatMessage(
							playerWrapper.lstTienlenPlayer.get(i).screen_name,
							chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
			addChat(findSeatPos(chatMsg.username), chatMsg.message);
			break;

		case KEvent.READY_STATUS_RECEIVED:
			hideLoading();
			args = event.getArgs();
			// Each argument is one ReadyStatus, so one event can update several players.
			for (int i = 0; i < args.length; i++) {
				ReadyStatus rd = (ReadyStatus) args[i];
				String player = rd.username;
				boolean isReady = rd.isReady;
				serverToggleReady(player, isReady);
			}

			break;
		case KEvent.GAME_STARTED_RECEIVED:

			// Cleared so setOnTurn starts a timer even when the first turn lands on the avatar
			// that ran last in the previous hand.
			lastRunningAvt = null;
			hideLoading();
			cardLayout6h.reset();
			tlCardLayout.reset();
			if (menus.isShow()) {
				menus.showOptions(false);
			}
			resetNameOnAvatar();
			// Every player starts with 13 cards. Seat 6 is ignored by the badge methods, so only
			// opponents show a count.
			for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
				showCardLeft(pl.position);
				setCardLeft(pl.position, 13);
			}

			Vector<Integer> vCardId = (Vector<Integer>) args[0];
			String turn = (String) args[1];

			cardLayout6h.setCard(vCardId, true);
			isPlaying = true;
			winUser = "";

			// doi sang da choi

			for (int i = 0; i < this.playerWrapper.lstTienlenPlayer.size(); i++) {
				playerWrapper.lstTienlenPlayer.get(i).isPlaying = true;
				playerWrapper.lstTienlenPlayer.get(i).isReady = false;
			}

			// endRound is true so the first player gets group 6, the group for leading a new
			// round.
			setOnTurn(turn, true);
			break;

		case KEvent.CARD_DROPED:
			TlmbDropResult tls = (TlmbDropResult) args[0];
			turn = tls.turn;
			// Only the first player to reach zero cards is kept, because winUser is set only while
			// it is still empty.
			if (tls.cardLeft == 0) {
				if (winUser.equals("")) {
					winUser = tls.username;
				}
			}

			int posDrop = findSeatPos(tls.username);
			if (tls.cardLeft > 0) {
				setCardLeft(posDrop, tls.cardLeft);
			} else {
				hideCardLeft(posDrop);
				setUserTextStatus(posDrop, "Hết bài", true);
			}
			stopRunTime();
			SoundManager.playSoundDanhBai(this);

			// For the local seat the views removed from the hand give their left and top positions
			// to tlCardLayout, so the cards move from where they sat. Other seats play the drop
			// without start points.
			if (posDrop == 6) {

				List<CardViewPhom> lstCv = cardLayout6h.dropCard(new ArrayList<Integer>(tls.vCardId));
				List<Point> lstPoint = new ArrayList<Point>();

				for (CardViewPhom cv : lstCv) {
					lstPoint.add(new Point(cv.getLeft(), cv.getTop()));
				}
				tlCardLayout.playerDropCard(posDrop,
						new ArrayList<Integer>(tls.vCardId), lstPoint);
			} else {
				tlCardLayout.playerDropCard(posDrop,
						new ArrayList<Integer>(tls.vCardId));
			}
			setOnTurn(turn, false);
			// A nonzero winMoney is a transfer between two players. The winner's label uses
			// realWinMoney and the loser's uses -winMoney, so the two amounts can differ. Both
			// balances come from the server.
			if (tls.winMoney != 0) {
				SoundManager.playSoundAnBai(this);
				cardLayout6h.showUpKoin2(layoutEffect, tls.realWinMoney,
						findSeatPos(tls.username));
				cardLayout6h.showUpKoin2(layoutEffect, -tls.winMoney,
						findSeatPos(tls.looseUser));
				updateKoin(tls.username, tls.winBalance);
				updateKoin(tls.looseUser, tls.looseBalance);
			}
			break;

		case KEvent.GAME_TINH_DIEM:
			if (lastRunningAvt != null) {
				lastRunningAvt.time.stopTimeRun();
			}

			// The turn timer stops and the badges hide at once. The other hands are revealed 2000
			// ms later, followed by the penalty animations and group 1.
			hideAllCardLeft();
			isPlaying = false;
			resetNameOnAvatar();

			// Must be final to be read inside the Runnable.
			final Vector<TienlenMbResult> vResult = (Vector<TienlenMbResult>) event
					.getArgs()[0];
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					for (int i = 0; i < vResult.size(); i++) {
						TienlenMbResult result = vResult.get(i);
						int pos = findSeatPos(result.username);
						// The local hand is already shown in cardLayout6h, so only other seats get
						// their cards laid out.
						if (pos != 6) {
							tlCardLayout.setOnHandCard(pos, result.vCardId);
						}
					}
					ketqua(vResult);
					actions.setActiveAction(1);
				}
			}, 2000);

			// find user mo bai teo va tinh trang thang 1 lang

			boolean foundWinUser = false;
			// Codes 1 to 9 in bigWinner each play one instant-win animation. The first player with
			// a positive diffBalance and no such code gets the plain win animation, and the break
			// stops the loop there. For example, with results [A -5, B +10, C code 1], B gets the
			// win animation and C is never examined.
			for (int i = 0; i < vResult.size(); i++) {
				TienlenMbResult result = vResult.get(i);
				int pos = findSeatPos(result.username);
				boolean hasBigWinner = false;
				int offsetY = 0;
				switch (result.bigWinner) {
				case 1: // san rong
					offsetY += cardLayout6h.addSanhRongAnimation(layoutEffect,
							pos, offsetY);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 2: // nam doi thong
					offsetY += cardLayout6h.addNamDoiThongAnimation(
							layoutEffect, pos, offsetY);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 3:
					offsetY += cardLayout6h.addSauDoiAnimation(layoutEffect,
							pos, offsetY);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 4:
					offsetY += cardLayout6h.addTuQuy2Animation(layoutEffect,
							pos, offsetY);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 5:
					offsetY += cardLayout6h.add2TuQuyAnimation(layoutEffect,
							pos, offsetY);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 6:
					offsetY += cardLayout6h.addDongChat12Animation(layoutEffect,
							pos, offsetY);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 7:
					offsetY += cardLayout6h.add4SamCoAnimation(layoutEffect,
							pos, offsetY);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 8:
					offsetY += cardLayout6h.addThang3BichAnimation(
							layoutEffect, pos, offsetY);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 9:
					offsetY += cardLayout6h.addDen3BichAnimation(layoutEffect,
							pos, offsetY);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				}

				if (result.diffBalance > 0 && !hasBigWinner) {
					cardLayout6h.addWinAnimation(layoutEffect, pos, offsetY);
					foundWinUser = true;
					break;
				}
			}
			// Falls back to the first player who emptied their hand during event 9. winUser is
			// cleared at each deal, here, and when that player leaves.
			if (!foundWinUser) {
				int pos = findSeatPos(winUser);
				cardLayout6h.addWinAnimation(layoutEffect, pos);
				winUser = "";
			}

			break;

		case KEvent.TABLE_LEAVE: {
			args = event.getArgs();
			// The arguments are the leaving user, the new host, the player now on turn and a kick
			// flag, where 1 means kicked.
			String userLeave = (String) args[0];
			hostTable = (String) args[1];
			String turn1 = (String) args[2];
			boolean kicked = (Integer) args[3] == 1 ? true : false;

			// When the local player leaves, the screen returns to the resume screen or the normal
			// one, depending on how it was opened.
			if (userLeave.equals(me)) {

				if (kicked) { // Nó là kick
					Toast.makeText(this, "Bạn bị kick khỏi bản", 3000).show();
				}
				if (!resume) {
					back2Activity();
				} else {
					backResumeAct();
				}
				BemContext.instance.session.updateBalance();
			} else {

				if (kicked) {
					for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
						if (playerWrapper.lstTienlenPlayer.get(i).username
								.equals(userLeave)) {
							Toast.makeText(
									this,
									playerWrapper.lstTienlenPlayer.get(i).screen_name
											+ " bị kick khỏi bàn", 3000).show();
						}
					}
				}
				List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
				int posUserLeave = -1;
				// The leaver is removed first so the host pass below sees only the players left.
				// posUserLeave stays -1 if the name was not found, and hideCardLeft ignores -1.
				for (int i = 0; i < lstPlayer.size(); i++) {
					if (lstPlayer.get(i).username.equals(userLeave)) {
						posUserLeave = lstPlayer.get(i).position;
						lstPlayer.remove(i);
						break;
					}
				}

				hideCardLeft(posUserLeave);

				leaveUser(posUserLeave);

				// Sets isHost on exactly the players whose name matches the new host, clearing it
				// on all others.
				for (int i = 0; i < lstPlayer.size(); i++) {
					if (lstPlayer.get(i).username.equals(hostTable)) {
						if (lstPlayer.get(i).username.equals(me)
								&& lstPlayer.get(i).isHost == false) {
							{
								Toast.makeText(this,
										"Bạn đã trở thành chủ phòng", 3000)
										.show();
							}
						}
						lstPlayer.get(i).isHost = true;
					} else {
						lstPlayer.get(i).isHost = false;
					}
				}
				resetHost((List) lstPlayer, hostTable);
				if (hostTable.equals(me)) {
					Toast.makeText(this, "Bạn đã trở thành chủ phòng", 3000)
							.show();
					// Group 4 replaces the current group only outside a game and not while group
					// 1, the group set after a result, is shown.
					if (!isPlaying && actions.currentActionGroup != 1) {
						actions.setActiveAction(4);
						cardsView6h.setCardVector(new Vector<Integer>());
					}
				}

				// During a game the turn passes to the player the server named. A leaver who had
				// emptied their hand stops counting as winUser.
				if (isPlaying) {
					setOnTurn(turn1, false);
					if (userLeave.equals(winUser)) {
						winUser = "";
					}
				}
			}

		}
			break;

		case KEvent.BEM_RESUME_GAME: {
			args = (Object[]) event.getArgs();
			seat = (Integer) args[0];
			myCard = (Vector) args[1];// cards
			cardOff = (Vector) args[2];
			resumetable(seat, myCard, cardOff);
		}
			break;

		// The server's new stake replaces the local one and is shown on the table.
		case KEvent.TLMB_DEPOSIT_RECEIVED:
			hideLoading();
			deposit = (Integer) event.getArgs()[0];
			setTableDeposit(deposit);
			Toast.makeText(this,
					"Tiền cược thay đổi. Mức cược mới " + deposit, 4000).show();
			SoundManager.playSoundBlindChange(this);
			break;

		case KEvent.TLMB_SKIP_TURN_RECEIVED: {

			String skipUser = (String) args[0];
			boolean endRound;
			turn = (String) args[1];
			endRound = (Boolean) args[2];
			stopRunTime();

			addChat(findSeatPos(skipUser), "Bỏ lượt");

			// When endRound is true the next player gets group 6 and the deck is cleared after the
			// turn is set.
			setOnTurn(turn, endRound);

			if (endRound) {
				tlCardLayout.clearCardOnDeck();
			}
		}
			break;
		}
	}

	/**
	 * Moves the turn highlight to username; an empty name changes nothing. The timer restarts only
	 * when the avatar changes, so a repeated turn on the same seat keeps its timer. The local
	 * player's timer starts with true. The local player gets group 6 on a new round and 5
	 * otherwise, and everyone else sees group 0.
	 */
	private void setOnTurn(String username, boolean endRound) {
		if (!username.equals("")) {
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
			if (avatar != null && avatar != lastRunningAvt) {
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

			if (me.equals(username)) {
				actions.setActiveAction(endRound ? 6 : 5);
			} else {
				actions.setActiveAction(0);
			}
		}
	}

	/**
	 * Returns -1 for a name not at the table. The seat methods and the 0/3/6/9 checks ignore -1.
	 */
	private int findSeatPos(String username) {
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer) {
			if (pl.username.equals(username)) {
				return pl.position;
			}
		}
		return -1;
	}

	/**
	 * Updates the balance in three places: the player entry, the global balance when it is the
	 * local player, and the money text on the avatar.
	 */
	private void updateKoin(String username, int newKoin) {
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer) {
			if (pl.username.equals(username)) {
				pl.balance = newKoin;
				break;
			}
		}

		if (username.equals(me)) {
			BemContext.instance.balance = newKoin;
		}

		AvatarView avt = findAvatarView(username);
		if (avt != null) {
			avt.money.setText(Util.formatCurrency(newKoin));
		}
	}

	/**
	 * Returns null if the user is unknown or sits at a position with no avatar.
	 */
	private AvatarView findAvatarView(String username) {
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer) {
			if (pl.username.equals(username)) {
				switch (pl.position) {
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

	private boolean amIHost() {
		return BemContext.instance.username.equals(hostTable);
	}

	/**
	 * Stores the flag and shows the ready status or the player's name. The screen name falls back
	 * to the raw username if the player is not in the list. Only the local non-host seat also
	 * switches between groups 2 and 3 and redraws.
	 */
	protected void serverToggleReady(String player, boolean isReady) {
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		String screenName = player;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(player)) {
				lstPlayer.get(i).isReady = isReady;
				screenName = lstPlayer.get(i).screen_name;
			}
		}
		int pos = findSeatPos(player);
		if (isReady) {
			setUserTextStatus(pos, "Sẵn sàng", true);
		} else {
			setUserTextStatus(pos, screenName, false);
		}

		if (pos == 6 && !amIHost()) {
			if (isReady) {
				actions.setActiveAction(2);
			} else {
				actions.setActiveAction(3);
			}
			setTienlenPlayers(false);
		}

	}

	protected void resetNameOnAvatar() {
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer) {
			setUserTextStatus(pl.position, pl.screen_name, false);
		}
	}

	/**
	 * Always reports the back key as handled after the base handling.
	 */
	protected boolean onKeyBack() {
		super.onKeyBack();
		return true;
	}

	/**
	 * Created while the activity is constructed, so posted Runnables run on the thread that built
	 * the activity.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Clicking an occupied seat opens the player's info dialog, and clicking an empty seat
	 * requests the invite list. The 3h seat opens the dialog only while its real avatar is visible
	 * but returns either way. The local 6h avatar has no case and does nothing.
	 */
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.player_12h:
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
					if (playerWrapper.lstTienlenPlayer.get(i).position == 0) {
						showDialogUserInfo(
								player_12h.realAvatar.getDrawable(),
								me.equals(hostTable),
								playerWrapper.lstTienlenPlayer.get(i).screen_name,
								playerWrapper.lstTienlenPlayer.get(i).username,
								playerWrapper.lstTienlenPlayer.get(i).balance,
								playerWrapper.lstTienlenPlayer.get(i).avtInfo.gender == 1,
								playerWrapper.lstTienlenPlayer.get(i).desc);
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
			case R.id.player_9h:
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
					if (playerWrapper.lstTienlenPlayer.get(i).position == 9) {
						showDialogUserInfo(
								player_9h.realAvatar.getDrawable(),
								me.equals(hostTable),
								playerWrapper.lstTienlenPlayer.get(i).screen_name,
								playerWrapper.lstTienlenPlayer.get(i).username,
								playerWrapper.lstTienlenPlayer.get(i).balance,
								playerWrapper.lstTienlenPlayer.get(i).avtInfo.gender == 1,
								playerWrapper.lstTienlenPlayer.get(i).desc);
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
			case R.id.player_3h:
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
					if (playerWrapper.lstTienlenPlayer.get(i).position == 3) {
						if (player_3h.realAvatar.getVisibility() == View.VISIBLE) {
							showDialogUserInfo(
									player_3h.realAvatar.getDrawable(),
									me.equals(hostTable),
									playerWrapper.lstTienlenPlayer.get(i).screen_name,
									playerWrapper.lstTienlenPlayer.get(i).username,
									playerWrapper.lstTienlenPlayer.get(i).balance,
									playerWrapper.lstTienlenPlayer.get(i).avtInfo.gender == 1,
									playerWrapper.lstTienlenPlayer.get(i).desc);
						}
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Avatar whose turn timer is running. setOnTurn sets it, GAME_STARTED_RECEIVED clears it, and
	 * the scoring step stops its timer.
	 */
	private AvatarView lastRunningAvt = null;
	private TlCardLeftView cardLeft12h;
	private TlCardLeftView cardLeft3h;
	private TlCardLeftView cardLeft9h;
	/**
	 * Local player's hand: the cards dealt, the cards raised for a drop, and the anchor for the
	 * result animations.
	 */
	private CardPhom6hLayout cardLayout6h;

}
