/*
 * receiveData seeds the table from the intent's player list, seats everyone through
 * setMaubinhPlayers and shows the first button group via initActions. onClick turns button presses
 * into session requests, and dispatchEvent applies the server's replies to the shared state:
 * playerWrapper's player list, hostTable, isPlaying and currentActionGroup. A round moves through
 * the groups in order: start or ready before a game, sort done (5) after the deal, sort again (6)
 * after sending, none (0) once the own row is compared, and done (1) with the result. Pressing
 * done clears every card view and leads back to start for the host or to ready for others.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.animation.AnimationUtil;
import com.k2.vmg.trachanh.data.ChatMessage;
import com.k2.vmg.trachanh.data.ReadyStatus;
import com.k2.vmg.trachanh.gambling.MaubinhPlayerResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayer;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayers;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.views.AvatarView;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.MaubinhHelpView;
import com.k2.vmg.trachanh.views.MyAvatarView;

import java.util.List;
import java.util.Vector;

import k2.bem.R;

/**
 * Mau binh: the thirteen dealt cards are arranged by dragging them along the hand (dragt), and
 * "sort done" sends their order, read as three rows: the first five cards, the next five, the
 * last three. Each compared row leaves the hands onto the table; the result shows every hand.
 */
public class GameMaubinhActivity extends BaseGameActivity {
	/**
	 * initActionLayer assigns these numbers to the inflated buttons as their ids, so the switch in
	 * onClick matches them.
	 */
	final int BTN_READY = 100;
	final int BTN_UNREADY = 101;
	final int BTN_START = 106;
	final int BTN_DONE = 107;
	final int BTN_OPTION = 110;
	final int BTN_SORT_DONE = 111;
	final int BTN_SORT_AGAIN = 112;

	/**
	 * Read from the intent's "players" extra; when it is missing, receiveData stops early and the
	 * list is not set.
	 */
	public TienlenPlayers playerWrapper;
	CardsView cards_12h, cards_3h, cards_9h;
	MaubinhHelpView helpView;

	/**
	 * The groups of action_maubinh_group by number: 0 none, 1 done, 2 unready, 3 ready, 4 start,
	 * 5 sort done, 6 sort again.
	 */
	View[] actions;
	/**
	 * TABLE_LEAVE reads this so that a new host still looking at the done group (1) is not
	 * switched to start.
	 */
	public int currentActionGroup = 0;

	/**
	 * Passed to setTime in receiveData.
	 */
	int TIME_MAUBINH = 60000;

	@Override
	public void onClick(View v) {
		// The base class handles shared buttons first; the ids below are only this screen's.
		super.onClick(v);
		switch (v.getId()) {
		// Both buttons only toggle. The new state returns in READY_STATUS_RECEIVED, and
		// serverToggleReady then picks group 2 or 3.
		case BTN_READY:
		case BTN_UNREADY:
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case BTN_START:
			showLoading();
			BemContext.instance.session.start();
			break;
		case BTN_DONE:
			// All six card views are emptied and every player is marked as not playing, so the
			// next deal starts from a clear table.
			cardsView6h.setCardVector(new Vector<Integer>());
			cardsView6hTmp.setCardVector(new Vector<Integer>());
			cards_dropped.setCardVector(new Vector<Integer>());
			cards_12h.setCardVector(new Vector<Integer>());
			cards_3h.setCardVector(new Vector<Integer>());
			cards_9h.setCardVector(new Vector<Integer>());
			for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
				pl.isPlaying = false;
			}
			resetNameOnAvatar();
			// The host gets the start group. Others send a toggle, which after a game, where
			// GAME_STARTED cleared isReady, makes them ready.
			if (hostTable.equals(me)) {
				setActiveAction(4);
			} else {
				BemContext.instance.session.toggleReadyStatus();
			}
			gc();
			break;
		case BTN_SORT_DONE:
			sortDone();
			break;
		// an empty order tells the server that this hand is not sorted any more
		case BTN_SORT_AGAIN:
			BemContext.instance.session.maubinhSortCardDone(new Vector<Integer>());
			// Dragging is restored and the sort-done button returns, so a new order can be sent.
			cardsView6h.setOnTouchListener(dragt);
			setActiveAction(5);
			break;
		case BTN_OPTION:
			menus.showOptions(!menus.isShow());
			break;
		// Each option opens its dialog and then closes the options menu.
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
	 * Sends the hand in its current order and stops the dragging until "sort again".
	 */
	protected void sortDone() {
		// The card ids are taken in the order the hand shows them, which is the order left by
		// dragging.
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			v.add(cardsView6h.getCards().get(i).getCardId());
		}
		BemContext.instance.session.maubinhSortCardDone(v);
		// Removing the touch listener freezes the order until sort again puts the drag listener
		// back.
		cardsView6h.setOnTouchListener(null);
		setActiveAction(6);
	}

	public void setActiveAction(int group) {
		// Slot 0 of actions is null, so the loop starts at 1. Group 0, or any number outside 1 to
		// 6, hides every button.
		currentActionGroup = group;
		for (int i = 1; i < actions.length; i++) {
			actions[i].setVisibility(i == group ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Shows each result at its seat: the new balance, the points, the change of money and the
	 * hand. The own hand comes back from the table into cardsView6h.
	 */
	public void ketqua(Vector<MaubinhPlayerResult> lstResult) {
		// Results for a name that has no seat are skipped. For the others the balance is stored in
		// the player list and, for this player, also in BemContext.
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (MaubinhPlayerResult result : lstResult) {
			int pos = findSeatPos(result.username);
			if (pos == -1) {
				continue;
			}
			for (TienlenPlayer pl : lstPlayer) {
				if (pl.username.equals(result.username)) {
					pl.balance = result.balance;
				}
			}
			if (result.username.equals(me)) {
				BemContext.instance.balance = result.balance;
			}
			AvatarView avt = getAvatar((List) lstPlayer, result.username);
			avt.money.setText(Util.formatCurrency(result.balance));
			setUserTextStatus(pos, result.point + " điểm", true);
			// This player's rows are cleared from the table and the hand goes back into
			// cardsView6h through addCard; other seats show the full hand in their table view.
			if (pos == POS_6H) {
				cards_dropped.setCardVector(new Vector<Integer>());
				addCard(result.vCardId);
			} else {
				getSeatCards(pos).setCardVector(result.vCardId);
			}
			// p1 is the avatar's centre and p2 the middle of its top edge. For example, an 80x80
			// avatar at (100, 200) gives p1 (140, 240) and p2 (140, 200).
			Point point = getPoint((List) lstPlayer, result.username);
			Point p1 = new Point(point.x + avt.getWidth() / 2, point.y + avt.getHeight() / 2);
			Point p2 = new Point(point.x + avt.getWidth() / 2, point.y);
			AnimationUtil.showUpKoin2(table, result.diffBalance, p1, p2);
		}
	}

	/**
	 * Recomputes the host and isPlaying from the player list and redraws every seat; with reset
	 * the seats are rotated first so that this player sits at 6h.
	 */
	public void setMaubinhPlayers(boolean reset) {
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		// hostTable ends as the last host in the list. isPlaying is only ever set true here, so
		// callers that need a fresh value clear it first.
		for (TienlenPlayer pl : lstPlayer) {
			if (pl.isHost) {
				hostTable = pl.username;
			}
			if (pl.isPlaying) {
				isPlaying = true;
			}
		}
		// Only with reset are the seats cleared and reassigned before drawing; TABLE_JOIN passes
		// false and keeps the current seats.
		if (reset) {
			resetPlayers();
			xoay_player(lstPlayer);
		}
		for (TienlenPlayer pl : lstPlayer) {
			showPlayer(pl.position, pl.screen_name, pl.balance, pl.isPlaying,
					pl.isHost, pl.isReady, pl.quiter);
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_game_maubinh);

		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		// table is the same view as mainLayout; menus, chat box, back button and help view are all
		// added to it.
		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);
		initOptions();
		table.addView(menus);

		actionLayout = (LinearLayout) findViewById(R.id.action);
		initActionLayer();
		addChatBox(table);
		addButtonBack(table);

		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);
		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);
		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);
		// The own seat gets no onPlayerClick, so tapping it opens nothing.
		player_6h = (MyAvatarView) findViewById(R.id.player_6h);

		cardsView6h = (CardsView) findViewById(R.id.cards_6h);
		cardsView6hTmp = (CardsView) findViewById(R.id.cards_6h_tmp);
		cards_dropped = (CardsView) findViewById(R.id.cards_dropped);
		cards_12h = (CardsView) findViewById(R.id.cards_12h);
		cards_3h = (CardsView) findViewById(R.id.cards_3h);
		cards_9h = (CardsView) findViewById(R.id.cards_9h);
		card_moving = findViewById(R.id.card_moving);
		card_animation = findViewById(R.id.card_animation);

		helpView = new MaubinhHelpView(this);
		// The help view is centred on the table and toggled by btn_help.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		table.addView(helpView, params);
		findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helpView.showmain(!helpView.isShow());
			}
		});
	}

	protected void initActionLayer() {
		// With a non-null root, inflate attaches the layout and returns actionLayout itself, so
		// the lookups below search the whole action layout.
		View group = getLayoutInflater().inflate(R.layout.action_maubinh_group, actionLayout);
		// The index in this array is the group number used by setActiveAction. It is built before
		// the loop below changes the ids, because after that findViewById with the layout ids
		// finds nothing.
		actions = new View[] { null, group.findViewById(R.id.btn_done),
				group.findViewById(R.id.btn_unready), group.findViewById(R.id.btn_ready),
				group.findViewById(R.id.group_start), group.findViewById(R.id.btn_sort_done),
				group.findViewById(R.id.btn_sort_again) };
		int[] ids = { R.id.btn_done, R.id.btn_unready, R.id.btn_ready, R.id.btn_start,
				R.id.btn_options, R.id.btn_sort_done, R.id.btn_sort_again };
		int[] buttons = { BTN_DONE, BTN_UNREADY, BTN_READY, BTN_START, BTN_OPTION,
				BTN_SORT_DONE, BTN_SORT_AGAIN };
		// Each button's layout id is replaced by its BTN_ constant, pairing ids[i] with
		// buttons[i].
		for (int i = 0; i < ids.length; i++) {
			View btn = group.findViewById(ids[i]);
			btn.setId(buttons[i]);
			btn.setOnClickListener(this);
		}
		// Every button stays hidden until initActions picks a group at the end of receiveData.
		setActiveAction(0);
	}

	@Override
	protected void receiveData() {
		super.receiveData();
		Intent intent = getIntent();
		if (intent != null) {
			playerWrapper = intent.getParcelableExtra("players");
			deposit = intent.getIntExtra("deposit", 0);
			tblName = intent.getStringExtra("tblname");
		}
		if (playerWrapper == null) {
			return;
		}
		setTableDeposit(deposit);
		setTableName(tblName);
		setTime(TIME_MAUBINH);
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer) {
			if (pl.username.equals(me)) {
				// This player's server position is kept in old_6h_position, and the avatar image
				// is shared through BemContext.
				old_6h_position = pl.position;
				BemContext.instance.imgAvatar = pl.imgAvatar;
			}
		}
		// Cleared because setMaubinhPlayers only ever sets it true; after the call it is true when
		// any player is already in a game.
		isPlaying = false;
		setMaubinhPlayers(true);
		if (isPlaying) {
			Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút", 3000).show();
		} else if (!me.equals(hostTable)) {
			Toast.makeText(this, "Sẵn sàng đi bạn", 3000).show();
		}
		for (BasePlayer pl : lstPlayer) {
			loadAvatar(pl.position, pl.imgAvatar, pl.gender);
		}
		initActions();
	}

	/**
	 * 4 for a host who is not playing, 0 for anyone watching a game, else 2 when ready and 3 when
	 * not.
	 */
	protected void initActions() {
		// Only this player's own entry chooses the group; the other entries are skipped.
		for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
			if (pl.username.equals(me)) {
				if (isPlaying) {
					setActiveAction(0);
				} else if (pl.isHost) {
					setActiveAction(4);
				} else {
					setActiveAction(pl.isReady ? 2 : 3);
				}
			}
		}
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {
		case KEvent.TABLE_JOIN:
			TienlenPlayer[] pls = (TienlenPlayer[]) args[0];
			// The new player is added and the seats are redrawn without reset, so existing seats
			// keep their places. Only the first player in the array gets an avatar loaded.
			add_player(pls, (List) playerWrapper.lstTienlenPlayer);
			setMaubinhPlayers(false);
			loadAvatar(pls[0].position, pls[0].imgAvatar, pls[0].gender);
			break;
		case KEvent.CHAT_RECEIVED:
			ChatMessage chatMsg = (ChatMessage) args[0];
			// A chat from a name that has no seat is dropped. Otherwise it shows as a bubble at
			// the seat and joins the chat list under the screen name.
			for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
				if (pl.username.equals(chatMsg.username)) {
					addChat(pl.position, chatMsg.message);
					mChatAdapter.myArray.add(new ChatMessage(pl.screen_name, chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
			break;
		case KEvent.READY_STATUS_RECEIVED:
			// Each argument is one ReadyStatus.
			for (int i = 0; i < args.length; i++) {
				serverToggleReady(((ReadyStatus) args[i]).username, ((ReadyStatus) args[i]).isReady);
			}
			break;
		case KEvent.GAME_STARTED_RECEIVED: {
			if (menus.isShow()) {
				menus.showOptions(false);
			}
			resetNameOnAvatar();
			// Cards left from the last game are cleared, and every player is marked as playing and
			// not ready. Then the own hand is dealt, dragging is enabled, every timer starts, and
			// the sort-done group appears.
			cards_dropped.setCardVector(new Vector<Integer>());
			cards_12h.setCardVector(new Vector<Integer>());
			cards_3h.setCardVector(new Vector<Integer>());
			cards_9h.setCardVector(new Vector<Integer>());
			isPlaying = true;
			for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
				pl.isPlaying = true;
				pl.isReady = false;
			}
			setMyCards((Vector<Integer>) args[0], true, (List) playerWrapper.lstTienlenPlayer);
			cardsView6h.setOnTouchListener(dragt);
			startRunTimeAll((List) playerWrapper.lstTienlenPlayer);
			setActiveAction(5);
		}
			break;
		case KEvent.GAME_TINH_DIEM:
			// Scoring ends the round: timers stop, every hand is shown through ketqua, and the
			// done group appears.
			stopRunTime();
			isPlaying = false;
			ketqua((Vector<MaubinhPlayerResult>) args[0]);
			setActiveAction(1);
			break;
		case KEvent.TABLE_LEAVE: {
			String userLeave = (String) args[0];
			hostTable = (String) args[1];
			// Arguments: [0] the leaving user, [1] the new host, [3] 1 when kicked; [2] is not
			// read here.
			boolean kicked = (Integer) args[3] == 1;
			// When this player leaves, the screen closes and a balance update is requested; the
			// break skips the seat handling.
			if (userLeave.equals(me)) {
				if (kicked) {
					Toast.makeText(this, "Bạn bị kick khỏi bàn", 3000).show();
				}
				back2Activity();
				BemContext.instance.session.updateBalance();
				break;
			}
			List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
			// Only the first player with that name is removed; the loop breaks at once because the
			// list has just changed.
			for (int i = 0; i < lstPlayer.size(); i++) {
				if (lstPlayer.get(i).username.equals(userLeave)) {
					if (kicked) {
						Toast.makeText(this, lstPlayer.get(i).screen_name + " bị kick khỏi bàn",
								3000).show();
					}
					getSeatCards(lstPlayer.get(i).position).setCardVector(new Vector<Integer>());
					leaveUser(lstPlayer.get(i).position);
					lstPlayer.remove(i);
					break;
				}
			}
			for (TienlenPlayer pl : lstPlayer) {
				// The toast shows only when this player becomes host now, having not been host
				// before; then every isHost flag is rewritten from hostTable.
				if (pl.username.equals(hostTable) && pl.username.equals(me) && !pl.isHost) {
					Toast.makeText(this, "Bạn đã trở thành chủ phòng", 3000).show();
				}
				pl.isHost = pl.username.equals(hostTable);
			}
			resetHost((List) lstPlayer, hostTable);
			// A new host who is idle gets the start group, unless the done group is still showing.
			if (hostTable.equals(me) && !isPlaying && currentActionGroup != 1) {
				setActiveAction(4);
			}
		}
			break;
		case KEvent.TLMB_DEPOSIT_RECEIVED:
			setTableDeposit((Integer) args[0]);
			Toast.makeText(this, "Tiền cược thay đổi. Mức cược mới " + args[0], 4000).show();
			break;
		// a player has sorted (true) or sorts again (false)
		case KEvent.MB_SORT_CARD_DONE: {
			// Each listed player shows "Xếp xong" when done, or their screen name again when
			// sorting again.
			boolean done = (Boolean) args[0];
			Vector<String> users = (Vector<String>) args[1];
			for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
				if (users.contains(pl.username)) {
					setUserTextStatus(pl.position, done ? "Xếp xong" : pl.screen_name, done);
				}
			}
		}
			break;
		// one compared row of one player: [its cards], [username]; the own row leaves the hand
		case KEvent.MB_COMPARE_CARD: {
			Vector<Integer> vCardId = (Vector<Integer>) args[0];
			// args[1] is a vector whose first element is the username.
			int pos = findSeatPos((String) ((Vector) args[1]).get(0));
			// This player's row means sorting is over, so the hand is frozen and the buttons are
			// hidden. The row moves to the table with an animation.
			if (pos == POS_6H) {
				cardsView6h.setOnTouchListener(null);
				setActiveAction(0);
				setMyDroppedCards(vCardId);
				animatedDroppedCards(vCardId, pos);
			} else if (pos != -1) {
				getSeatCards(pos).setCardVector(vCardId);
			}
		}
			break;
		// a player wins at once with the whole hand: [its cards], [username]
		case KEvent.MB_SUPER_WIN: {
			Vector<Integer> vCardId = (Vector<Integer>) args[0];
			int pos = findSeatPos((String) ((Vector) args[1]).get(0));
			// The status is set at any seat; the own seat's cards are not redrawn here.
			if (pos != -1) {
				setUserTextStatus(pos, "Mậu binh", true);
				if (pos != POS_6H) {
					getSeatCards(pos).setCardVector(vCardId);
				}
			}
		}
			break;
		}
	}

	/**
	 * The table cards of a seat: cards_dropped for this player's own rows.
	 */
	private CardsView getSeatCards(int pos) {
		// POS_6H, -1 and any other value all fall through to cards_dropped.
		switch (pos) {
		case POS_12H:
			return cards_12h;
		case POS_3H:
			return cards_3h;
		case POS_9H:
			return cards_9h;
		}
		return cards_dropped;
	}

	/**
	 * Returns the seat (0, 3, 6 or 9) of the named player, or -1 when nobody of that name sits.
	 */
	private int findSeatPos(String username) {
		// The first player with a matching username decides.
		for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
			if (pl.username.equals(username)) {
				return pl.position;
			}
		}
		return -1;
	}

	protected void serverToggleReady(String player, boolean isReady) {
		// The flag and the seat's status line are updated for every matching player. The own
		// buttons switch only when this player is not the host, since the host keeps the start
		// group.
		for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
			if (pl.username.equals(player)) {
				pl.isReady = isReady;
				setUserTextStatus(pl.position, isReady ? TXT_READY : pl.screen_name, isReady);
				if (pl.position == POS_6H && !me.equals(hostTable)) {
					setActiveAction(isReady ? 2 : 3);
				}
			}
		}
	}

	protected void resetNameOnAvatar() {
		// Every seat shows its screen name again, with the status flag off.
		for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
			setUserTextStatus(pl.position, pl.screen_name, false);
		}
	}

	/**
	 * A tap on a seat shows that player's info, or on an empty seat the list of players to
	 * invite.
	 */
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tapped view is matched by identity against each player's avatar. The gender flag
			// passed is avtInfo.gender == 1.
			for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
				if (getAvatar((List) playerWrapper.lstTienlenPlayer, pl.username) == v) {
					showDialogUserInfo(((AvatarView) v).realAvatar.getDrawable(),
							me.equals(hostTable), pl.screen_name, pl.username, pl.balance,
							pl.avtInfo.gender == 1, pl.desc);
					return;
				}
			}
			BemContext.instance.session.getListInvitePlayer();
		}
	};
}
