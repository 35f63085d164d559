/*
 * Runs the client screen for a three-card table game with four seats named 12h, 3h, 6h and 9h,
 * where 6h is the local user. receiveData reads the players and stake from the launching Intent,
 * and init builds the card views and action buttons. After that, dispatchEvent applies each server
 * KEvent (join, leave, ready, start, flip, show-all, results, stake change, new round) to the
 * shared players list. It also updates hostTable, isPlaying and the pot counters realDeposit and
 * dep, then redraws the seats. Button and card taps send requests through
 * BemContext.instance.session, and the screen changes only when the matching server event comes
 * back. Each seat's face-down CardsView is paired with a _tmp view that holds the real card ids,
 * and applyRotation flips a card from one to its partner at the same index.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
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
import com.k2.vmg.trachanh.parceableobject.BacayPlayer;
import com.k2.vmg.trachanh.parceableobject.BacayPlayers;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ActionGroupBacay;
import com.k2.vmg.trachanh.views.AvatarView;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.MyAvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

public class GameBacayGaActivity extends BaseGameActivity{

	/**
	 * Each seat has a face-down view paired with a _tmp view. The _tmp view receives the real card
	 * ids once they are known, and applyRotation animates card i of the first view into card i of
	 * its partner.
	 */
	CardsView cards_12h;
	CardsView cards_3h;
	CardsView cards_9h;
	CardsView cards_12h_tmp;
	CardsView cards_3h_tmp;
	CardsView cards_9h_tmp;
	/**
	 * Button strip added to actionLayout in init. setActiveAction picks which group of buttons
	 * shows, using the integer modes 0 to 5 seen in this file, and serverToggleReady reads the
	 * current mode back through getAction.
	 */
	ActionGroupBacay actions;

	/**
	 * View ids that initActionLayer assigns to the strip's buttons, so that onClick can tell the
	 * buttons apart by id.
	 */
	final int BTN_READY = 100, BTN_UNREADY = 101,
			BTN_KICK = 102, BTN_BLIND = 103, BTN_NUMBER_PLAYER = 104,
			BTN_LOCK = 105, BTN_START = 106, BTN_DONE = 107, BTN_DROP = 108,
			BTN_FLIP_ALL = 109, BTN_OPTION = 110;

	Button btn_ready, btn_unready, btn_kick, btn_blind, btn_number_player,
	btn_lock, btn_start, btn_done, btn_option, btn_flip_all;

	/**
	 * Per-player stake read from the Intent and replaced by BACAY_NEW_DEPOSIT_RECEIVED. The pot
	 * shown in deposit grows or shrinks by this amount for each ready, unready or new-round
	 * player.
	 */
	int dep;
	TextView deposit;
	public BacayPlayers players;
	/**
	 * Passed to setTime in receiveData when the table is first shown.
	 */
	static final int TIME_BACAY = 15000;

	String winUser = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the screen under a fixed label each time the activity becomes visible.
		KLog.googleAnalytics(this, "Ba cây gà");
	}

	@Override
	public void onClick(View v) {
		// The base class receives every click first. Ids not listed in the switch below get no
		// extra handling here.
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case BTN_READY:
		case BTN_UNREADY:
			// Ready and unready send the same toggle request. The spinner stays up until
			// READY_STATUS_RECEIVED calls hideLoading.
			showLoading();
			BemContext.instance.session.toggleReadyStatus();
			break;
		case BTN_KICK:
			showDialogKick(players.lstBacayPlayer);
			break;
		case BTN_BLIND:
			showDialogSetBlind(dep, BemContext.instance.balance);
			break;
		case BTN_NUMBER_PLAYER:
			showDialogSetNumberPlayer();
			break;
		case BTN_LOCK:
			showDialogSetPassword();
			break;
		case BTN_OPTION:
			menus.showOptions(!menus.isShow());
			break;
		case BTN_START:
			// The spinner is cleared by hideLoading when GAME_STARTED_RECEIVED arrives.
			showLoading();
			BemContext.instance.session.start();
			break;
			
		case BTN_DONE:
			// Ends the round on the client. It shows the pot again and empties all eight card
			// views, both by reset and by giving each an empty id vector, so no face-down or
			// revealed card stays on screen.
			deposit.setVisibility(View.VISIBLE);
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
			// Clearing isPlaying before setBacayPlayers(false) is needed here. Otherwise
			// setBacayPlayers would call InitWhenJoinTable and deal fresh placeholder backs to
			// opponents who are still marked as playing.
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				players.lstBacayPlayer.get(i).isPlaying = false;
			}
			setBacayPlayers(false);
			if (hostTable.equals(me)) {
				actions.setActiveAction(4);
			}
			// A non-host goes back to the ready state automatically. The server answers with
			// READY_STATUS_RECEIVED, which adds dep to the pot.
			if (!me.equals(hostTable)) {
				BemContext.instance.session.toggleReadyStatus();
			}
			gc();
			break;
		case BTN_DROP:
			dropCards();
			break;
		case BTN_FLIP_ALL:
			// Sends every real id of the local hand, taken from cardsView6hTmp, in one request. It
			// then starts the flip animation only for face-down cards that are still visible, so
			// cards already turned are not animated again.
			Vector<Integer> vt = new Vector<Integer>();
			for (int i = 0; i < cardsView6hTmp.getCards().size(); i++) {
				vt.add(cardsView6hTmp.getCards().get(i)
						.getCardId());
			}
			BemContext.instance.session.bacayFlipCard(vt);
			for (int i = 0; i < cardsView6h.getCards().size(); i++) {
				if (cardsView6h.getCards().get(i).getVisibility() == View.VISIBLE)
					applyRotation(0, 90, i, cardsView6h, cardsView6hTmp);
			}

			break;

		// option menu entries
		case OPTION_BLIND:
			showDialogSetBlind(dep, BemContext.instance.balance);
			menus.showOptions(false);
			break;

		case OPTION_KICK:
			showDialogKick(players.lstBacayPlayer);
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
	 * Tapping an opponent seat opens the info dialog for whoever sits there, passing whether the
	 * local user is host. Tapping an empty seat asks the server for the list of players who can be
	 * invited. The 6h seat does nothing.
	 */
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int pos = -1;
			switch (v.getId()) {
			case R.id.player_3h:
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).position == POS_3H) {
						pos = 3;
						// Only the 3h seat checks its avatar. If the real avatar is not visible,
						// the handler returns before opening a dialog and before the invite
						// request, even though the seat is occupied.
						Drawable d = null;
						if (player_3h.realAvatar.getVisibility() == View.VISIBLE)
							d = player_3h.realAvatar.getDrawable();
						else {
							return;
						}
						showDialogUserInfo(
								d,
								me.equals(hostTable),
								players.lstBacayPlayer.get(i).screen_name,
								players.lstBacayPlayer.get(i).username,
								players.lstBacayPlayer.get(i).balance,
								players.lstBacayPlayer.get(i).avtInfo.gender == 1,players.lstBacayPlayer.get(i).desc);
						break;
					}
				}
				
				if (pos == -1) {
					BemContext.instance.session.getListInvitePlayer();
				}
				break;

			case R.id.player_6h:

				break;

			case R.id.player_12h:
				pos = -1;
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).position == POS_12H) {
						showDialogUserInfo(
								player_12h.realAvatar.getDrawable(),
								me.equals(hostTable),
								players.lstBacayPlayer.get(i).screen_name,
								players.lstBacayPlayer.get(i).username,
								players.lstBacayPlayer.get(i).balance,
								players.lstBacayPlayer.get(i).avtInfo.gender == 1,players.lstBacayPlayer.get(i).desc);
						pos = 12;
						break;
					}
				}
				if (pos == -1) {
					BemContext.instance.session.getListInvitePlayer();
				}
				break;

			case R.id.player_9h:
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).position == POS_9H) {
						pos = 9;
						showDialogUserInfo(
								player_9h.realAvatar.getDrawable(),
								me.equals(hostTable),
								players.lstBacayPlayer.get(i).screen_name,
								players.lstBacayPlayer.get(i).username,
								players.lstBacayPlayer.get(i).balance,
								players.lstBacayPlayer.get(i).avtInfo.gender == 1,players.lstBacayPlayer.get(i).desc);
						break;
					}
				}
				if (pos == -1) {
					BemContext.instance.session.getListInvitePlayer();
				}
				break;
			}
		}
	};

	/**
	 * Collects the ids of the cards in the local hand that are in focus, keeping their order, and
	 * sends them in a single request.
	 */
	protected void dropCards() {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			if (cardsView6h.getCards().get(i).isFocus()) {
				v.add(cardsView6h.getCards().get(i).getCardId());
			}
		}
		BemContext.instance.session.tienlenMbdropCard(v);
	}

	@Override
	protected void init() {

		// The layout must be set before any findViewById call. actions must exist, which
		// initActionLayer ensures, before it is added to actionLayout below.
		setContentView(R.layout.activity_game_bacay);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);
		initActionLayer();
		initOptions();
		table.addView(menus);
		actionLayout = (LinearLayout) findViewById(R.id.action);
		actionLayout.addView(actions);
		addChatBox(table);
		addButtonBack(table);

		// Only the local hand gets the click listener clicked. The opponent views below are
		// disabled and use the dropped-card style, so they can show cards but do not react to
		// taps.
		cardsView6h = (CardsView) findViewById(R.id.cards_6h);
		cardsView6hTmp = (CardsView) findViewById(R.id.cards_6h_tmp);
		cardsView6h.setOnClickListener(clicked);
		cards_3h = (CardsView) findViewById(R.id.cards_3h);
		cards_3h_tmp = (CardsView) findViewById(R.id.cards_3h_tmp);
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

		// A single card-back view that chiabai places at the table centre as the starting point of
		// the deal animation.
		card_moving = findViewById(R.id.card_moving);

		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);

		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);

		player_6h = (MyAvatarView) findViewById(R.id.player_6h);
		player_6h.setOnClickListener(onPlayerClick);

		player_9h = (AvatarView) findViewById(R.id.player_9h);
		player_9h.setOnClickListener(onPlayerClick);

		deposit = (TextView) findViewById(R.id.deposit);
		deposit.setVisibility(View.VISIBLE);

	}

	@Override
	protected void receiveData() {
		// The base class reads its own data first. This method then fills players, dep and tblName
		// from the Intent. If there is no Intent or no players extra, the whole table setup below
		// is skipped.
		super.receiveData();
		Intent intent = getIntent();
		if (intent != null) {
			players = intent.getParcelableExtra("players");
			dep = intent.getIntExtra("deposit", 0);
			tblName = intent.getStringExtra("tblname");
			// The pot starts equal to one stake.
			realDeposit = dep;
		}

		if (players != null) {

			setTableDeposit(dep);
			setTableName(tblName);
			setTime(TIME_BACAY);
			// Records the local user's seat before setBacayPlayers(true) rotates the seats. The
			// deposit text is set inside the loop, so an empty player list leaves it unset.
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).username.equals(me)) {
					old_6h_position = players.lstBacayPlayer.get(i).position;
				}

				 deposit.setText(Util.formatCurrency(dep));
			}

			setBacayPlayers(true);

			isPlaying = false;
			// The table counts as in play if any player is flagged as playing. initActions reads
			// this flag, so it must run after this loop.
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).isPlaying) {
					isPlaying = true;
				}
			}
			initActions();
			if (isPlaying) {
				Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút", 3000)
						.show();
				setNameAfterGameStarted(players.lstBacayPlayer);

			} else {
				if (!me.equals(hostTable)) {
					Toast.makeText(this, "Sẵn sàng đi bạn", 3000).show();
				}
			}
			for (BasePlayer pl : players.lstBacayPlayer) {
				loadAvatar(pl.position, pl.imgAvatar, pl.gender);
			}
		}

	}

	/**
	 * Picks the button mode from the local user's entry, matched by BemContext.instance.username.
	 * A host with no game running gets mode 4. A non-host during play gets mode 0. A non-host with
	 * no game running gets mode 2 if ready and 3 otherwise. A host during play matches no branch,
	 * so the mode stays as it was.
	 */
	protected void initActions() {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username
					.equals(BemContext.instance.username)) {
				if (players.lstBacayPlayer.get(i).isHost && !isPlaying) {
					actions.setActiveAction(4);
					return;
				} else if (!players.lstBacayPlayer.get(i).isHost && isPlaying) {
					actions.setActiveAction(0);
					return;
				} else if (!players.lstBacayPlayer.get(i).isHost && !isPlaying) {
					if (players.lstBacayPlayer.get(i).isReady) {
						actions.setActiveAction(2);
					} else {
						actions.setActiveAction(3);
					}
					return;
				}
			}
		}
	}

	protected void initActionLayer() {
		// Each button from the strip gets a fixed id and this activity as its listener. That is
		// what lets the switch in onClick dispatch on the constants above.
		actions = new ActionGroupBacay(getBaseContext());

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

		btn_flip_all = actions.btn_flip_all;
		btn_flip_all.setId(BTN_FLIP_ALL);
		btn_flip_all.setOnClickListener(this);

		btn_option = actions.btn_options;
		btn_option.setId(BTN_OPTION);
		btn_option.setOnClickListener(this);

	}

	/**
	 * Returns the seat position of the first player whose username matches, or -1 when no player
	 * matches. players must already be loaded.
	 */
	private int findSeatPos(String username) {
		int pos = -1;
		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
		for (BacayPlayer pl : lstPlayer) {
			if (pl.username.equals(username)) {
				pos = pl.position;
				break;
			}
		}
		return pos;
	}

	/**
	 * Reveals an opponent's cards from a list of ids. A seat of 6h or -1 maps to no view pair, so
	 * nothing happens for the local user or for an unknown name.
	 */
	private void userFlipCard(String username, Vector<Integer> vcid) {
		int pos = findSeatPos(username);
		CardsView lstCardViewTmp = null, lstCardView = null;
		switch (pos) {
		case POS_12H:
			lstCardViewTmp = cards_12h_tmp;
			lstCardView = cards_12h;
			break;
		case POS_3H:
			lstCardViewTmp = cards_3h_tmp;
			lstCardView = cards_3h;
			break;
		case POS_9H:
			lstCardViewTmp = cards_9h_tmp;
			lstCardView = cards_9h;
			break;
		default:
			break;
		}
		if (lstCardView != null) {
			int numCard = vcid.size();
			if (numCard == 0)
				return;
			int cardId;
			ArrayList<CardView> lst;
			int j;
			int i;
			// drop the ids that are already shown face up
			for (i = numCard - 1; i >= 0; i--) {
				cardId = vcid.get(i);
				lst = lstCardViewTmp.getCards();
				for (j = 0; j < lst.size(); j++) {
					if (cardId == lst.get(j).getCardId()) {
						vcid.remove(i);
						break;
					}
				}
			}
			// put the remaining ids on hidden cards and flip them
			for (i = 0; i < vcid.size(); i++) {
				cardId = vcid.get(i);
				lst = lstCardViewTmp.getCards();
				for (j = 0; j < lst.size(); j++) {
					if (lst.get(j).getCardId() == -1) {
						lst.get(j).setCardId(cardId);
						// what carries the seat and obj carries the slot index, which is the
						// format hdl reads.
						Message msg = hdl.obtainMessage(pos, j);
						hdl.sendMessage(msg);
						break;
					}
				}
			}
		}
	}

	@Deprecated
	private void userFlipCard_Old(String username, Vector<Integer> vcid) {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(username)) {
				switch (players.lstBacayPlayer.get(i).position) {
				case POS_12H:
					for (int k = 0; k < vcid.size(); k++) {

						for (int j = 0; j < cards_12h_tmp.getCards().size(); j++) {
							if (vcid.get(k) == cards_12h_tmp.getCards().get(j)
									.getCardId()) {
								vcid.remove(k);
								break;
							}
						}
					}
					for (int k = 0; k < vcid.size(); k++) {
						for (int j = 0; j < cards_12h.getCards().size(); j++) {
							if (cards_12h_tmp.getCards().get(j).getCardId() == -1) {
								cards_12h_tmp.getCards().get(j)
										.setCardId(vcid.get(k));
								Message msg = hdl.obtainMessage(POS_12H, j);
								hdl.sendMessage(msg);
								break;
							}
						}
					}
					break;
				case POS_3H:
					for (int k = 0; k < vcid.size(); k++) {

						for (int j = 0; j < cards_3h_tmp.getCards().size(); j++) {
							if (vcid.get(k) == cards_3h_tmp.getCards().get(j)
									.getCardId()) {
								vcid.remove(k);
								break;
							}
						}
					}
					for (int k = 0; k < vcid.size(); k++) {
						for (int j = 0; j < cards_3h.getCards().size(); j++) {
							if (cards_3h_tmp.getCards().get(j).getCardId() == -1) {
								cards_3h_tmp.getCards().get(j)
										.setCardId(vcid.get(k));
								Message msg = hdl.obtainMessage(POS_3H, j);
								hdl.sendMessage(msg);
								break;
							}
						}
					}
					break;
				case POS_9H:
					for (int k = 0; k < vcid.size(); k++) {
						for (int j = 0; j < cards_9h_tmp.getCards().size(); j++) {
							if (vcid.get(k) == cards_9h_tmp.getCards().get(j)
									.getCardId()) {
								vcid.remove(k);
								break;
							}
						}
					}
					for (int k = 0; k < vcid.size(); k++) {
						for (int j = 0; j < cards_9h.getCards().size(); j++) {
							if (cards_9h_tmp.getCards().get(j).getCardId() == -1) {
								cards_9h_tmp.getCards().get(j)
										.setCardId(vcid.get(k));
								Message msg = hdl.obtainMessage(POS_9H, j);
								hdl.sendMessage(msg);
								break;
							}
						}
					}
					break;
				default:
					break;
				}

			}
		}
	}

	/**
	 * Shows the round result. It removes leftover animation views, hides the pot and stops the
	 * turn timer. Then, for each result that matches a seated player, it stores the new balance
	 * and shows it in that seat, and puts the point score in place of the name.
	 */
	public void ketqua(Vector<BacayResult> lstResult) {
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		deposit.setVisibility(View.INVISIBLE);
		int u = 0;
		String wUser = "";
		stopRunTime();
		for (int i = 0; i < lstResult.size(); i++) {

			for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
				if (lstResult.get(i).username
						.equals(players.lstBacayPlayer.get(j).username)) {
					// The winner is the last result with a positive diffBalance. For example, with
					// results [A -100, B +100], wUser becomes B and u becomes 100, which sets the
					// coin amount for the animation.
					if (lstResult.get(i).diffBalance > 0) {
						wUser = lstResult.get(i).username;
						u = lstResult.get(i).diffBalance;
					}
					players.lstBacayPlayer.get(j).balance = lstResult.get(i).balance;
					switch (players.lstBacayPlayer.get(j).position) {
					case POS_12H:
						player_12h.money.setText(Util
								.formatCurrency(lstResult.get(i).balance));
						player_12h.username.setText(lstResult.get(i).point
								+ " điểm");
						player_12h.username.setTextColor(-256);
						break;
					case POS_3H:
						player_3h.money.setText(Util
								.formatCurrency(lstResult.get(i).balance));
						player_3h.username.setText(lstResult.get(i).point
								+ " điểm");
						player_3h.username.setTextColor(-256);
						break;
					case POS_6H:
						// The local seat also updates the shared balance, so dialogs such as the
						// stake setter see the new amount.
						BemContext.instance.balance=lstResult.get(i).balance;
						player_6h.money.setText(Util
								.formatCurrency(lstResult.get(i).balance));
						player_6h.username.setText(lstResult.get(i).point
								+ " điểm");
						player_6h.username.setTextColor(-256);
						break;
					case POS_9H:
						player_9h.money.setText(Util
								.formatCurrency(lstResult.get(i).balance));
						player_9h.username.setText(lstResult.get(i).point
								+ " điểm");
						player_9h.username.setTextColor(-256);
						break;
					}
				}
			}

		}

		// With more than one result, coins fly from the pot's window position to the winner's seat
		// point, moved down by the pot's height. The pot then goes back to a single stake.
		if (lstResult.size() > 1) {
			int[] local = new int[2];
			Point p = new Point();
			deposit.getLocationInWindow(local);
			p.x = local[0];
			p.y = local[1];
			Point pD = getPoint((List) players.lstBacayPlayer, wUser);

			pD.y = pD.y + deposit.getHeight();

			AnimationUtil.koinFly(table, u, p, pD);
			deposit.setText(Util.formatCurrency(dep));
			realDeposit = dep;
		}

	}

	/**
	 * The host is taken from the isHost flags, and if more than one is flagged the last one wins.
	 * reset also clears the seats and rotates them around the local user. Every player is then
	 * redrawn from their current flags.
	 */
	public void setBacayPlayers(boolean reset) {
		int l = players.lstBacayPlayer.size();
		for (int i = 0; i < l; i++) {
			if (players.lstBacayPlayer.get(i).isHost) {
				hostTable = players.lstBacayPlayer.get(i).username;
			}
		}

		if (reset) {
			resetPlayers();
			xoay_player(players.lstBacayPlayer);
		}
		for (int i = 0; i < l; i++) {
			showPlayer(players.lstBacayPlayer.get(i).position,
					players.lstBacayPlayer.get(i).screen_name,
					players.lstBacayPlayer.get(i).balance,
					players.lstBacayPlayer.get(i).isPlaying,
					players.lstBacayPlayer.get(i).isHost,
					players.lstBacayPlayer.get(i).isReady,
					players.lstBacayPlayer.get(i).quiter);
		}

		// InitWhenJoinTable runs once for each other player still flagged as playing. Each call
		// redeals the placeholder backs for all playing opponent seats.
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (!players.lstBacayPlayer.get(i).username.equals(me)
					&& players.lstBacayPlayer.get(i).isPlaying) {
				InitWhenJoinTable(false);
			}
		}
	}

	/**
	 * Gives each playing opponent seat three unknown cards (id -1). Face-down views show them,
	 * while their _tmp partners get the same placeholders hidden card by card, and userFlipCard
	 * later fills in and reveals them. The local 6h hand is not touched.
	 */
	public void InitWhenJoinTable(boolean chiabai) {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < 3; i++) {
			v.add(-1);
		}
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).isPlaying) {
				switch (players.lstBacayPlayer.get(i).position) {
				case POS_12H:
					cards_12h.setCardVector(v);
					cards_12h_tmp.setCardVector(v);
					for (int j = 0; j < cards_12h_tmp.getCards().size(); j++) {
						(cards_12h_tmp.getCards().get(j))
								.setVisibility(View.INVISIBLE);
					}
					cards_12h_tmp.setVisibility(View.VISIBLE);
					break;
				case POS_3H:
					cards_3h.setCardVector(v);
					cards_3h_tmp.setCardVector(v);
					for (int j = 0; j < cards_3h_tmp.getCards().size(); j++) {
						(cards_3h_tmp.getCards().get(j))
								.setVisibility(View.INVISIBLE);
					}
					cards_3h_tmp.setVisibility(View.VISIBLE);
					break;
				case POS_9H:
					cards_9h.setCardVector(v);
					cards_9h_tmp.setCardVector(v);
					for (int j = 0; j < cards_9h_tmp.getCards().size(); j++) {
						(cards_9h_tmp.getCards().get(j))
								.setVisibility(View.INVISIBLE);
					}
					cards_9h_tmp.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

	}

	/**
	 * realDeposit is the pot shown in deposit. It changes by dep on each ready toggle, grows by
	 * dep per playing player at a new round, and goes back to dep after results or a stake change.
	 * resetDeposit makes the next ready-status batch update only the ready flags.
	 */
	int realDeposit = 0;
	boolean resetDeposit = false;

	protected void userDeposit(String username, int deposit, boolean back) {
		// Sets the pot to the given total, not an increment, and writes it out. The pulse
		// animation runs only while the pot is visible.
		realDeposit = deposit;
		int[] local = new int[2];
		this.deposit.getLocationInWindow(local);
		Point p = new Point(local[0], local[1]);
		this.deposit.setText(Util.formatCurrency(deposit));
		Animation aa = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.wave_scale);
		aa.setDuration(300);
		if (this.deposit.getVisibility() == View.VISIBLE)
			this.deposit.startAnimation(aa);

		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(username)) {
				Point pD = getPoint((List) players.lstBacayPlayer,
						players.lstBacayPlayer.get(i).username);

			}
		}
	}

	/* EVENT FROM SERVER */
	int flipped_number = 0;

	@Override
	public void dispatchEvent(KEvent event) {
		// The base class handles the event first. Every case below expects the argument layout of
		// its event type.
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		int type = event.getType();
		switch (type) {

		case KEvent.TABLE_JOIN: {
			// add the new players to the table
			BacayPlayer[] pls = (BacayPlayer[]) args[0];
			for (int i = 0; i < pls.length; i++) {
				pls[i].isPlaying = false;
			}
			add_player(pls, (List) players.lstBacayPlayer);
			setBacayPlayers(false);
			for (BasePlayer pl : pls) {
				loadAvatar(pl.position, pl.imgAvatar, pl.gender);
			}

			break;
		}
		case KEvent.CHAT_RECEIVED: {
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
			// The chat bubble appears at the sender's seat, and the chat list records the sender's
			// screen name rather than the username.
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).username
						.equals(chatMsg.username)) {
					addChat(players.lstBacayPlayer.get(i).position,
							chatMsg.message);
					mChatAdapter.myArray.add(new ChatMessage(
							players.lstBacayPlayer.get(i).screen_name,
							chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
		case KEvent.READY_STATUS_RECEIVED: {
			hideLoading();
			args = event.getArgs();
			// Each ready status moves the pot by one stake. For example, with dep 50 and a pot of
			// 50, A ready gives 100, B ready gives 150, and A unready gives 100 again. After a
			// stake change only the flags are updated and the flag is cleared.
			if (!resetDeposit) {

				for (int i = 0; i < args.length; i++) {
					ReadyStatus rd = (ReadyStatus) args[i];
					String player = rd.username;
					boolean isReady = rd.isReady;
					serverToggleReady(player, isReady);
					if (isReady) {
						realDeposit += dep;
						userDeposit(player, realDeposit, false);
					} else {
						realDeposit -= dep;
						userDeposit(player, realDeposit, true);
					}

				}
			} else {
				resetDeposit = false;
				for (int i = 0; i < args.length; i++) {
					ReadyStatus rd = (ReadyStatus) args[i];
					String player = rd.username;
					boolean isReady = rd.isReady;
					serverToggleReady(player, isReady);
				}
			}
			break;

		}

		case KEvent.TABLE_LEAVE: {
			args = event.getArgs();
			// Arguments are the user who left, the new host, and 1 if the user was kicked.
			String userLeave = (String) args[0];
			this.hostTable = (String) args[1];
			boolean kicked = ((Integer) args[2]).intValue() == 1 ? true : false;
			// When the local user leaves, a message is shown if they were kicked, or the balance
			// is refreshed if not. The screen then closes.
			if (userLeave.equals(me)) {
				if (kicked) {
					if (me.equals(hostTable)) {
						Toast.makeText(
								this,
								"Bạn bị kick vì sau 30s không bắt đầu bàn chơi khi mọi người đã sẵn sàng ",
								3000).show();
					} else {
						Toast.makeText(this, "Bạn bị kick khỏi bàn", 3000)
								.show();
					}
				} else {
					BemContext.instance.session.updateBalance();
				}
				this.back2Activity();
			} else if (!userLeave.equals(me)) {
				if (kicked) {
					Toast.makeText(this, userLeave + " bị kick khỏi bàn",
							3000).show();
				}
				int posUserLeave = -1;
				// Removes the leaving player from the list, then clears that seat and its cards
				// through leaveUser.
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).username
							.equals(userLeave)) {
						posUserLeave = players.lstBacayPlayer.get(i).position;
						players.lstBacayPlayer.remove(i);
					}
				}
				leaveUser(posUserLeave);
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).username
							.equals(hostTable)) {
						// The old isHost flag is read before it is set to true. That way the
						// became-host message shows only when the local user was not host before.
						if (players.lstBacayPlayer.get(i).username.equals(me)) {
							if (!players.lstBacayPlayer.get(i).isHost) {
								Toast.makeText(this,
										"Bạn đã trở thành chủ phòng", 3000)
										.show();
							}
						}
						players.lstBacayPlayer.get(i).isHost = true;
					}
				}
				resetHost((List) players.lstBacayPlayer, hostTable);
				// The new local host gets mode 5 if a game is running and it is their turn, or
				// mode 4 if no game is running.
				if (hostTable.equals(me)) {
					if (isPlaying && currentTurn.equals(me)) {
						actions.setActiveAction(5);
					}
					if (!isPlaying) {
						actions.setActiveAction(4);
					}
				}
			}
			break;
		}

		case KEvent.GAME_STARTED_RECEIVED:
			// A new deal clears the tap counter and marks every player as playing and not ready.
			// args[0] is the local hand, which setMyCards deals out with animation before the
			// strip switches to mode 5 and the timers start for every player.
			flipped_number = 0;

			hideLoading();
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				players.lstBacayPlayer.get(i).isPlaying = true;
				players.lstBacayPlayer.get(i).isReady = false;
			}
			setNameAfterGameStarted(players.lstBacayPlayer);

			Vector<Integer> vCardId = (Vector<Integer>) args[0];
			setMyCards(vCardId, true, (List) players.lstBacayPlayer);
			isPlaying = true;
			actions.setActiveAction(5);
			startRunTimeAll((List) players.lstBacayPlayer);

			break;

		case KEvent.GAME_TINH_DIEM:
			// Results first update balances and scores through ketqua. Mode 1 then also stops
			// serverToggleReady from redrawing the seats. All players are marked not playing
			// before their cards are revealed.
			Vector<BacayResult> vResult = (Vector<BacayResult>) event.getArgs()[0];
			ketqua(vResult);
			actions.setActiveAction(1);
			stopRunTime();
			winUser = "";
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				players.lstBacayPlayer.get(i).isPlaying = false;
			}
			for (int i = 0; i < vResult.size(); i++) {
				// The local hand is skipped here because its real ids are already in
				// cardsView6hTmp. It is turned by the rotation loop below instead.
				if (!vResult.get(i).username.equals(me))
					userFlipCard(vResult.get(i).username, vResult.get(i).vCardId);
			}

			for (int i = 0; i < cardsView6h.getCards().size(); i++) {
				if (cardsView6h.getCards().get(i).getVisibility() == View.VISIBLE)
					applyRotation(0, 90, i, cardsView6h, cardsView6hTmp);
			}

			stopRunTime();
			break;
		case KEvent.BACAY_FLIP_RECEIVED: {
			args = event.getArgs();
			String username = (String) args[0];
			Vector vCId = (Vector) args[1];
			// A flip of all three of the local user's cards switches the strip to mode 0. For the
			// local user, userFlipCard finds no view pair and does nothing.
			if (vCId.size() == 3 && username.equals(me)) {
				actions.setActiveAction(0);
			}
			userFlipCard(username, vCId);
			break;
		}

		case KEvent.BACAY_SHOW_ALL: {

			// The integer list holds four values per user, in the order of the name list: point,
			// then three card ids. For example, user 1 reads indexes 4, 5, 6 and 7.
			CommonVectorValue c1 = (CommonVectorValue) event.getArgs()[0];
			Vector<Integer> vi1 = c1.getLstIntValue();
			Vector<String> vs1 = c1.getLstStringValue();
			int users = vs1.size();
			for (int i = 0; i < users; i++) {
				String name = vs1.get(i);
				int point = vi1.get(i * 4), card1 = vi1.get(i * 4 + 1), card2 = vi1
						.get(i * 4 + 2), card3 = vi1.get(i * 4 + 3);
				Vector<Integer> vt = new Vector<Integer>();
				vt.add(card1);
				vt.add(card2);
				vt.add(card3);
				// The local hand only needs its remaining face-down cards turned. Other players'
				// cards are filled in and flipped through userFlipCard.
				if (name.equals(me)) {
					for (int j = 0; j < cardsView6h.getCards().size(); j++) {
						if (cardsView6h.getCards().get(j)
								.getVisibility() == View.VISIBLE)
							applyRotation(0, 90, j, cardsView6h, cardsView6hTmp);
					}
					actions.setActiveAction(0);
				} else {
					userFlipCard(name, vt);
				}
				for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
					if (name.equals(players.lstBacayPlayer.get(j).username)) {
						switch (players.lstBacayPlayer.get(j).position) {
						case POS_12H:
							player_12h.username.setText(point + " điểm");

							player_12h.username.setTextColor(-256);
							break;
						case POS_3H:
							player_3h.username.setText(point + " điểm");

							player_3h.username.setTextColor(-256);
							break;
						case POS_6H:
							player_6h.username.setText(point + " điểm");

							player_6h.username.setTextColor(-256);
							break;
						case POS_9H:
							player_9h.username.setText(point + " điểm");

							player_9h.username.setTextColor(-256);
							break;

						default:

							break;
						}

					}
				}
				stopRunTime();
			}
			break;
		}
		case KEvent.BACAY_NEW_DEPOSIT_RECEIVED:

			args = event.getArgs();
			// Sets the new stake as both dep and the pot. resetDeposit makes the next ready batch
			// leave the pot alone.
			int d = ((Integer) args[0]).intValue();

			setTableDeposit(d);
			Toast.makeText(this, "Tiền cược thay đổi. Mức cược mới " + d,
					4000).show();
			realDeposit = d;
			dep = d;
			deposit.setText(Util.formatCurrency(realDeposit));
			resetDeposit = true;
			break;

		case KEvent.BACAY_START_NEW_GAME: {
			// When the name list contains the local user, only the pot and the opponents'
			// placeholder backs are set. Otherwise the integer list from index 1 on becomes the
			// local hand, and index 0 is skipped.
			setBacayPlayers(false);
			CommonVectorValue c2 = (CommonVectorValue) event.getArgs()[0];
			Vector<Integer> vi2 = c2.getLstIntValue();
			Vector<String> vs2 = c2.getLstStringValue();
			if (vs2.contains(me)) {
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					// Each call passes realDeposit + dep, and userDeposit stores it, so the pot
					// grows by one stake per playing player. For example, with dep 100, a pot of
					// 100 and two players, it becomes 200 and then 300.
					if (players.lstBacayPlayer.get(i).isPlaying) {
						userDeposit(players.lstBacayPlayer.get(i).username,
								realDeposit + dep, false);
					}

				}
				InitWhenJoinTable(true);
			} else {

				flipped_number = 0;
				Vector<Integer> vti = new Vector<Integer>();
				for (int i = 1; i < vi2.size(); i++) {
					vti.add(vi2.get(i));
				}

				setMyCards(vti, true, (List) players.lstBacayPlayer);
				isPlaying = true;
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).isPlaying) {
						userDeposit(players.lstBacayPlayer.get(i).username,
								realDeposit + dep, false);
					}

				}
				actions.setActiveAction(5);

			}
			startRunTimeAll((List) players.lstBacayPlayer);

			break;

		}

		}
	}

	/**
	 * Starts a 200 ms flip of card stt around that card's own centre. DisplayNextView receives the
	 * face-down card and the partner card at the same index. Both views must hold at least stt+1
	 * cards.
	 */
	private void applyRotation(float start, float end, int stt, CardsView cvin,
			CardsView cvvi) {

		// Find the center of the container
		final float centerX = cvin.getwCard() / 2.0f;
		final float centerY = cvin.gethCard() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		rotation.setDuration(200);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(true, cvin
				.getCards().get(stt), cvvi.getCards().get(stt)));

		cvin.getCards().get(stt).startAnimation(rotation);
	}

	/**
	 * Gives the local hand and every playing opponent one face-down placeholder per card in
	 * vCardId. If chiabai is set, it plays the deal. The real ids then go into cardsView6hTmp,
	 * whose cards are hidden with GONE while the view itself is made visible, so flips reveal them
	 * one at a time.
	 */
	@Override
	public void setMyCards(Vector<Integer> vCardId, boolean chiabai,
			List<BasePlayer> lst) {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < vCardId.size(); i++) {
			v.add(-1);
		}
		cardsView6h.setCardVector(v);
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).isPlaying) {
				switch (players.lstBacayPlayer.get(i).position) {
				case POS_12H:
					cards_12h.setCardVector(v);
					cards_12h_tmp.setCardVector(v);
					for (int j = 0; j < cards_12h_tmp.getCards().size(); j++) {
						(cards_12h_tmp.getCards().get(j))
								.setVisibility(View.INVISIBLE);
					}
					cards_12h_tmp.setVisibility(View.VISIBLE);

					break;
				case POS_3H:
					cards_3h.setCardVector(v);
					cards_3h_tmp.setCardVector(v);
					for (int j = 0; j < cards_3h_tmp.getCards().size(); j++) {
						(cards_3h_tmp.getCards().get(j))
								.setVisibility(View.INVISIBLE);
					}
					cards_3h_tmp.setVisibility(View.VISIBLE);

					break;
				case POS_9H:
					cards_9h.setCardVector(v);
					cards_9h_tmp.setCardVector(v);
					for (int j = 0; j < cards_9h_tmp.getCards().size(); j++) {
						(cards_9h_tmp.getCards().get(j))
								.setVisibility(View.INVISIBLE);
					}
					cards_9h_tmp.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
		if (chiabai) {
			chiabai(vCardId, lst);
		}

		cardsView6hTmp.setCardVector(vCardId);
		// The loop bound uses cardsView6h, which was just given a vector the same length as
		// vCardId.
		for (int i = 0; i < cardsView6h.getCards().size(); i++) {
			(cardsView6hTmp.getCards().get(i)).setVisibility(View.GONE);
		}
		cardsView6hTmp.setVisibility(View.VISIBLE);
	}

	@Override
	public void chiabai(Vector<Integer> vCardId, List<BasePlayer> lst) {
		// The local face-down cards are made invisible so that the deal animation can bring each
		// one in.
		for (int j = 0; j < lst.size(); j++) {
			if (lst.get(j).isPlaying) {
				if (lst.get(j).username.equals(me)) {
					for (int i = 0; i < vCardId.size(); i++) {
						cardsView6h.getCards().get(i)
								.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				cardsView6h.getwCard(), cardsView6h.gethCard());
		// The moving card starts centred on the table. For example, with a table 800 wide and a
		// card 60 wide, the left margin is (800-60)/2 = 370.
		param.leftMargin = (table.getWidth() - cardsView6h.getwCard()) / 2;
		param.topMargin = (table.getHeight() - cardsView6h.gethCard()) / 2;
		card_moving.setLayoutParams(param);
		card_moving.setBackgroundResource(R.drawable.card_back);
		card_moving.setVisibility(View.VISIBLE);

		// A background thread spaces the cards 100 ms apart. All view work stays on handler3,
		// which runs on the thread that created the activity.
		Thread thread = new Thread() {
			@Override
			public void run() {

				for (int i = 0; i < cardsView6h.getCards().size(); i++) {

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler3.obtainMessage(i, POS_6H);

					handler3.sendMessage(msg);
				}

			}
		};

		thread.start();

	}

	/**
	 * what is the card index and obj is the seat. The start point is the table centre and the
	 * target is card k's window position. transitionAddView gets both points.
	 */
	Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			int k = msg.what;
			int p = (Integer) msg.obj;
			int x, y;
			int sx = 0, sy = 0;
			x = (table.getWidth() - cardsView6h.getwCard()) / 2;
			y = (table.getHeight() - cardsView6h.gethCard()) / 2;
			int[] l = new int[2];
			switch (p) {
			case POS_6H:
				cardsView6h.getCards().get(k).getLocationInWindow(l);
				sx = l[0];
				sy = l[1];
				break;
			}
			transitionAddView(x, y, sx, sy, cardsView6h.getCards().get(k), k, p);

		}

	};

	private Interpolator accelerator = new AccelerateInterpolator();

	private Interpolator decelerator = new DecelerateInterpolator();

	/**
	 * Stores the ready flag of the named player. Seats are redrawn unless results are showing
	 * (mode 1). A change for the local user also picks the button mode again and redraws.
	 */
	protected void serverToggleReady(String player, boolean isReady) {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(player)) {
				players.lstBacayPlayer.get(i).isReady = isReady;
				if (actions.getAction() != 1) {
					setBacayPlayers(false);
				}
				if (players.lstBacayPlayer.get(i).username.equals(me)) {
					initActions();
					setBacayPlayers(false);
				}
			}
		}
	}

	@Override
	protected boolean onKeyBack() {
		// Returns true after the base handling, so the back key is reported as consumed.
		super.onKeyBack();
		return true;
	}

	@Override
	public void leaveUser(int pos) {
		// After the base class clears the seat, both card views of that seat are emptied. A seat
		// of 6h or -1 gets no card change.
		super.leaveUser(pos);
		switch (pos) {

		case POS_12H:
			cards_12h.setCardVector(new Vector<Integer>());
			cards_12h_tmp.setCardVector(new Vector<Integer>());
			break;
		case POS_3H:
			cards_3h.setCardVector(new Vector<Integer>());
			cards_3h_tmp.setCardVector(new Vector<Integer>());
			break;
		case POS_9H:
			cards_9h.setCardVector(new Vector<Integer>());
			cards_9h_tmp.setCardVector(new Vector<Integer>());
			break;
		}
	}

	/*********************************** MOVE CARD *********************************************/

	Handler hdl = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what is the seat and obj is the card index, as posted by userFlipCard. The flip
			// starts here, on the thread that owns hdl.
			int pos = msg.what;
			int stt = (Integer) msg.obj;
			switch (pos) {
			case POS_12H:
				applyRotation(0, 90, stt, cards_12h, cards_12h_tmp);
				break;
			case POS_3H:
				applyRotation(0, 90, stt, cards_3h, cards_3h_tmp);
				break;
			case POS_9H:
				applyRotation(0, 90, stt, cards_9h, cards_9h_tmp);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handles taps on the local hand. Only a visible view with no id, which is a face-down card,
	 * counts. That card's real id is taken from cardsView6hTmp at the same index and sent alone,
	 * the card is flipped, and the third tap switches the strip to mode 0.
	 */
	public View.OnClickListener clicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == -1 && v.getVisibility() == View.VISIBLE) {

				Vector vt = new Vector();
				vt.add(cardsView6hTmp.getCards().get(
						((CardView) v).getStt()).getCardId());
				BemContext.instance.session.bacayFlipCard(vt);
				applyRotation(0, 90, ((CardView) v).getStt(), cardsView6h,
						cardsView6hTmp);
				flipped_number++;
				if (flipped_number == 3)
					actions.setActiveAction(0);
			}
		}
	};

}
