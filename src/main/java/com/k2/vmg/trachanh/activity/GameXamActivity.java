/*
 * Runs one card-table screen. It builds the seats, card areas and action buttons, then reacts to
 * server events in dispatchEvent and to taps routed through onClick. The list in playerWrapper is
 * the shared model, and every seat lookup goes through its position field: 0, 3, 6 and 9 map to
 * the 12h, 3h, 6h and 9h avatars, and 6 is the local player. Events change that list, move the
 * turn timer through setOnTurn, and pick the button group that ActionGroupXam shows via
 * setActiveAction. receiveData needs the actions created in init, so init has to run first.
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
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.sound.SoundManager;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ActionGroupXam;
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

public class GameXamActivity extends BaseGameActivity {
	public RelativeLayout layoutEffect;
	public TienlenPlayers playerWrapper;
	/**
	 * Table deposit read from the intent or from TLMB_DEPOSIT_RECEIVED; it is also the starting
	 * value for the blind dialog.
	 */
	int deposit;
	/**
	 * Popup id passed to showPopupMessageConfirm; onMessage matches it when the popup returns and
	 * then sends goisam(2).
	 */
	int ACT_BAO_XAM = 10101;

	/**
	 * View ids given to the ActionGroupXam buttons in initActionLayer; onClick switches on them,
	 * so each value must differ from every other id in that switch.
	 */
	final int BTN_READY = 100;
	final int BTN_UNREADY = 101;
	final int BTN_START = 106;
	final int BTN_DONE = 107;
	final int BTN_DROP = 108;
	final int BTN_DROP_2 = 111;
	final int BTN_SKIP_TURN = 109;
	final int BTN_OPTION = 110;
	final int BTN_BAO_XAM = 112;
	final int BTN_BO_XAM = 113;

	Button btn_bao_xam;
	Button btn_blind;
	Button btn_bo_xam;
	Button btn_done;
	Button btn_drop;
	Button btn_drop_2;
	Button btn_kick;
	Button btn_lock;
	Button btn_number_player;
	Button btn_option;
	Button btn_ready;
	Button btn_skip_turn;
	Button btn_start;
	Button btn_unready;
	
	/**
	 * Username of the first player seen with zero cards left in the current game, empty while
	 * there is none; GAME_TINH_DIEM uses it as the fallback winner.
	 */
	String winUser = "";
	ActionGroupXam actions;
	private CardPhom6hLayout cardLayout6h;
	private TlCardLayout tlCardLayout;

	private TlCardLeftView cardLeft12h, cardLeft3h, cardLeft9h;
	int TIME_TMLN = 30000;

	// Tapping an occupied seat shows that player's info, an empty seat opens the invite list
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The seat views map to positions 0, 9 and 3. The 6h avatar also uses this listener
			// but has no case, so its taps do nothing here.
			switch (v.getId()) {
			case R.id.player_12h:
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
					TienlenPlayer pl = playerWrapper.lstTienlenPlayer.get(i);
					if (pl.position == 0) {
						showDialogUserInfo(player_12h.realAvatar.getDrawable(), me.equals(hostTable),
								pl.screen_name, pl.username, pl.balance, pl.avtInfo.gender == 1, pl.desc);
						return;
					}
				}
				// Reached only when no listed player holds that position, so tapping an empty seat
				// asks the server for players to invite.
				BemContext.instance.session.getListInvitePlayer();
				break;
			case R.id.player_9h:
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
					TienlenPlayer pl = playerWrapper.lstTienlenPlayer.get(i);
					if (pl.position == 9) {
						showDialogUserInfo(player_9h.realAvatar.getDrawable(), me.equals(hostTable),
								pl.screen_name, pl.username, pl.balance, pl.avtInfo.gender == 1, pl.desc);
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
			case R.id.player_3h:
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
					TienlenPlayer pl = playerWrapper.lstTienlenPlayer.get(i);
					if (pl.position == 3) {
						// On the 3h seat the dialog is skipped while the real avatar is hidden,
						// but the return still prevents the invite request.
						if (player_3h.realAvatar.getVisibility() == View.VISIBLE) {
							showDialogUserInfo(player_3h.realAvatar.getDrawable(), me.equals(hostTable),
									pl.screen_name, pl.username, pl.balance, pl.avtInfo.gender == 1, pl.desc);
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

	@Override
	public void onMessage(String str, Object[] obj) {
		super.onMessage(str, obj);
		// Popup callbacks carry the popup id in obj[0], and parseInt throws NumberFormatException
		// if it is not an integer string. Only the confirm popup raised by BTN_BAO_XAM leads to
		// goisam(2).
		if (obj != null && obj.length > 0) {
			int popup_id = Integer.parseInt(obj[0].toString());
			if (popup_id == ACT_BAO_XAM) {
				BemContext.instance.session.goisam(2);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Xâm");
	}
	
	private boolean layoutGame = false;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(!layoutGame){
			layoutGame = true;
			boolean test = false;
			if(test){
				test();
			}
		}
	}
	private void test() {
		actions.setActiveAction(5);
		List<Integer> lstCardId = Arrays.asList(new Integer[]{
				0,1,2,4,5,6,7,8,9,11
		});
		cardLayout6h.setCard(lstCardId, true);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first. After that, the BTN_ ids from initActionLayer or the OPTION_
		// ids from the menu select the action, and unmatched ids are ignored here.
		switch (v.getId()) {

		case BTN_OPTION:
			menus.showOptions(menus.isShow() ? false : true);
			break;

		// Ready and unready send the same toggle request; the server answers with
		// READY_STATUS_RECEIVED, which hides the loading view again.
		case BTN_READY:
		case BTN_UNREADY:
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case BTN_DROP_2:
		case BTN_DROP:
			dropCards();
			break;
		case BTN_START:
			showLoading();
			BemContext.instance.session.start();
			break;
		case BTN_BAO_XAM:
			// goisam(2) is only sent once the user confirms, and the confirmation comes back
			// through onMessage.
			showPopupMessageConfirm(ACT_BAO_XAM, "Đồng ý", "Bạn có chắc chắn báo xâm không?");
			break;
		case BTN_BO_XAM:
			// BTN_BO_XAM sends goisam(1) at once, without a confirm popup.
			BemContext.instance.session.goisam(1);
			break;
		case BTN_DONE:
			// Clears both card areas and marks every player as not in a game. The host gets group
			// 4 back, while every other player sends the ready toggle.
			cardLayout6h.reset();
			tlCardLayout.reset();
			for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
				playerWrapper.lstTienlenPlayer.get(i).isPlaying = false;
			}
			if (hostTable.equals(me)) {
				actions.setActiveAction(4);
			}
			if(!me.equals(hostTable)){
				BemContext.instance.session.toggleReadyStatus();
			}
			gc();
			break;
		case BTN_SKIP_TURN:
			BemContext.instance.session.tienlenMbSkipTurn();
			break;
		// Each menu entry closes the menu after opening its dialog.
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
	 * Plays each result's end-of-game effects at that player's seat. soGiayChiu is the start
	 * offset passed to each add...Animation call and grows by what that call returns, so one
	 * player's animations queue up. For example, if the first returns d1 and the second d2, the
	 * third starts at d1 + d2. The offset restarts at zero for every result.
	 */
	public void ketqua(Vector<TienlenMbResult> lstResult) {
		for (int i = 0; i < lstResult.size(); i++) {
			int soGiayChiu = 0;
			TienlenMbResult result = lstResult.get(i);
			int pos = findSeatPos(result.username);
			if (result.isThoi2) {
				soGiayChiu += cardLayout6h.addThoi2Animation(layoutEffect, pos, soGiayChiu);
			}
			if (result.isThoi3DoiThong) {
				soGiayChiu += cardLayout6h.addThoi3DoiThongAnimation(layoutEffect, pos, soGiayChiu);
			}
			if (result.isThoi4DoiThong) {
				soGiayChiu += cardLayout6h.addThoi4DoiThongAnimation(layoutEffect, pos, soGiayChiu);
			}
			if (result.isThoiTuQuy) {
				soGiayChiu += cardLayout6h.addThoiTuQuyAnimation(layoutEffect, pos, soGiayChiu);
			}
			if (result.isThuaCong) {
				soGiayChiu += cardLayout6h.addThuaCongAnimation(layoutEffect, pos, soGiayChiu);
			}
			// The balance is written before the difference floats up; a difference of zero shows
			// nothing.
			updateKoin(result.username, result.balance);
			System.out.println("DIFFBALANCE="+result.diffBalance);
			if(result.diffBalance!=0)cardLayout6h.showUpKoin2(layoutEffect, result.diffBalance, pos);
			// result.position is read here as an outcome code: 4 and 5 post chat lines, 6 plays
			// addPhatBao1Animation, and any other value adds nothing.
			switch (result.position) {
			case 4:
				addChat(pos, "Báo Sâm thành công");
				break;
			case 5:
				addChat(pos, "Báo Sâm thất bại");
				break;
			case 6:
				cardLayout6h.addPhatBao1Animation(layoutEffect, pos);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Redraws every seat from the list. hostTable takes the username of the last player flagged as
	 * host. isPlaying is only ever raised here, never cleared, so callers reset it when needed.
	 * While any player is in a game, every ready flag is cleared before drawing. With reset, the
	 * seats are cleared and xoay_player runs on the list before showPlayer is called for each
	 * player.
	 */
	public void setTienlenPlayers(boolean reset) {
		int numPlayer = playerWrapper.lstTienlenPlayer.size();
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (int i = 0; i < numPlayer; i++) {
			if (lstPlayer.get(i).isHost) {
				hostTable = (lstPlayer.get(i).username);
			}
			if (lstPlayer.get(i).isPlaying) {
				isPlaying = true;
			}
		}

		if (isPlaying) {
			for (int i = 0; i < numPlayer; i++) {
				lstPlayer.get(i).isReady = false;
			}
		}
		if (reset) {
			resetPlayers();
			xoay_player(lstPlayer);
		}
		for (int i = 0; i < numPlayer; i++) {
			TienlenPlayer pl = lstPlayer.get(i);
			showPlayer(pl.position, pl.screen_name, pl.balance, pl.isPlaying, pl.isHost, pl.isReady, pl.quiter);
			System.out.println("=User=Tienlen=god: "+pl.quiter);
		}
	}

	/**
	 * Sends the raised cards of the hand as a new Vector. With no card raised, only a hint toast
	 * appears and nothing is sent. The hand is not changed here; CARD_DROPED removes the cards
	 * once the server reports the drop.
	 */
	protected void dropCards() {
		List<Integer> lstCardId = cardLayout6h.getListUpCardInCardId();
		if (lstCardId.size() > 0) {
			BemContext.instance.session.tienlenMbdropCard(new Vector<Integer>(lstCardId));
		} else {
			Toast.makeText(getBaseContext(), "Cần chọn bài để đánh", 3000).show();
		}
	}

	/**
	 * Xen vào các hàm khởi tạo của Activity
	 */

	@Override
	protected void init() {
		// The layout must be set before any findViewById. mainLayout and table both refer to the
		// same R.id.table view.
		setContentView(R.layout.activity_game_xam);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);
		actionLayout = (LinearLayout) findViewById(R.id.action);

		// actions and menus are created by these two calls and only then added to their parents,
		// so the calls must stay before the addView lines.
		initActionLayer();
		initOptions();
		table.addView(menus);
		actionLayout.addView(actions);

		addChatBox(table);
		addButtonBack(table);

		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);

		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);

		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);
		
		player_6h = (MyAvatarView) findViewById(R.id.player_6h);
		player_6h.setOnClickListener(onPlayerClick);

		// The card-count views start GONE and hideAllCardLeft then switches them to INVISIBLE, so
		// they keep their place in the layout while hidden.
		cardLeft12h = (TlCardLeftView) findViewById(R.id.card_left_12h);
		cardLeft12h.setVisibility(View.GONE);
		cardLeft3h = (TlCardLeftView) findViewById(R.id.card_left_3h);
		cardLeft3h.setVisibility(View.GONE);
		cardLeft9h = (TlCardLeftView) findViewById(R.id.card_left_9h);
		cardLeft9h.setVisibility(View.GONE);

		tlCardLayout = (TlCardLayout) findViewById(R.id.tlCardLayout);
		cardLayout6h = (CardPhom6hLayout) findViewById(R.id.tlLayout6h);
		cardLayout6h.setMode(CardPhom6hLayout.MODE_TIEN_LEN);
		layoutEffect = (RelativeLayout) findViewById(R.id.layoutEffect);
		hideAllCardLeft();
		// When the game code is solosam, the 3h and 9h seats are hidden.
		if (BemContext.instance.currentGameCode.equals("solosam")) {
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
	 * Any position other than the three opponent seats, including -1 for an unknown user and the
	 * local 6h seat, is ignored.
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
		default:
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
		default:
			break;
		}
	}

	/**
	 * Only a count of exactly one has an effect: a chat line is posted at seat 0, 3 or 9 to match
	 * the position. Any other count, or a position outside the three opponent seats, does nothing,
	 * and the card-count views are not touched.
	 */
	private void setCardLeft(int pos, int cardLeft) {
		if (cardLeft == 1) {
			String bao1 = "Báo 1";
			switch (pos) {
			case POS_12H:
				addChat(0, bao1);
				break;
			case POS_3H:
				addChat(3, bao1);
				break;
			case POS_9H:
				addChat(9, bao1);
				break;
			default:
				break;
			}
		}
	}

	
	@Override
	protected void receiveData() {
		super.receiveData();
		// Reads the player list, deposit, table name and resume flag from the launching intent.
		// resume keeps its current value when the extra is missing, and a resumed table asks the
		// server to rejoin.
		Intent intent = getIntent();
        if(intent!=null){
        	playerWrapper = intent.getParcelableExtra("players");
        	deposit = intent.getIntExtra("deposit", 0);
        	tblName = intent.getStringExtra("tblname");
        	
        	resume	= intent.getBooleanExtra("resume", resume);
        	if(resume)BemContext.instance.session.rejointable();
        }
		// Everything below needs the player list, so without that extra the seats are not drawn
		// and no action group is chosen.
		if (playerWrapper != null) {
			setTableDeposit(deposit);
			setTableName(tblName);
			setTime(TIME_TMLN);

			
			List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
			
			// The local player's server position is stored before seats are drawn, and their
			// avatar image is copied into the shared context.
			for (int i = 0; i < lstPlayer.size(); i++) {
				if (lstPlayer.get(i).username.equals(me)) {
					old_6h_position = lstPlayer.get(i).position;
					BemContext.instance.imgAvatar = lstPlayer.get(i).imgAvatar;
					break;
				}
			}

			setTienlenPlayers(true);
			// setTienlenPlayers can only set isPlaying to true, so it is recomputed from the list
			// right after.
			isPlaying = false;
			for (int i = 0; i < lstPlayer.size(); i++) {
				if (lstPlayer.get(i).isPlaying) {
					isPlaying = true;
				}
			}
			if (isPlaying) {
				Toast.makeText(GameXamActivity.this, "Bàn đang chơi. Hãy chờ ít phút", 3000).show();
			} else {
				if (!me.equals(hostTable)) {
					Toast.makeText(GameXamActivity.this, "Sẵn sàng đi bạn", 3000).show();
				}
			}
			// A player who is still in the game with numCardLeft at 0 or below gets the Hết bài
			// label.
			int numPlayer = lstPlayer.size();
			for (int i = 0; i < numPlayer; i++) {
				TienlenPlayer pl = lstPlayer.get(i);
				if (pl.isPlaying && pl.numCardLeft <= 0) {
					setUserTextStatus(pl.position, "Hết bài", true);
				}
			}

			for (BasePlayer pl : lstPlayer) {
				loadAvatar(pl.position, pl.imgAvatar, pl.gender);
			}

			initActions();
		}
	}

	/**
	 * Picks the button group for the local player, matched by the context username. A host outside
	 * a game gets 4, and a non-host gets 0 during a game. Outside a game, a non-host gets 2 when
	 * ready and 3 when not. A host while a game runs matches no branch, so the current group
	 * stays.
	 */
	protected void initActions() {
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (lstPlayer.get(i).username.equals(BemContext.instance.username)) {
				if (lstPlayer.get(i).isHost && isPlaying == false) {
					actions.setActiveAction(4);
					return;
				}
				if (!lstPlayer.get(i).isHost && isPlaying == true) {
					actions.setActiveAction(0);
					return;
				}
				
				if (!lstPlayer.get(i).isHost && isPlaying == false) {
					if (playerWrapper.lstTienlenPlayer.get(i).isReady) {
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
	 * Takes the buttons built by ActionGroupXam, gives each its BTN_ id and routes its click to
	 * onClick. Changing an id here without changing the switch leaves that button with no action.
	 */
	protected void initActionLayer() {
		actions = new ActionGroupXam(this);
		
		btn_bao_xam = actions.btn_bao_xam;
		btn_bao_xam.setId(BTN_BAO_XAM);
		btn_bao_xam.setOnClickListener(this);
		
		btn_bo_xam = actions.btn_bo_xam;
		btn_bo_xam.setId(BTN_BO_XAM);
		btn_bo_xam.setOnClickListener(this);
		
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
	 * Returns the first player at the given seat position, or null when no listed player sits
	 * there.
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
	 * Rebuilds the table after a rejoin. cPlayer is the server position of the player on turn, and
	 * when it resolves to an avatar that avatar's timer starts. If that player is the local one,
	 * the group is 6 for an empty cardoff and 5 otherwise. A non-empty hand is laid out and marks
	 * the game as running. A non-empty cardoff replaces the deck and is drawn with -1 as the
	 * source seat.
	 */
	protected void resumetable(int cPlayer, Vector mycards, Vector cardoff) {
		AvatarView ava = getAvatar(playerWrapper.lstTienlenPlayer, cPlayer);
		String username = getUsernameFromServerPosition(playerWrapper.lstTienlenPlayer, cPlayer);
		System.out.println("RESUME USERNAME ="+username+"|"+me+"|"+ava);
		if (ava != null) {
			ava.time.startTimeRun();
			if(username.equals(me) && cardoff != null){
				if(cardoff.size() == 0){
					actions.setActiveAction(6);
				}else {
					actions.setActiveAction(5);
				}
			}
		}
		
		if(mycards != null && mycards.size() > 0){
			cardLayout6h.setCard(mycards, false);
			isPlaying = true;
		}
		
		if(cardoff != null && cardoff.size() > 0){
			tlCardLayout.reset();
			tlCardLayout.playerDropCard(-1, new ArrayList<Integer>(cardoff));
		}
		
	}

	@Override
	public void dispatchEvent(KEvent event) {

		super.dispatchEvent(event);
		// The base class handles the event first. Each case below then casts its args by index, so
		// a payload of another shape throws ClassCastException or ArrayIndexOutOfBoundsException.
		Object[] args = event.getArgs();
		switch (event.getType()) {
		case KEvent.GAME_STARTED_RECEIVED: {
			// New game: the previous timer owner is forgotten, both card areas and the menu are
			// cleared, and the labels go back to screen names before the hand in args[0] is dealt.
			lastRunningAvt = null;
			hideLoading();
			cardLayout6h.reset();
			tlCardLayout.reset();
			if (menus.isShow()) {
				menus.showOptions(false);
			}
			resetNameOnAvatar();

			Vector<Integer> vCardId = (Vector<Integer>) args[0];
			String sGiot = ((String) args[1]);

			
			cardLayout6h.setCard(vCardId, true);
			isPlaying = true;
			winUser = "";
			// Every listed player is marked as in the game and unready, group 7 is shown, and a
			// timer starts on each seated avatar.
			for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
				playerWrapper.lstTienlenPlayer.get(i).isPlaying = true;
				playerWrapper.lstTienlenPlayer.get(i).isReady = false;
			}

			actions.setActiveAction(7);

			for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
				int poss = findSeatPos(playerWrapper.lstTienlenPlayer.get(i).username);
				AvatarView avatar = null;
				if (poss == 0) {
					avatar = player_12h;
				} else if (poss == 3) {
					avatar = player_3h;
				} else if (poss == 6) {
					avatar = player_6h;
				} else if (poss == 9) {
					avatar = player_9h;
				}

				if (avatar != null) {
					System.out.println("=Xam>>Game start, avatar # null, start time");
					avatar.time.startTimeRun();
				}
			}

			break;
		}
		case KEvent.CARD_DROPED: { 
			TlmbDropResult tls = (TlmbDropResult) args[0];
			String turn = tls.turn;
			// The first player to reach zero cards is remembered as winUser; later ones do not
			// overwrite it until it is cleared.
			if (tls.cardLeft == 0 && winUser.equals("")) {
				winUser = tls.username;
			}
			int posDrop = findSeatPos(tls.username);
			// A remaining count of one posts the chat notice through setCardLeft. Zero hides the
			// seat's count and sets the Hết bài label.
			if (tls.cardLeft > 0) {
				setCardLeft(posDrop, tls.cardLeft);
			} else {
				hideCardLeft(posDrop);
				setUserTextStatus(posDrop, "Hết bài", true);
			}
			stopRunTime();
			SoundManager.playSoundDanhBai(this);
			// For the local seat, the cards are removed from the hand first, and each removed
			// view's left and top become a start point passed with the drop. Other seats pass only
			// their position.
			if (posDrop == 6) {
				List<CardViewPhom> lstCv = cardLayout6h.dropCard(new ArrayList<Integer>(tls.vCardId));
				List<Point> lstPoint = new ArrayList<Point>();
				for (CardViewPhom cv : lstCv) {
					lstPoint.add(new Point(cv.getLeft(), cv.getTop()));
				}

				tlCardLayout.playerDropCard(posDrop, new ArrayList<Integer>(tls.vCardId), lstPoint);
			} else {
				tlCardLayout.playerDropCard(posDrop, new ArrayList<Integer>(tls.vCardId));
			}

			// The next turn is set without endRound, so a local turn gets group 5.
			setOnTurn(turn, false);
			// A non-zero winMoney is shown as a gain at the dropper and the same amount as a loss
			// at looseUser, and then both balances are updated.
			if(tls.winMoney != 0){
				SoundManager.playSoundAnBai(this);
				cardLayout6h.showUpKoin2(layoutEffect, tls.winMoney, findSeatPos(tls.username));
				cardLayout6h.showUpKoin2(layoutEffect, -tls.winMoney, findSeatPos(tls.looseUser));
				updateKoin(tls.username, tls.winBalance);
				updateKoin(tls.looseUser, tls.looseBalance);
			}
			break;
		}
		case KEvent.CHAT_RECEIVED: { // text
			// Each list entry with the sender's username adds a chat-list row under its screen
			// name. The bubble then goes to the sender's seat, or to position -1 when the sender
			// is not listed.
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
			for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
				if (playerWrapper.lstTienlenPlayer.get(i).username.equals(chatMsg.username)) {
					mChatAdapter.myArray.add(new ChatMessage(playerWrapper.lstTienlenPlayer.get(i).screen_name,
							chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
			addChat(findSeatPos(chatMsg.username), chatMsg.message);
			break;
		}
		case KEvent.TABLE_JOIN: {
			// AddUser
			TienlenPlayer[] pls = (TienlenPlayer[]) args[0];
			// pls[0] is taken as the joining player. add_player merges the array into the list,
			// and the seats are then redrawn without the reset step.
			TienlenPlayer playerJoin = pls[0];
			add_player(pls, (List) playerWrapper.lstTienlenPlayer);
			setTienlenPlayers(false);
			loadAvatar(playerJoin.position, playerJoin.imgAvatar, playerJoin.gender);
			break;
		}

		case KEvent.TABLE_LEAVE: {

			// args hold the leaving user, the new host, the player on turn and a kick flag equal
			// to 1 when kicked. The local hostTable shadows the field, which is assigned here.
			args = event.getArgs();
			String userLeave = ((String) args[0]);
			String hostTable = (String) args[1];
			String turn = (String) args[2];
			this.hostTable = hostTable;
			boolean kicked = ((Integer) args[3]).intValue() == 1;

			// When the local player leaves, the screen returns through back2Activity, or
			// backResumeAct for a resumed table. The balance is refreshed and nothing else in this
			// case runs.
			if (userLeave.equals(me)) {
				if (kicked) {
					Toast.makeText(GameXamActivity.this, "Bạn bị kick khỏi bản", 3000).show();
				}
				if(!resume){
					back2Activity();
				}else {
					backResumeAct();
				}
				BemContext.instance.session.updateBalance();
				break;
			}
			if (kicked) {
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
					if (playerWrapper.lstTienlenPlayer.get(i).username.equals(userLeave)) {
						Toast.makeText(GameXamActivity.this, playerWrapper.lstTienlenPlayer.get(i).screen_name + " bị kick khỏi bàn", 3000).show();
					}
				}
			}

			List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
			int posUserLeave = -1;
			// Only the first entry with that username is removed. posUserLeave stays -1 if none
			// matched, and hideCardLeft ignores -1.
			for (int i = 0; i < lstPlayer.size(); i++) {
				if (lstPlayer.get(i).username.equals(userLeave)) {
					posUserLeave = lstPlayer.get(i).position;
					lstPlayer.remove(i);
					break;
				}
			}
			hideCardLeft(posUserLeave);
			leaveUser(posUserLeave);

			// Host flags are rebuilt so that only the new host keeps one. The toast fires only
			// when the local player gains the role, because isHost is checked before it is set.
			for (int i = 0; i < lstPlayer.size(); i++) {
				if (lstPlayer.get(i).username.equals(hostTable)) {
					if (lstPlayer.get(i).username.equals(me) && !lstPlayer.get(i).isHost) {
						Toast.makeText(GameXamActivity.this, "Bạn đã trở thành chủ phòng", 3000).show();
					}
					lstPlayer.get(i).isHost = (true);
				} else {
					lstPlayer.get(i).isHost = (false);
				}
			}
			resetHost((List) lstPlayer, hostTable);

			// A local player who has just become host gets group 4, unless a game is running or
			// group 1 is showing.
			if (hostTable.equals(me)) {
				if (!isPlaying && actions.currentActionGroup != 1) {
					actions.setActiveAction(4);
				}
			}

			// During a game the turn moves on, and a departed player no longer counts as winUser.
			if (isPlaying) {
				setOnTurn(turn, false);
				if(userLeave.equals(winUser)){
					winUser = "";
				}
			}

			break;
		}

		case KEvent.GAME_TINH_DIEM: { 
			// Scoring: the running turn timer stops, the card counts hide and isPlaying is cleared
			// before the results are shown.
			if(lastRunningAvt!=null)lastRunningAvt.time.stopTimeRun();
			hideAllCardLeft();
			isPlaying = false;
			resetNameOnAvatar();
			Vector<TienlenMbResult> vResult = (Vector<TienlenMbResult>) event.getArgs()[0];
			
			// After 2000 ms on mHandler, the other seats' hands are revealed, ketqua applies
			// balances and effects, and group 1 is shown. The loop below runs the winner
			// animations before that.
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					for (int i = 0; i < vResult.size(); i++) {
						TienlenMbResult result = vResult.get(i);
						int pos = findSeatPos(result.username);
						int bigWinner = result.bigWinner;
						if(pos != 6){
							tlCardLayout.setOnHandCard(pos, result.vCardId);
						}
					}
					ketqua(vResult);
					actions.setActiveAction(1);
					
				}
			}, 2000);
			
			// A result with bigWinner code 1 to 5 plays its matching add...Animation. The first
			// result with a positive diffBalance and no such code gets the plain win animation,
			// and the break there leaves the whole loop, so later results are skipped. For
			// example, with A (diff -5, code 0) followed by B (diff +10, code 0), only B animates.
			boolean foundWinUser = false;
			for (int i = 0; i < vResult.size(); i++) {
				TienlenMbResult result = vResult.get(i);
				boolean hasBigWinner = false;
				int pos = findSeatPos(result.username);
				int bigWinner = result.bigWinner;
				int soGiayChiu = 0;
				switch (bigWinner) {
				case 1:
					soGiayChiu += cardLayout6h.addSanh10Animation(layoutEffect, pos, soGiayChiu);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 2:
					soGiayChiu += cardLayout6h.addNamDoiAnimation(layoutEffect, pos, soGiayChiu);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 3:
					soGiayChiu += cardLayout6h.addTuQuy2Animation(layoutEffect, pos, soGiayChiu);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 4:
					soGiayChiu += cardLayout6h.addDongChat10Animation(layoutEffect, pos, soGiayChiu);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				case 5:
					soGiayChiu += cardLayout6h.addBaSamCoAnimation(layoutEffect, pos, soGiayChiu);
					foundWinUser = true;
					hasBigWinner = true;
					break;
				default:
					break;
				}
				
				if (result.diffBalance > 0 && !hasBigWinner) {
					cardLayout6h.addWinAnimation(layoutEffect, pos, soGiayChiu);
					foundWinUser = true;
					break;
				}
			}
			
			// With no winner found, winUser's seat gets the win animation, and findSeatPos gives
			// -1 when winUser matches no listed player. winUser is then cleared for the next game.
			if(!foundWinUser) {
				int pos = findSeatPos(winUser);
				cardLayout6h.addWinAnimation(layoutEffect, pos);
				winUser = "";
			}
			break;
		} 
		case KEvent.BEM_RESUME_GAME: { 
			
			args = event.getArgs();
			// args[0] is the server position on turn, and -1 selects group 7. args[1] and args[2]
			// are the local hand and the cards on the deck.
			int c = ((Integer) args[0]).intValue();
			if(c == -1){
				actions.setActiveAction(7);
			}
			Vector myCard = (Vector) args[1];
			Vector cardOff = (Vector) args[2];
			resumetable(c, myCard, cardOff);
			break;
		}
		
		case KEvent.TLMB_DEPOSIT_RECEIVED: {
			hideLoading();
			// The new value is kept in deposit so that the blind dialog starts from it.
			deposit = ((Integer) event.getArgs()[0]).intValue();
			setTableDeposit(deposit);
			Toast.makeText(GameXamActivity.this, "Tiền cược thay đổi. Mức cược mới " + deposit, 4000).show();
			SoundManager.playSoundBlindChange(this);
			break;
		}
		case KEvent.TLMB_SKIP_TURN_RECEIVED: {
			// The skip line goes to the skipper's seat and the turn then moves. With endRound, a
			// local turn gets group 6 and the deck is cleared after setOnTurn.
			String skipUser = (String)args[0];
			String turn = (String)args[1];
			boolean endRound = (Boolean)args[2];
			stopRunTime();
			addChat(findSeatPos(skipUser), "Bỏ lượt");
			setOnTurn(turn, endRound);
			if (endRound) {
				tlCardLayout.clearCardOnDeck();
			}
			break;
		}
		case KEvent.GOI_XAM: {
			// The payload comes from getObject, not getArgs. Its first int is the code, and its
			// two strings are the user and the next turn. Code 1 stops only that player's timer,
			// and code 2 stops every listed player's timer. The turn is always set with endRound
			// true.
			CommonVectorValue cvv = (CommonVectorValue) event.getObject();
			int bao_xam = cvv.getLstIntValue().get(0).intValue();
			String username = cvv.getLstStringValue().get(0);
			String turn = cvv.getLstStringValue().get(1);
			int pos = findSeatPos(username);
			if (bao_xam == 1) {
				addChat(pos, "Bỏ Sâm");
				AvatarView avatar = getAvatar((List) playerWrapper.lstTienlenPlayer, username);
				if (avatar != null) {
					avatar.time.stopTimeRun();
				}
			} else if (bao_xam == 2) {
				addChat(pos, "Báo Sâm");
				for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
					AvatarView avatar = getAvatar((List) playerWrapper.lstTienlenPlayer, playerWrapper.lstTienlenPlayer.get(i).username);
					if (avatar != null) {
						avatar.time.stopTimeRun();
					}
				}
			}
			setOnTurn(turn, true);
			break;
		}
		case KEvent.READY_STATUS_RECEIVED: { // ready message
			hideLoading();
			// Every arg is a ReadyStatus, and they are applied in order.
			for (int i = 0; i < args.length; i++) {
				ReadyStatus rd = (ReadyStatus) args[i];
				String player = rd.username;
				boolean isReady = rd.isReady;
				serverToggleReady(player, isReady);
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Avatar whose timer setOnTurn last started; that timer is stopped when the turn moves to
	 * another seat.
	 */
	private AvatarView lastRunningAvt = null;
	private String userOnTurn = "";
	/**
	 * Created along with the activity, so delayed work posted here runs on the looper of the
	 * thread that built it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * An empty username is ignored. Otherwise the turn holder's avatar timer starts, with the true
	 * flag for the local player, and the previous owner's timer stops; if that avatar is already
	 * the running one, its timer is left alone. The local player gets group 6 when the round ended
	 * and 5 otherwise, and everyone else sees group 0.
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
				if(userOnTurn.equals(me)){
					avatar.time.startTimeRun(true);
				}else avatar.time.startTimeRun();
				
				if(lastRunningAvt!=null)lastRunningAvt.time.stopTimeRun();
				lastRunningAvt = avatar;
			}
			if (me.equals(username)) {
				actions.setActiveAction((endRound ? 6 : 5));
			} else {
				actions.setActiveAction(0);
			}
		}
	}

	/**
	 * Returns the seat position of the first player with that username, or -1 when none matches.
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
	 * Writes the new balance into the matching player entry, into the shared context when it is
	 * the local player, and onto the avatar's money label through Util.formatCurrency. An unknown
	 * user only updates the context when it equals me.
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
	 * Maps a user's position to its avatar view, returning null for an unknown user or a position
	 * outside the four seats.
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

				default:
					break;
				}
				break;
			}
		}
		return null;
	}

	/**
	 * Compares the context username with hostTable, where other checks in this class use me.
	 */
	private boolean amIHost() {
		return BemContext.instance.username.equals(hostTable);
	}

	/**
	 * Sets the ready flag on matching players and shows Sẵn sàng or the screen name; an unknown
	 * user falls back to the raw username as the label. Only for the local seat 6, and only when
	 * not host, does the group switch to 2 or 3 and all seats get redrawn.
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

	/**
	 * Puts every seat label back to the player's screen name, replacing any status text set
	 * through setUserTextStatus.
	 */
	protected void resetNameOnAvatar() {
		List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
		for (TienlenPlayer pl : lstPlayer) {
			setUserTextStatus(pl.position, pl.screen_name, false);
		}
	}

	@Override
	protected boolean onKeyBack() {
		// The key is reported as handled after the base class reacts, whatever super returns.
		super.onKeyBack();
		return true;
	}

}
