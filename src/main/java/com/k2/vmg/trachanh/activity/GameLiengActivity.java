/*
 * Runs the client screen for a four-seat Liêng card table, where the local user always sits at the
 * 6h seat and the other seats are 12h, 3h and 9h. receiveData loads the player list, stake and pot
 * from the launching Intent, lays out the seats and picks the first action bar. After that,
 * dispatchEvent handles server events such as join, chat, ready, game start, bet, fold, result,
 * leave and stake change, and each handler updates the shared players list before refreshing
 * seats, cards and action buttons. Button clicks go back to the server through
 * BemContext.instance.session, and the server's reply arrives later as another event.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.activity.flip3d.DisplayNextView;
import com.k2.vmg.trachanh.activity.flip3d.Flip3dAnimation;
import com.k2.vmg.trachanh.animation.AnimationUtil;
import com.k2.vmg.trachanh.data.ChatMessage;
import com.k2.vmg.trachanh.data.ReadyStatus;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayers;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ActionGroupLieng;
import com.k2.vmg.trachanh.views.AvatarView;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.MyAvatarView;
import com.k2.vmg.trachanh.views.SliderDatTienView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

public class GameLiengActivity extends BaseGameActivity {

	/**
	 * The action-bar buttons come from the ActionGroupLieng built in initActionLayer, and each one
	 * gets one of the BTN_ ids below so that onClick can tell them apart.
	 */
	Button btn_number_player, btn_lock, btn_kick, btn_blind, btn_ready,
			btn_unready, btn_start, btn_done, btn_to, btn_theo, btn_option,
			btn_up_bo;
	/**
	 * Per-seat bet labels: each shows the running total that the seated player has put in this
	 * round.
	 */
	TextView deposit_12h, deposit_6h, deposit_9h, deposit_3h;
	/**
	 * Opponent hands: the plain view holds face-down placeholders, and the _tmp view holds
	 * revealed cards that flip into place at showdown.
	 */
	CardsView cards_12h, cards_9h, cards_3h, cards_12h_tmp, cards_9h_tmp,
			cards_3h_tmp;
	/**
	 * Action bar; setActiveAction picks which group of buttons it shows, and getAction reads that
	 * choice back.
	 */
	ActionGroupLieng actions;
	/**
	 * Seated players shared by every handler; events edit its lstLiengPlayer entries in place, and
	 * setLiengPlayers redraws the seats from it.
	 */
	public LiengPlayers players;
	/**
	 * View ids given to the action-bar buttons; onClick switches on them together with the OPTION_
	 * ids of the options menu.
	 */
	final int BTN_READY = 100;
	final int BTN_UNREADY = 101;
	final int BTN_KICK = 102;
	final int BTN_BLIND = 103;
	final int BTN_NUMBER_PLAYER = 104;
	final int BTN_LOCK = 105;
	final int BTN_START = 106;
	final int BTN_DONE = 107;
	final int BTN_TO = 108;
	final int BTN_THEO = 109;
	final int BTN_UP_BO = 110;
	final int BTN_OPTION = 111;

	/**
	 * Turn time passed to setTime when the table is loaded.
	 */
	public int TIME_LIENG = 15000;

	/**
	 * Pot amount shown in txtDeposit; it falls back to the table stake when the Intent carries no
	 * value, and userDeposit updates it.
	 */
	int chickenKoin;

	/** Deposit money on the table **/
	int deposit;

	/**
	 * Maximum raise amount
	 */
	int maxTo;
	private TextView txtDeposit;

	/**
	 * Minimum bet amount
	 */
	int minTo;

	/**
	 * Reset to zero at game start, like chicken and beforeTo below.
	 */
	private int minNextTo;

	int chicken = 0;

	int beforeTo = 0;

	/**
	 * A tap on an opponent seat opens that player's info dialog if someone sits there, and
	 * otherwise asks the server for players to invite. The loops match by seat position, so the
	 * tapped view decides which player is shown.
	 */
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The second argument of each dialog call is whether this user is the table host.
			switch (v.getId()) {
			case R.id.player_12h:
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					if (players.lstLiengPlayer.get(i).position == POS_12H) {
						showDialogUserInfo(player_12h.realAvatar.getDrawable(),
								me.equals(hostTable),
								players.lstLiengPlayer.get(i).screen_name,
								players.lstLiengPlayer.get(i).username,
								players.lstLiengPlayer.get(i).balance,
								players.lstLiengPlayer.get(i).avtInfo.gender == 1,
								players.lstLiengPlayer.get(i).desc);

						return;
					}
				}
				// Reached only when no player occupies 12h, because a match returns before this
				// point.
				BemContext.instance.session.getListInvitePlayer();
				break;
			case R.id.player_3h:
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					if (players.lstLiengPlayer.get(i).position == POS_3H) {
						// At 3h the dialog opens only while the real avatar is visible, but a
						// found player still returns without sending an invite request.
						if (player_3h.realAvatar.getVisibility() == View.VISIBLE){
	
							showDialogUserInfo(player_3h.realAvatar.getDrawable(),
									me.equals(hostTable),
									players.lstLiengPlayer.get(i).screen_name,
									players.lstLiengPlayer.get(i).username,
									players.lstLiengPlayer.get(i).balance,
									players.lstLiengPlayer.get(i).avtInfo.gender == 1,
									players.lstLiengPlayer.get(i).desc);
	
						}
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;

			case R.id.player_9h:
				for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
					if (players.lstLiengPlayer.get(i).position == POS_9H) {
						showDialogUserInfo(player_9h.realAvatar.getDrawable(),
								me.equals(hostTable),
								players.lstLiengPlayer.get(i).screen_name,
								players.lstLiengPlayer.get(i).username,
								players.lstLiengPlayer.get(i).balance,
								players.lstLiengPlayer.get(i).avtInfo.gender == 1,
								players.lstLiengPlayer.get(i).desc);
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
	 * Reports the screen to analytics under the game's name each time the activity starts.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Liêng");
	}

	/**
	 * Builds the view tree. The menus and action views must exist before they are added, so
	 * initOptions and initActionLayer run first.
	 */
	@Override
	protected void init() {

		// mainLayout and table both point to the same R.id.table view.
		setContentView(R.layout.activity_game_lieng_new);
		/**
		 * Background view for the activity
		 */
		mainLayout = (RelativeLayout) findViewById(R.id.table);

		addNotification();

		/**
		 * Table view for the game
		 */
		table = (RelativeLayout) findViewById(R.id.table);

		addTableInfo(table);

		/**
		 * Container for all action buttons of the player
		 */
		actionLayout = (LinearLayout) findViewById(R.id.action);

		/**
		 * Initialize buttons displayed to players
		 */
		initActionLayer();

		initOptions();

		/**
		 * Append action supporting menu to table
		 */
		table.addView(menus);

		/**
		 * Add view contains clickable buttons to player to do actions
		 */
		actionLayout.addView(actions);

		/**
		 * Add chat view to table
		 */
		addChatBox(table);

		addButtonBack(table);

		// The local user's hand: cardsView6h holds the dealt cards and cardsView6hTmp is the
		// second layer that setMyCards fills.
		cardsView6h = (CardsView) findViewById(R.id.cards_6h);

		cardsView6hTmp = (CardsView) findViewById(R.id.cards_6h_tmp);

		card_moving = findViewById(R.id.card_moving);

		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);
		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);
		player_6h = (MyAvatarView) findViewById(R.id.player_6h);
		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);

		txtDeposit = (TextView) findViewById(R.id.deposit);

		deposit_3h = (TextView) findViewById(R.id.deposit_3h);
		deposit_6h = (TextView) findViewById(R.id.deposit_6h);
		deposit_9h = (TextView) findViewById(R.id.deposit_9h);
		deposit_12h = (TextView) findViewById(R.id.deposit_12h);

		cards_3h = (CardsView) findViewById(R.id.cards_3h);
		cards_3h_tmp = (CardsView) findViewById(R.id.cards_3h_tmp);
		// Opponent card views are disabled and set to dropped-card type, while the local hand at
		// 6h stays as the layout defines it.
		cards_3h.setEnabled(false);
		cards_3h_tmp.setEnabled(false);
		cards_3h.setDroppedCardType(true);
		cards_3h_tmp.setDroppedCardType(true);

		cards_9h = (CardsView) findViewById(R.id.cards_9h);
		cards_9h.setGravity(2);
		cards_9h.setEnabled(false);
		cards_9h_tmp = (CardsView) findViewById(R.id.cards_9h_tmp);
		cards_9h_tmp.setEnabled(false);
		cards_9h.setDroppedCardType(true);
		cards_9h_tmp.setDroppedCardType(true);
		cards_9h_tmp.setGravity(2);

		cards_12h = (CardsView) findViewById(R.id.cards_12h);
		cards_12h_tmp = (CardsView) findViewById(R.id.cards_12h_tmp);
		cards_12h.setEnabled(false);
		cards_12h_tmp.setEnabled(false);
		cards_12h.setDroppedCardType(true);
		cards_12h_tmp.setDroppedCardType(true);
	}

	/**
	 * Reads the table snapshot from the Intent and builds the screen state. The steps run in
	 * order: host and seats first, then the playing flag, then the action bar that depends on
	 * both.
	 */
	@Override
	protected void receiveData() {
		super.receiveData();
		Intent intent = getIntent();
		if (intent != null) {
			// Every later step depends on players; if the extra is missing, the whole setup block
			// is skipped.
			players = intent.getParcelableExtra("players");
			deposit = intent.getIntExtra("deposit", 0);
			chickenKoin = intent.getIntExtra("chicken", 0);
			maxTo = intent.getIntExtra("maxto", 0);
			tblName = intent.getStringExtra("tblname");
		}
		if (players != null) {
			// When the Intent has no pot value, the pot label shows the stake instead; for
			// example, deposit 500 with chicken 0 displays 500.
			if (chickenKoin == 0) {
				chickenKoin = deposit;
			}
			setTableDeposit(deposit);
			setTableName(tblName);
			setTime(TIME_LIENG);
			txtDeposit.setText(Util.formatCurrencyNotRoundUp(chickenKoin));

			// Records this user's seat number from the server before the seats are laid out again.
			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				if (players.lstLiengPlayer.get(i).username.equals(me)) {
					old_6h_position = players.lstLiengPlayer.get(i).position;
				}
			}

			// Passing true clears every seat and calls xoay_player before redrawing, so the seats
			// are arranged before any position is shown.
			setLiengPlayers(true);

			// The table counts as in progress if any one player is marked playing, so a user who
			// joins mid-game gets the watching bar and a wait message.
			isPlaying = false;
			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				if (players.lstLiengPlayer.get(i).isPlaying) {
					isPlaying = true;
				}
			}
			// initActions reads isPlaying, so it must run after the loop above.
			initActions();

			if (isPlaying) {
				Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút", 3000)
						.show();
				setNameAfterGameStarted(players.lstLiengPlayer);
			} else {
				if (!me.equals(hostTable)) {
					Toast.makeText(this, "Sẵn sàng đi bạn", 3000).show();
				}
			}

			// Sets each active player's bet to the stake and shows it beside their seat.
			initTxtTo(true);

			for (BasePlayer pl : players.lstLiengPlayer) {
				loadAvatar(pl.position, pl.imgAvatar, pl.gender);
			}

		}
	}

	/**
	 * Chooses the action bar from this user's role: host between games gets 4, a non-host during
	 * play gets 0, and a non-host between games gets 2 when ready or 3 when not. A host during
	 * play matches no branch, so the bar stays unchanged.
	 */
	protected void initActions() {
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username
					.equals(BemContext.instance.username)) {
				// Compared with BemContext.instance.username rather than me, and the method stops
				// at the first matching entry.
				if (players.lstLiengPlayer.get(i).isHost && !isPlaying) {
					actions.setActiveAction(4);
					return;
				} else if (!players.lstLiengPlayer.get(i).isHost && isPlaying) {
					actions.setActiveAction(0);
					return;
				} else if (!players.lstLiengPlayer.get(i).isHost && !isPlaying) {
					if (players.lstLiengPlayer.get(i).isReady) {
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
	 * Redraws every occupied seat from players and updates hostTable along the way.
	 */
	public void setLiengPlayers(boolean reset) {
		int count = players.lstLiengPlayer.size();
		for (int i = 0; i < count; i++) {
			// If several entries have isHost set, hostTable keeps the last one in list order.
			if (players.lstLiengPlayer.get(i).isHost) {
				hostTable = players.lstLiengPlayer.get(i).username;
			}
		}
		// A full reset clears the seats and reorders them with xoay_player; a plain refresh
		// redraws the seats where they already are.
		if (reset) {
			resetPlayers();
			xoay_player(players.lstLiengPlayer);
		}
		// The loop has no braces; its only statement is the showPlayer call below.
		for (int i = 0; i < count; i++)

			showPlayer(players.lstLiengPlayer.get(i).position,
					players.lstLiengPlayer.get(i).screen_name,
					players.lstLiengPlayer.get(i).balance,
					players.lstLiengPlayer.get(i).isPlaying,
					players.lstLiengPlayer.get(i).isHost,
					players.lstLiengPlayer.get(i).isReady,
					players.lstLiengPlayer.get(i).quiter);
	}

	/**
	 * Takes each button from ActionGroupLieng, gives it a BTN_ id and routes its click to this
	 * activity's onClick.
	 */
	protected void initActionLayer() {
		actions = new ActionGroupLieng(this);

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

		btn_theo = actions.btn_theo;
		btn_theo.setId(BTN_THEO);
		btn_theo.setOnClickListener(this);

		btn_to = actions.btn_to;
		btn_to.setId(BTN_TO);
		btn_to.setOnClickListener(this);

		btn_up_bo = actions.btn_up_bo;
		btn_up_bo.setId(BTN_UP_BO);
		btn_up_bo.setOnClickListener(this);

		btn_option = actions.btn_options;
		btn_option.setId(BTN_OPTION);
		btn_option.setOnClickListener(this);

	}

	/**
	 * Stores a server ready flag on the matching player and refreshes the display.
	 */
	protected void serverToggleReady(String player, boolean isReady) {
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(player)) {
				players.lstLiengPlayer.get(i).isReady = isReady;
				// While the action bar is in state 1 (the state set after results), other players'
				// ready changes are stored but not redrawn.
				if (actions.getAction() != 1)
					setLiengPlayers(false);
				// A change to this user's own flag always rebuilds the action bar and redraws,
				// even in state 1.
				if (players.lstLiengPlayer.get(i).username.equals(me)) {
					initActions();
					setLiengPlayers(false);
				}
			}

		}
	}

	/**
	 * Sets the pot to deposit and animates a chip between the pot label and the named player. back
	 * true moves the chip from the pot to the player, and false moves it from the player to the
	 * pot.
	 */
	protected void userDeposit(String username, int deposit, boolean back) {
		chickenKoin = deposit;
		int[] local = new int[2];

		txtDeposit.getLocationInWindow(local);

		Point sP = new Point(local[0], local[1]);

		Point dP = null;

		// The pot label is formatted with formatCurrency here, while receiveData uses
		// formatCurrencyNotRoundUp.
		txtDeposit.setText(Util.formatCurrency(deposit));

		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(username)) {
				dP = getPoint((List) players.lstLiengPlayer,
						players.lstLiengPlayer.get(i).username);
			}
		}

		// dP is the screen point returned by getPoint for the player whose username matches.
		if (back)
			transitionChip(sP.x, sP.y, dP.x, dP.y);
		else
			transitionChip(dP.x, dP.y, sP.x, sP.y);
	}

	/**
	 * Applies one bet to a seat: adds it to the player's running total, shows the new total, and
	 * replaces the name label with the action description in yellow.
	 */
	protected void userTo(String username, int to, String description) {

		int[] local = new int[2];
		TextView tv = null;
		int pos = -1;
		LiengPlayer pl = null;
		AvatarView av = null;

		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(username)) {
				getPoint((List) players.lstLiengPlayer,
						players.lstLiengPlayer.get(i).username);
				pl = players.lstLiengPlayer.get(i);
				// to builds up across the round. For example, a stake of 100 set by initTxtTo
				// followed by bets of 200 and 300 shows 600.
				pl.to += to;
				pos = players.lstLiengPlayer.get(i).position;
			}
		}

		switch (pos) {
		case POS_12H:
			tv = deposit_12h;
			av = player_12h;
			break;

		case POS_3H:
			tv = deposit_3h;
			av = player_3h;
			break;

		case POS_6H:
			tv = deposit_6h;
			av = player_6h;
			break;

		case POS_9H:
			tv = deposit_9h;
			av = player_9h;
			break;
		}

		// tv stays null when no player matches, so an unknown username changes nothing on screen,
		// and the running total is only updated for a player who is found.
		if (tv != null) {
			if (pl != null)
				tv.setText(Util.formatCurrency(pl.to));
			av.username.setText(description);
			av.username.setTextColor(Color.YELLOW);
			tv.getLocationInWindow(local);

			Animation au = AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.wave_scale);
			// The pulse animation plays only for a positive amount, so a zero-amount look ("Xem")
			// changes the label without animating.
			if (to > 0)
				tv.startAnimation(au);
		}
	}

	/**
	 * Sets every active player's running bet back to the stake and restores their name label in
	 * white, which clears the yellow action text. With show false, the bet labels are hidden
	 * instead.
	 */
	protected void initTxtTo(boolean show) {
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).isPlaying) {
				// Also clears the total that userTo built up, so each round starts from the stake.
				players.lstLiengPlayer.get(i).to = deposit;
				switch (players.lstLiengPlayer.get(i).position) {
				case POS_12H:
					player_12h.username
							.setText(players.lstLiengPlayer.get(i).screen_name);
					player_12h.username.setTextColor(Color.WHITE);
					if (show) {
						deposit_12h.setVisibility(View.VISIBLE);
						deposit_12h
								.setText(Util
										.formatCurrencyNotRoundUp(players.lstLiengPlayer
												.get(i).to));
					} else {
						deposit_12h.setVisibility(View.INVISIBLE);
					}
					break;

				case POS_3H:
					player_3h.username
							.setText(players.lstLiengPlayer.get(i).screen_name);
					player_3h.username.setTextColor(Color.WHITE);
					if (show) {
						deposit_3h.setVisibility(View.VISIBLE);
						deposit_3h
								.setText(Util
										.formatCurrencyNotRoundUp(players.lstLiengPlayer
												.get(i).to));
					} else {
						deposit_3h.setVisibility(View.INVISIBLE);
					}

					break;

				case POS_6H:
					player_6h.username
							.setText(players.lstLiengPlayer.get(i).screen_name);
					player_6h.username.setTextColor(Color.WHITE);
					if (show) {
						deposit_6h.setVisibility(View.VISIBLE);
						deposit_6h
								.setText(Util
										.formatCurrencyNotRoundUp(players.lstLiengPlayer
												.get(i).to));
					} else {
						deposit_6h.setVisibility(View.INVISIBLE);
					}

					break;

				case POS_9H:
					player_9h.username
							.setText(players.lstLiengPlayer.get(i).screen_name);
					player_9h.username.setTextColor(Color.WHITE);
					if (show) {
						deposit_9h.setVisibility(View.VISIBLE);
						deposit_9h
								.setText(Util
										.formatCurrencyNotRoundUp(players.lstLiengPlayer
												.get(i).to));
					} else {
						deposit_9h.setVisibility(View.INVISIBLE);
					}

					break;

				default:
					break;
				}
			}
		}

	}

	/**
	 * Deals this user's cards into cardsView6h and gives every active opponent a face-down hand of
	 * the same size.
	 */
	@Override
	public void setMyCards(Vector<Integer> vCardId, boolean chiabai,
			List<BasePlayer> lst) {
		// -1 marks an unknown card; userFlipCard later looks for these slots in the _tmp views to
		// place revealed cards.
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < vCardId.size(); i++) {
			v.add(-1);
		}
		// Opponent card views get v, not vCardId, so the opponents never receive this user's card
		// values.
		cardsView6h.setCardVector(vCardId);
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).isPlaying) {

				switch (players.lstLiengPlayer.get(i).position) {
				case POS_12H:
					cards_12h.setCardVector(v);
					cards_12h_tmp.setCardVector(v);
					for (int j = 0; j < cards_12h_tmp.getCards().size(); j++) {
						cards_12h_tmp.getCards().get(j)
								.setVisibility(View.INVISIBLE);
					}
					cards_12h_tmp.setVisibility(View.VISIBLE);
					break;

				case POS_3H:
					cards_3h.setCardVector(v);
					cards_3h_tmp.setCardVector(v);
					for (int j = 0; j < cards_3h_tmp.getCards().size(); j++) {
						cards_3h_tmp.getCards().get(j)
								.setVisibility(View.INVISIBLE);
					}
					cards_3h_tmp.setVisibility(View.VISIBLE);
					break;

				case POS_9H:
					cards_9h.setCardVector(v);
					cards_9h_tmp.setCardVector(v);

					for (int j = 0; j < cards_9h_tmp.getCards().size(); j++) {
						cards_9h_tmp.getCards().get(j)
								.setVisibility(View.INVISIBLE);
					}
					cards_9h_tmp.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		}

		// chiabai is called before the second 6h layer is filled, so its dealing pass runs first.
		if (chiabai)
			chiabai(vCardId, lst);

		// The copy of this user's hand is loaded but each card is hidden with GONE, so only the
		// cardsView6h hand is seen.
		cardsView6hTmp.setCardVector(vCardId);
		for (int j = 0; j < cardsView6h.getCards().size(); j++) {
			cardsView6hTmp.getCards().get(j).setVisibility(View.GONE);
		}
		cardsView6hTmp.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows an opponent's revealed cards at showdown. It first removes from vcid any card already
	 * face-up in that seat's _tmp view, then puts each remaining id into a -1 slot and posts a
	 * flip message for that slot. vcid is the result's own vector and is edited in place.
	 */
	private void userFlipCard(String username, Vector<Integer> vcid) {

		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			if (players.lstLiengPlayer.get(i).username.equals(username)) {
				switch (players.lstLiengPlayer.get(i).position) {
				case POS_12H:
					// Uses == on values from a Vector<Integer>, compared with the int from
					// getCardId, which unboxes the vector element.
					for (int k = 0; k < vcid.size(); k++)
						for (int j = 0; j < cards_12h_tmp.getCards().size(); j++)
							if (vcid.get(k) == cards_12h_tmp.getCards().get(j)
									.getCardId()) {
								vcid.remove(k);
								break;
							}

					// For each new card the inner loop takes the first -1 slot and then breaks, so
					// the cards fill the slots from left to right.
					for (int k = 0; k < vcid.size(); k++)
						for (int j = 0; j < cards_12h.getCards().size(); j++)
							if (cards_12h_tmp.getCards().get(j).getCardId() == -1) {
								cards_12h_tmp.getCards().get(j)
										.setCardId(vcid.get(k));

								// Flips are posted through hdl as messages with what set to the
								// seat code and obj set to the card index, so each flip starts
								// after the current pass of the message loop.
								Message msg = hdl.obtainMessage(
										0,
										Integer.valueOf(j));
								hdl.sendMessage(msg);
								break;
							}
					break;

				case POS_3H:
					for (int k = 0; k < vcid.size(); k++)
						for (int j = 0; j < cards_3h_tmp.getCards().size(); j++) {
							if (vcid.get(k) == cards_3h_tmp.getCards().get(j)
									.getCardId()) {
								vcid.remove(k);
								break;
							}
						}

					for (int k = 0; k < vcid.size(); k++)
						for (int j = 0; j < cards_3h.getCards().size(); j++)
							if (cards_3h_tmp.getCards().get(j).getCardId() == -1) {
								cards_3h_tmp.getCards().get(j)
										.setCardId(vcid.get(k));

								Message msg = hdl.obtainMessage(
										3,
										Integer.valueOf(j));
								hdl.sendMessage(msg);
								break;
							}

					break;

				case POS_9H:
					for (int k = 0; k < vcid.size(); k++)
						for (int j = 0; j < cards_9h_tmp.getCards().size(); j++) {
							if (vcid.get(k) == cards_9h_tmp.getCards().get(j)
									.getCardId()) {
								vcid.remove(k);
								break;
							}

						}

					for (int k = 0; k < vcid.size(); k++)
						for (int j = 0; j < cards_9h.getCards().size(); j++)
							if (cards_9h_tmp.getCards().get(j).getCardId() == -1) {
								cards_9h_tmp.getCards().get(j)
										.setCardId(vcid.get(k));
								Message msg = hdl.obtainMessage(
										9,
										Integer.valueOf(j));
								hdl.sendMessage(msg);
								break;
							}

					break;
				}
			}
		}
	}

	/**
	 * Starts a 200 ms 3D rotation from start to end degrees on card index of cardsIn, pivoting on
	 * the card centre. DisplayNextView receives the card at the same index in both views to swap
	 * them when the turn ends.
	 */
	private void applyRotation(float start, float end, int index,
			CardsView cardsIn, CardsView cardsOut) {
		// The pivot is half the card's own width and height, taken from cardsIn's card size.
		final float centerX = cardsIn.getwCard() / 2.0f;
		final float centerY = cardsIn.gethCard() / 2.0f;

		Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
				centerY);
		rotation.setDuration(200);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// Both views must have a card at index, or the get call throws.
		rotation.setAnimationListener(new DisplayNextView(true, cardsIn
				.getCards().get(index), cardsOut.getCards().get(index)));

		cardsIn.getCards().get(index).startAnimation(rotation);
	}

	/** Flips the card at index msg.obj for the seat position msg.what **/
	Handler hdl = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// msg.what is matched against the seat constants and msg.obj must be an Integer card
			// index; any other code falls through without an animation.
			int pos = msg.what;
			int index = (Integer) msg.obj;
			switch (pos) {
			case POS_12H:
				applyRotation(0, 90, index, cards_12h, cards_12h_tmp);

				break;

			case POS_3H:
				applyRotation(0, 90, index, cards_3h, cards_3h_tmp);

				break;

			case POS_9H:
				applyRotation(0, 90, index, cards_9h, cards_9h_tmp);

				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Besides the base class clearing, empties the departing opponent's cards and hides their bet
	 * label. The 6h seat is not handled here.
	 */
	@Override
	public void leaveUser(int pos) {
		super.leaveUser(pos);
		switch (pos) {
		case POS_12H:
			deposit_12h.setVisibility(View.INVISIBLE);
			cards_12h.setCardVector(new Vector<Integer>());
			cards_12h_tmp.setCardVector(new Vector<Integer>());
			break;

		case POS_3H:
			deposit_3h.setVisibility(View.INVISIBLE);
			cards_3h.setCardVector(new Vector<Integer>());
			cards_3h_tmp.setCardVector(new Vector<Integer>());
			break;

		case POS_9H:
			deposit_9h.setVisibility(View.INVISIBLE);
			cards_9h.setCardVector(new Vector<Integer>());
			cards_9h_tmp.setCardVector(new Vector<Integer>());
			break;
		default:
			break;
		}
	}

	/**
	 * Ket qua van tho
	 */
	public void ketqua(Vector<BacayResult> lstResult) {
		// Showdown: clears the overlay views, stops the turn timer, then reveals cards, updates
		// balances and hand labels, and animates each player's balance change.
		int count = lstResult.size();
		int i = 0;
		// Every view kept in views is removed from the table and a fresh list replaces the old one
		// before the results are drawn.
		for (i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		stopRunTime();
		// All of the reveal and balance work happens only when there are two or more results; with
		// one result, only the clearing above and stopRunTime run.
		if (count > 1) {
			for (i = 0; i < count; i++) {
				for (int j = 0; j < players.lstLiengPlayer.size(); j++) {
					if (lstResult.get(i).username.equals(players.lstLiengPlayer.get(j).username)) {
						userFlipCard(lstResult.get(i).username,
								lstResult.get(i).vCardId);
						players.lstLiengPlayer.get(j).balance = lstResult.get(i).balance;

						TextView tv = null;
						int position = players.lstLiengPlayer.get(j).position;
						switch (position) {
						case POS_12H:
							player_12h.money.setText(Util
									.formatCurrency(lstResult.get(i).balance));
							tv = player_12h.username;
							break;
						case POS_3H:
							player_3h.money.setText(Util
									.formatCurrency(lstResult.get(i).balance));
							tv = player_3h.username;
							break;

						case POS_6H:
							// At 6h the balance is also written to BemContext.instance.balance,
							// which BTN_TO and BTN_BLIND later read.
							BemContext.instance.balance = lstResult.get(i).balance;
							player_6h.money.setText(Util
									.formatCurrency(lstResult.get(i).balance));
							tv = player_6h.username;
							break;

						case POS_9H:
							player_9h.money.setText(Util
									.formatCurrency(lstResult.get(i).balance));
							tv = player_9h.username;
							break;

						}

						// -1 leaves the name label unchanged. A point below 1000 shows as a score
						// (7 gives "7 điểm"), and exactly 3000, 2000 or 1000 show as a named hand.
						// Any other value of 1000 or more sets an empty label.
						if (lstResult.get(i).point != -1) {
							String p = "";
							if (lstResult.get(i).point < 1000)
								p += lstResult.get(i).point + " điểm";
							else if (lstResult.get(i).point == 3000)
								p += "Sáp";
							else if (lstResult.get(i).point == 2000)
								p += "Liêng";
							else if (lstResult.get(i).point == 1000)
								p += "Ảnh";
							if (tv != null) {
								tv.setText(p);
								tv.setTextColor(Color.YELLOW);
							}
						}
					}
				}
			}
			// Each coin animation rises from the seat centre (p1) to the top-centre of the seat
			// (p2). player_3h's size is used for every seat.
			for (i = 0; i < count; i++) {
				Point pc = getPoint((List) players.lstLiengPlayer, lstResult.get(i).username);
				Point p1 = new Point();
				p1.x = pc.x + player_3h.getWidth() / 2;
				p1.y = pc.y + player_3h.getHeight() / 2;
				Point p2 = new Point();
				p2.x = pc.x + player_3h.getWidth() / 2;
				p2.y = pc.y;
				AnimationUtil.showUpKoin2(table, lstResult.get(i).diffBalance, p1, p2);
			}
		}
	}

	/**
	 * The base class handles the click first; then this switch covers the action-bar BTN_ ids and
	 * the OPTION_ ids of the options menu.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case BTN_READY:
		case BTN_UNREADY:
			// Ready and unready send the same toggle request; the new state comes back as
			// READY_STATUS_RECEIVED, which hides the loading view.
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;

		case BTN_KICK:
			showDialogKick(players.lstLiengPlayer);
			break;

		case BTN_BLIND:
			showDialogSetBlind(0, BemContext.instance.balance);
			break;

		case BTN_NUMBER_PLAYER:
			showDialogSetNumberPlayer();
			break;

		case BTN_LOCK:
			showDialogSetPassword();
			break;

		case BTN_START:
			showLoading();
			BemContext.instance.session.start();
			break;

		case BTN_DONE:
			// Closes the results and resets the table on the client. A non-host is toggled back
			// toward ready automatically, and every hand and bet label is cleared.
			if (!me.equals(hostTable))
				BemContext.instance.session.toggleReadyStatus();
			initTxtTo(false);
			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				players.lstLiengPlayer.get(i).isPlaying = false;
			}

			setLiengPlayers(false);
			cardsView6h.reset();
			cardsView6hTmp.reset();
			cards_3h.reset();
			cards_3h_tmp.reset();
			cards_9h.reset();
			cards_9h_tmp.reset();
			cards_12h.reset();
			cards_12h_tmp.reset();

			cardsView6h.setCardVector(new Vector<Integer>());
			cardsView6hTmp.setCardVector(new Vector<Integer>());

			cards_3h.setCardVector(new Vector<Integer>());
			cards_3h_tmp.setCardVector(new Vector<Integer>());
			cards_9h.setCardVector(new Vector<Integer>());
			cards_9h_tmp.setCardVector(new Vector<Integer>());
			cards_12h.setCardVector(new Vector<Integer>());
			cards_12h_tmp.setCardVector(new Vector<Integer>());

			deposit_3h.setVisibility(View.INVISIBLE);
			deposit_6h.setVisibility(View.INVISIBLE);
			deposit_9h.setVisibility(View.INVISIBLE);
			deposit_12h.setVisibility(View.INVISIBLE);
			// The host is sent back to bar 4. For a non-host, the bar changes when the ready event
			// arrives.
			if (hostTable.equals(me))
				actions.setActiveAction(4);

			gc();
			break;

		// Builds the raise range: the lowest value is the current call and the highest is the call
		// plus ten stakes, both limited to the chips this user has not yet bet.
		case BTN_TO:
			int min = minTo;
			int max = minTo + deposit * 10;
			System.out.println("MAXTO=" + deposit);
			LiengPlayer myPlayer = getPlayer(me);
			// Example: balance 800 with 300 already bet leaves 500. With minTo 100 and deposit 50,
			// max is 600, so it is limited to 500 and the range is 100–500. With minTo 600, min
			// and max are both 500.
			if (minTo > BemContext.instance.balance - myPlayer.to) {
				min = BemContext.instance.balance - myPlayer.to;
				max = BemContext.instance.balance - myPlayer.to;
			} else if (max > BemContext.instance.balance - myPlayer.to) {
				max = BemContext.instance.balance - myPlayer.to;
			}
			showDialogTo(min, max);
			break;

		// A call sends exactly minTo, the current call amount from the last bet event.
		case BTN_THEO:
			BemContext.instance.session.liengTo(minTo);
			break;

		case BTN_UP_BO:
			BemContext.instance.session.liengUpBo();
			break;
		case BTN_OPTION:
			menus.showOptions(!menus.isShow());
			break;
		case OPTION_BLIND:
			showDialogSetBlind(deposit, BemContext.instance.balance);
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
		case OPTION_KICK:
			showDialogKick(players.lstLiengPlayer);
			menus.showOptions(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the first player whose username matches, or null when no one does.
	 */
	private LiengPlayer getPlayer(String playUser) {
		LiengPlayer playPlayer = null;
		for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
			LiengPlayer p = players.lstLiengPlayer.get(i);
			if (p.username.equals(playUser)) {
				playPlayer = p;
				break;
			}
		}
		return playPlayer;
	}

	/**
	 * Handles each server event after the base class has seen it. The loading view is hidden for
	 * every event type, including those this switch ignores.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		hideLoading();
		switch (event.getType()) {
		case KEvent.TABLE_JOIN: // Player joined the table
			Object[] ps = event.getArgs();
			LiengPlayer[] pls = (LiengPlayer[]) ps[0];
			// The joining player is merged into the list, and the seats are redrawn without the
			// reset, so current seat positions stay as they are.
			add_player(pls, (List) players.lstLiengPlayer);

			setLiengPlayers(false);
			// Only the first player in the event gets an avatar load.
			loadAvatar(pls[0].position, pls[0].imgAvatar, pls[0].gender);

			break;
		case KEvent.CHAT_RECEIVED: // Chat message
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				if (players.lstLiengPlayer.get(i).username
						.equals(chatMsg.username)) {
					// The chat bubble appears at the sender's seat, and the chat list records the
					// sender's screen name, not their username.
					addChat(players.lstLiengPlayer.get(i).position,
							chatMsg.message);
					mChatAdapter.myArray.add(new ChatMessage(
							players.lstLiengPlayer.get(i).screen_name,
							chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
			break;
		case KEvent.READY_STATUS_RECEIVED: // On user toggle status ready
			Object[] args = event.getArgs();

			for (int i = 0; i < args.length; i++) {
				ReadyStatus rd = (ReadyStatus) args[i];
				String player = rd.username;
				boolean isReady = rd.isReady;
				serverToggleReady(player, isReady);
			}
			break;

		// Resets the betting state for a new round: the minimum call is zero and firstTo is set,
		// so the first non-zero bet is labelled as a raise.
		case KEvent.GAME_STARTED_RECEIVED: // Start game
			isPlaying = true;
			minNextTo = 0;
			beforeTo = 0;
			minTo = 0;
			// firstTo is cleared in LIENG_TO once a non-zero bet is labelled "Tố".
			firstTo = true;
			int firstPlayer;
			String firstPlayerName;
			setNameAfterGameStarted(players.lstLiengPlayer);
			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				players.lstLiengPlayer.get(i).isPlaying = true;
				players.lstLiengPlayer.get(i).isReady = false;
			}

			initTxtTo(true);

			args = event.getArgs();
			firstPlayer = (Integer) args[0];
			int point = (Integer) args[1];
			firstPlayerName = (String) args[2];
			// Args are: [0] first player's seat, [1] this user's hand value, [2] first player's
			// username, [3] this user's card ids. The hand value uses the same mapping as ketqua
			// for the toast.
			Vector vCardId = (Vector<Integer>) args[3];
			String strp = "";
			if (point < 1000)
				strp += point + " điểm";
			else if (point == 3000)
				strp = "Sáp";
			else if (point == 2000)
				strp = "Liêng";
			else if (point == 1000)
				strp = "Ảnh";
			Toast.makeText(getBaseContext(), strp, 3000).show();
			setMyCards(vCardId, true, (List) players.lstLiengPlayer);
			// Bar 5 is the one shown whenever the turn belongs to this user; everyone else sees
			// bar 0.
			if (firstPlayerName.equals(me))
				actions.setActiveAction(5);
			else
				actions.setActiveAction(0);
			startRunTime((List) players.lstLiengPlayer, firstPlayerName);
			break;

		case KEvent.LIENG_TO: // A player bet, then the turn moves on
			CommonVectorValue playValues = (CommonVectorValue) event.getArgs()[0];
			Vector<Integer> playInts = playValues.getLstIntValue();
			// Field order in the bet event: ints are [new minimum call, amount just bet, extra
			// value], strings are [player who acted, player whose turn is next]. minTo is
			// overwritten after the description check, so betMoney is compared with the call
			// that the player faced.
			int betMoney = playInts.elementAt(1);
			// extend is read but not used by this handler.
			int extend = playInts.elementAt(2);

			Vector<String> playStrings = playValues.getLstStringValue();
			String playUser = playStrings.elementAt(0);
			String turn = playStrings.elementAt(1);
			LiengPlayer playPlayer = getPlayer(playUser);
			System.out.println("TO=" + firstTo);
			if (playPlayer != null) {
				String description;
				// Labelling: zero is a look. A bet equal to the call is "Theo", except for the
				// first non-zero bet of the round, which is always "Tố". Example: after start, a
				// bet of 100 is "Tố"; the server then sets minTo to 100, so a bet of 100 is "Theo"
				// and a bet of 200 is "Tố".
				if (betMoney == 0)
					description = "Xem";
				else {
					if (betMoney == minTo && !firstTo)
						description = "Theo";
					else{
						description = "Tố";
						firstTo = false;
					}
				}
				System.out.println("DESCRIPTION=" + description + "|" + firstTo);
				userTo(playUser, betMoney, description);
			}
			// The new call is stored only after the label is chosen, so the next BTN_THEO sends
			// this value.
			minTo = playInts.elementAt(0);

			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				LiengPlayer player = players.lstLiengPlayer.get(i);
			}

			// The acting player's total is already updated, and the timer now restarts for whoever
			// plays next.
			if (turn.equals(me))
				actions.setActiveAction(5);
			else {
				actions.setActiveAction(0);
			}
			startRunTime((List) players.lstLiengPlayer, turn);
			break;

		case KEvent.GAME_TINH_DIEM: // End game
			Vector<BacayResult> vResult = (Vector<BacayResult>) event.getArgs()[0];
			isPlaying = false;

			ketqua(vResult);
			actions.setActiveAction(1);

			for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
				players.lstLiengPlayer.get(i).isPlaying = false;
				players.lstLiengPlayer.get(i).isReady = false;
			}
			stopRunTime();

			break;

		case KEvent.TABLE_LEAVE: // A user left or was kicked from the table
			args = event.getArgs();
			String userLeave = (String) args[0];
			// Args are: [0] leaving user, [1] host after the leave, [2] next turn, [3] kick flag
			// (1 means kicked). This local hostTable hides the field, so this.hostTable below
			// still holds the previous host.
			String hostTable = (String) args[1];
			String turn2 = (String) args[2];
			boolean kicked = (((Integer) args[3]) == 1) ? true : false;
			if (userLeave.equals(me)) {
				if (kicked) {
					// A kicked user who was host gets the message for not starting once everyone
					// was ready; anyone else who is kicked gets the plain kick message.
					if (me.equals(this.hostTable))
						Toast.makeText(
								this,
								"Bạn bị kick vì sau 30s không bắt đầu bàn chơi khi mọi người đã sẵn sàng ",
								3000).show();
					else
						Toast.makeText(this, "Bạn bị kick khỏi bàn", 3000)
								.show();
				} else
					BemContext.instance.session.updateBalance();
				back2Activity();
			} else {
				if (!userLeave.equals(me)) {
					if (kicked) {
						for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
							if (players.lstLiengPlayer.get(i).username
									.equals(userLeave)) {
								Toast.makeText(
										this,
										players.lstLiengPlayer.get(i).screen_name
												+ " bị kick khỏi bàn", 3000)
										.show();
							}
						}
					}

					// posUserLeave stays -1 if the name is not found; leaveUser then matches no
					// seat here.
					int posUserLeave = -1;
					for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
						if (players.lstLiengPlayer.get(i).username
								.equals(userLeave)) {
							posUserLeave = players.lstLiengPlayer.get(i).position;
							players.lstLiengPlayer.remove(i);
						}

					}
					
					
					leaveUser(posUserLeave);

					// The new host is flagged on its entry. If that is this user, a "you became
					// host" toast is shown when the flag was not already set.
					for (int i = 0; i < players.lstLiengPlayer.size(); i++) {
						if (players.lstLiengPlayer.get(i).username
								.equals(hostTable)) {
							if (players.lstLiengPlayer.get(i).username
									.equals(me)
									&& !players.lstLiengPlayer.get(i).isHost) {
								Toast.makeText(this,
										"Bạn đã trở thành chủ phòng", 3000)
										.show();
							}
							players.lstLiengPlayer.get(i).isHost = true;
						}
					}
				}

			}

			// resetHost gets the new host's name from the event, and the block below checks the
			// same local value.
			resetHost((List) players.lstLiengPlayer, hostTable);

			if (hostTable.equals(me)) {
				Toast.makeText(this, "Bạn đã trở thành chủ phòng", 3000).show();
				// Between games the new host gets bar 4, unless the results bar (1) is showing.
				if (!isPlaying && actions.getAction() != 1) {
					actions.setActiveAction(4);
					cardsView6h.setCardVector(new Vector<Integer>());
				}

			}

			// During play, bar 5 is shown if the turn now belongs to this user; the timer restarts
			// on the turn holder the server sent.
			if (isPlaying && me.equals(turn2))
				actions.setActiveAction(5);

			startRunTime((List) players.lstLiengPlayer, turn2);

			break;

		case KEvent.BACAY_DEPOSIT_RECEIVED: // On some setting changed
			hideLoading();
			args = event.getArgs();
			String username = (String) args[0];
			// This local deposit hides the field until the field is assigned below, so the label
			// and toast use the event value.
			int deposit = (Integer) args[1];
			setTableDeposit(deposit);
			Toast.makeText(this, "Tiền cược thay đổi. Mức cược mới "
					+ deposit, 4000).show();
			// Later BTN_TO and OPTION_BLIND clicks read the new stake through this field.
			this.deposit = deposit;
			break;
		case KEvent.LIENG_UP_BO: // On user pass the turn
			CommonVectorValue passValues = (CommonVectorValue) event.getArgs()[0];
			Vector<String> passStrings = passValues.getLstStringValue();
			String playUser1 = passStrings.elementAt(0);
			// turn was declared in the LIENG_TO case; every case shares the switch scope, so it is
			// only assigned here.
			turn = passStrings.elementAt(1);
			LiengPlayer passPlayer = getPlayer(playUser1);

			// A fold empties both card views of that seat and marks the name label "Úp bỏ" in
			// yellow.
			if (passPlayer != null)
				switch (passPlayer.position) {
				case POS_12H:
					cards_12h.setCardVector(new Vector<Integer>());
					cards_12h_tmp.setCardVector(new Vector<Integer>());
					player_12h.username.setText("Úp bỏ");
					player_12h.username.setTextColor(Color.YELLOW);
					break;

				case POS_3H:
					cards_3h.setCardVector(new Vector<Integer>());
					cards_3h_tmp.setCardVector(new Vector<Integer>());
					player_3h.username.setText("Úp bỏ");
					player_3h.username.setTextColor(Color.YELLOW);
					break;

				case POS_6H:
					cardsView6h.setCardVector(new Vector<Integer>());
					cardsView6hTmp.setCardVector(new Vector<Integer>());
					player_6h.username.setText("Úp bỏ");
					player_6h.username.setTextColor(Color.YELLOW);
					break;

				case POS_9H:
					cards_9h.setCardVector(new Vector<Integer>());
					cards_9h_tmp.setCardVector(new Vector<Integer>());
					player_9h.username.setText("Úp bỏ");
					player_9h.username.setTextColor(Color.YELLOW);
					break;

				default:
					break;
				}

			// Control passes to the next player the same way as after a bet.
			if (turn.equals(me))
				actions.setActiveAction(5);
			else
				actions.setActiveAction(0);

			startRunTime((List) players.lstLiengPlayer, turn);

			break;

		default:
			break;
		}
	}

	/**
	 * True from game start until the first non-zero bet of the round, and read only when a
	 * LIENG_TO bet is labelled.
	 */
	boolean firstTo = false;
	/**
	 * Opens a full-screen dialog with a slider limited to [min, max] and sends the chosen amount
	 * as a bet when the set button is pressed. The close button dismisses it without sending.
	 */
	public void showDialogTo(int min, int max) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);
		dialog.show();

		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The bounds are kept in maxTo and minTo, and minTo stays that way until the next LIENG_TO
		// event replaces it with the server's call.
		maxTo = max;
		minTo = min;
		System.out.println(" MIN MAX =" + minTo + "|" + maxTo);
		final SliderDatTienView slider = (SliderDatTienView) dialog
				.findViewById(R.id.slider_datien);
		// The slider is limited to the range prepared in onClick, so it cannot offer more than the
		// chips this user has not yet bet.
		slider.setMinMaxBlind(min, max);

		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The slider's current value is turned into a string and parsed back to int before
				// it is sent to the server.
				String dep = slider.currentBlind + "";
				if (!dep.equals("")) {
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.liengTo(deposit);
				}
				dialog.dismiss();
			}
		});
	}
}
