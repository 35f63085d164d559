/*
 * Runs a nine-seat card table screen where one seated player holds the host star and the other
 * players bet against that host. Server events come in through dispatchEvent. Each event updates
 * the shared list players.lstBacayPlayer and then redraws the matching seat view. Every player has
 * a server seat (position, and in some lookups srvposition) and a table seat (newposition), found
 * by rotating server seats so the local user sits at table seat 0. Each hand is shown as two
 * stacked rows: card backs (cardsView6h, or a seat's cards) over card faces (cardsView6hTmp, or
 * cardstmp), and applyRotation turns one into the other. Betting goes through startBet,
 * setUserDeposit, bettingRound and confirmRoundBet, and ketqua settles the round and moves the
 * host star.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.activity.flip3d.DisplayNextView;
import com.k2.vmg.trachanh.activity.flip3d.Flip3dAnimation;
import com.k2.vmg.trachanh.animation.AnimationUtil;
import com.k2.vmg.trachanh.data.ChatMessage;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BacayPlayer;
import com.k2.vmg.trachanh.parceableobject.BacayPlayers;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ActionGroupBacayChuong;
import com.k2.vmg.trachanh.views.AvatarViewChuong;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.OnAnimationEnd;
import com.k2.vmg.trachanh.views.SliderDatTienView;
import com.k2.vmg.trachanh.views.TimeLeftCircle;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

public class GameBacayCuopChuongActivity extends BaseGameActivity implements OnAnimationEnd {

	/**
	 * Action bar. Its active index decides which buttons show; this class sets indexes 0 to 5 on
	 * it.
	 */
	ActionGroupBacayChuong actions;
	/**
	 * One countdown ring used for two timers: TIME_BET while bets are placed and TIME_PLAY while
	 * cards are flipped.
	 */
	TimeLeftCircle time;
	Button btn_blind, btn_flip_all;
	ImageView bgr_round_time;
	/**
	 * Table deposit read from the intent. Both bet dialogs use it as the slider minimum.
	 */
	int dep;
	TextView deposit;
	/**
	 * Set to this in onCreate. flyCoin calls it when a chip lands, so the target view is revealed
	 * only after the flight ends.
	 */
	OnAnimationEnd onAnimEnd;
	/**
	 * The player list read by every handler below. It stays null until receiveData reads it from
	 * the intent, so no handler can run before that.
	 */
	public BacayPlayers players;
	final static int TIME_BACAY = 15000;
	
	

	/**
	 * Seat views indexed by table seat. After rotation, player_0 is always the local user's seat.
	 */
	public AvatarViewChuong player_0, player_1, player_2, player_3, player_4, player_5, player_6, player_7, player_8;
	/**
	 * Table seat numbers. init also sets them as view ids on each seat's avatar, request button
	 * and request text, so the listeners read the seat back from v.getId().
	 */
	final int POS_0 = 0;
	final int POS_1 = 1;
	final int POS_2 = 2;
	final int POS_3 = 3;
	final int POS_4 = 4;
	final int POS_5 = 5;
	final int POS_6 = 6;
	final int POS_7 = 7;
	final int POS_8 = 8;
	/**
	 * Ids for the action buttons, chosen outside 0..8 so they cannot clash with seat ids.
	 */
	final int BTN_BLIND = 103;
	final int BTN_FLIP_ALL = 109;
	String winUser = "";
	/**
	 * Default of 30 s each. receiveData replaces both with values unpacked from the "time" extra.
	 */
	int TIME_BET = 30000;
	int TIME_PLAY = 30000;


	/**
	 * Runs on a tap on a seat's request text. It finds the player sitting at the tapped table seat
	 * and sends that player's server position to confirmBetRound. A tap on an empty seat sends
	 * nothing.
	 */
	View.OnClickListener onRoundBetConfirm = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() >= 0 && v.getId() <= 8) {
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).newposition == v.getId()) {
						BemContext.instance.session.confirmBetRound(players.lstBacayPlayer.get(i).position);
					}
				}
			}
		}
	};
	/**
	 * Opens the round-bet dialog for the tapped seat. The maximum is the smaller of half the local
	 * balance and half that player's balance, using integer division. For example, balances of
	 * 10000 and 6001 give 5000 and 3000, so the maximum is 3000. The minimum is the table deposit
	 * dep.
	 */
	View.OnClickListener onRoundBetClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() >= 0 && v.getId() <= 8) {
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).newposition == v.getId()) {
						int myDep = BemContext.instance.balance / 2;
						if (players.lstBacayPlayer.get(i).balance / 2 < myDep) {
							myDep = players.lstBacayPlayer.get(i).balance / 2;
						}
						showDialogRoundBetting(dep, myDep, players.lstBacayPlayer.get(i).position);
					}
				}
			}
		}
	};
	/**
	 * Maps a tapped avatar back to its seat. An occupied seat opens that player's info dialog. An
	 * empty seat, or any id outside 0..8, asks the session for the list of players who can be
	 * invited.
	 */
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AvatarViewChuong ava = null;
			int pos = -1;
			switch (v.getId()) {
			case POS_0:
				ava = player_0;
				pos = POS_0;
				break;
			case POS_1:
				ava = player_1;
				pos = POS_1;
				break;
			case POS_2:
				ava = player_2;
				pos = POS_2;
				break;
			case POS_3:
				ava = player_3;
				pos = POS_3;
				break;
			case POS_4:
				ava = player_4;
				pos = POS_4;
				break;
			case POS_5:
				ava = player_5;
				pos = POS_5;
				break;
			case POS_6:
				ava = player_6;
				pos = POS_6;
				break;
			case POS_7:
				ava = player_7;
				pos = POS_7;
				break;
			case POS_8:
				ava = player_8;
				pos = POS_8;
				break;
			}

			if (ava != null && pos != -1) {
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).newposition == pos) {
						System.out.println("USER POS=" + players.lstBacayPlayer.get(i).newposition + "|" + pos);

						try {
							// getServerPosFromUsername is declared to throw. If it does, the catch
							// only prints the trace, no dialog opens, and the return below still
							// skips the invite request.
							int pos_srv = getServerPosFromUsername(players.lstBacayPlayer.get(i).username);
							showPlayerInfo(pos_srv);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
			}

			System.out.println("INVITE");
			BemContext.instance.session.getListInvitePlayer();
		}
	};

	/**
	 * Turns one opponent card on the main thread. msg.what is the table seat and msg.obj is the
	 * card index. userFlipCard posts here after it writes the card id into cardstmp, so the face
	 * is set before the rotation shows it. Seat 0 has no case because the local hand uses
	 * cardsView6h.
	 */
	Handler hdl = new Handler() {
		public void handleMessage(Message msg) {
			int pos = msg.what;
			int stt = (Integer) msg.obj;
			System.out.println("POS=" + pos + "|" + stt);
			switch (pos) {
			case POS_1:
				applyRotation(0, 90, stt, player_1.cards, player_1.cardstmp);
				break;
			case POS_2:
				applyRotation(0, 90, stt, player_2.cards, player_2.cardstmp);
				break;
			case POS_3:
				applyRotation(0, 90, stt, player_3.cards, player_3.cardstmp);
				break;
			case POS_4:
				applyRotation(0, 90, stt, player_4.cards, player_4.cardstmp);
				break;
			case POS_5:
				applyRotation(0, 90, stt, player_5.cards, player_5.cardstmp);
				break;
			case POS_6:
				applyRotation(0, 90, stt, player_6.cards, player_6.cardstmp);
				break;
			case POS_7:
				applyRotation(0, 90, stt, player_7.cards, player_7.cardstmp);
				break;
			case POS_8:
				applyRotation(0, 90, stt, player_8.cards, player_8.cardstmp);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns the seat view for table seat 0..8. Any other value returns null, including the -1
	 * that findSeatPos gives for an unknown username.
	 */
	protected AvatarViewChuong getAvaPlayer(int pos) {


		AvatarViewChuong avatar = null;
		switch (pos) {
		case POS_0:
			avatar = player_0;
			break;
		case POS_1:
			avatar = player_1;
			break;
		case POS_2:
			avatar = player_2;
			break;
		case POS_3:
			avatar = player_3;
			break;
		case POS_4:
			avatar = player_4;
			break;
		case POS_5:
			avatar = player_5;
			break;
		case POS_6:
			avatar = player_6;
			break;
		case POS_7:
			avatar = player_7;
			break;
		case POS_8:
			avatar = player_8;
			break;
		}
		return avatar;
	}

	protected AvatarViewChuong getAvaPlayer(String username) {
		return getAvaPlayer(findSeatPos(username));
	}

	/**
	 * Matches the server seat against the position field, stops at the first match, and returns
	 * that player's seat view. It returns null when no player matches.
	 */
	protected AvatarViewChuong getAvaPlayerFromSrvPos(int pos) {
		AvatarViewChuong avatar = null;
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).position == pos) {
				switch (players.lstBacayPlayer.get(i).newposition) {
				case POS_0:
					avatar = player_0;
					break;
				case POS_1:
					avatar = player_1;
					break;
				case POS_2:
					avatar = player_2;
					break;
				case POS_3:
					avatar = player_3;
					break;
				case POS_4:
					avatar = player_4;
					break;
				case POS_5:
					avatar = player_5;
					break;
				case POS_6:
					avatar = player_6;
					break;
				case POS_7:
					avatar = player_7;
					break;
				case POS_8:
					avatar = player_8;
					break;
				}
				break;
			}
		}
		return avatar;
	}


	boolean resetDeposit = false;
	/**
	 * Counts the cards the local user has flipped one at a time. GAME_STARTED_RECEIVED resets it
	 * to 0 at the start of each deal.
	 */
	int flipped_number = 0;

	/**
	 * Handles a tap on one of the local user's card backs. It acts only on a visible view whose id
	 * is -1 (View.NO_ID), treated as a CardView. It sends that card's id, read from the face row
	 * at the same index, to the server and flips it locally at once without waiting for the echo.
	 */
	public View.OnClickListener clicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == -1 && v.getVisibility() == View.VISIBLE) {
				Vector vt = new Vector();
				vt.add(cardsView6hTmp.getCards().get(((CardView) v).getStt()).getCardId());
				BemContext.instance.session.bacayFlipCard(vt);
				applyRotation(0, 90, ((CardView) v).getStt(), cardsView6h, cardsView6hTmp);
				flipped_number++;
				// The third single flip means the whole hand is open, so the action bar moves to
				// index 0. The same thing happens in BACAY_FLIP_RECEIVED when a three-card flip
				// echoes back.
				if (flipped_number == 3) {
					actions.setActiveAction(0);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this as the chip-landing callback before any flyCoin call can run.
		onAnimEnd = this;

	}

	/**
	 * Finds the player whose srvposition equals srvpos and opens the info dialog with that seat's
	 * current avatar image. The second argument is true when the local user is the host. Nothing
	 * opens if no player has that srvposition.
	 */
	public void showPlayerInfo(int srvpos) {
		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
		AvatarViewChuong avtView = null;
		BacayPlayer bcPlayer = null;
		for (int i = 0; i < lstPlayer.size(); i++) {
			if (srvpos == lstPlayer.get(i).srvposition) {
				switch (lstPlayer.get(i).newposition) {
				case POS_0:
					avtView = this.player_0;
					break;
				case POS_1:
					avtView = this.player_1;
					break;
				case POS_2:
					avtView = this.player_2;
					break;
				case POS_3:
					avtView = this.player_3;
					break;
				case POS_4:
					avtView = this.player_4;
					break;
				case POS_5:
					avtView = this.player_5;
					break;
				case POS_6:
					avtView = this.player_6;
					break;
				case POS_7:
					avtView = this.player_7;
					break;
				case POS_8:
					avtView = this.player_8;
					break;
				}
				bcPlayer = this.players.lstBacayPlayer.get(i);
				break;
			}
		}

		if (avtView != null && bcPlayer != null) {
			showDialogUserInfo(avtView.realAvatar.getDrawable(), me.equals(hostTable), bcPlayer.screen_name,
					bcPlayer.username, bcPlayer.balance, bcPlayer.avtInfo.gender == 1, bcPlayer.desc);
		}

	}

	/**
	 * Routes the action buttons after the base class handles the click. BTN_BLIND opens the
	 * deposit dialog with the table deposit as minimum and half the balance as maximum;
	 * showDialogBet then caps the maximum at BemConfig.maxBet.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case BTN_BLIND:
			showDialogBet(dep, BemContext.instance.balance / 2);
			break;
		case BTN_FLIP_ALL:
			// Flip-all sends every face id in one message, then flips each card whose back view is
			// still visible.
			Vector vt = new Vector();
			for (int i = 0; i < cardsView6hTmp.getCards().size(); i++) {
				vt.add(cardsView6hTmp.getCards().get(i).getCardId());
			}
			BemContext.instance.session.bacayFlipCard(vt);

			for (int i = 0; i < cardsView6h.getCards().size(); i++) {
				if (cardsView6h.getCards().get(i).getVisibility() == View.VISIBLE) {
					applyRotation(0, 90, i, cardsView6h, cardsView6hTmp);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Settles a round. It stops the bet timer, removes the temporary views gathered in views, and
	 * then applies each result to the seated player with the same username. For each one it writes
	 * the new balance, shows the points in yellow, updates BemContext.balance when the player is
	 * the local user, and floats the balance change over the seat. Finally it moves the host star.
	 */
	public void ketqua(Vector<BacayResult> lstResult, String newhost) {
		time.stopTimeRun();
		bgr_round_time.setVisibility(View.GONE);
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();

		// The current host seat is found before switchHost runs, because switchHost changes the
		// isHost flags. If several flags are set, the last one wins.
		AvatarViewChuong hostAva = null;
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).isHost) {
				hostAva = getAvaPlayer(players.lstBacayPlayer.get(i).newposition);
			}
		}

		// Results whose username is not at the table are ignored.
		for (int i = 0; i < lstResult.size(); i++) {
			for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
				if (lstResult.get(i).username.equals(players.lstBacayPlayer.get(j).username)) {
					players.lstBacayPlayer.get(j).isPlaying = false;
					if (lstResult.get(i).diffBalance > 0) {
						String username = lstResult.get(i).username;
						int balance = lstResult.get(i).diffBalance;
					}

					players.lstBacayPlayer.get(j).balance = lstResult.get(i).balance;

					AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer.get(j).newposition);
					if (ava != null) {
						ava.money.setText(Util.formatCurrency(lstResult.get(i).balance));
						ava.username.setText(lstResult.get(i).point + " điểm");
						ava.username.setTextColor(Color.YELLOW);
						if (players.lstBacayPlayer.get(j).username.equals(me)) {
							BemContext.instance.balance = lstResult.get(i).balance;
						}
					}

					// For non-host seats that lost or broke even (diffBalance not above zero), the
					// pot is hidden.
					if (hostAva != null && ava != null && players.lstBacayPlayer.get(j).isHost == false) {
						int[] l1 = new int[2];
						int[] l2 = new int[2];
						if (lstResult.get(i).diffBalance > 0) {
							hostAva.money.getLocationInWindow(l1);
							ava.money.getLocationInWindow(l2);
						} else {
							hostAva.money.getLocationInWindow(l1);
							ava.pot.getLocationInWindow(l2);
							ava.pot.setVisibility(View.INVISIBLE);
						}
					}

					if (ava != null) {
						int[] l3 = new int[2];
						ava.getLocationInWindow(l3);
						// Start point is the seat's bottom centre and end point its top centre.
						// For example, a 80x120 seat at window (100,200) gives p1 (140,320) and p2
						// (140,200).
						Point p1 = new Point(l3[0] + ava.getWidth() / 2, l3[1] + ava.getHeight());
						Point p2 = new Point(l3[0] + ava.getWidth() / 2, l3[1] + 0);

						AnimationUtil.showUpKoin2(table, lstResult.get(i).diffBalance, p1, p2);
					}
				}
			}
		}

		switchHost(newhost);


	}

	/**
	 * Moves the host role to newhost. A null newhost leaves everything as it is. The first pass
	 * flags the new host. If that player has no seat view, the method returns with the flag
	 * already set and the old host still flagged. Otherwise the second pass clears the flag on
	 * every other player and remembers the old host's view. When both views exist, a copy of the
	 * star flies between them; otherwise the new star just appears.
	 */
	protected void switchHost(String newhost) {

		if (newhost != null) {
			AvatarViewChuong aHost = null, aNewHost = null;
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).username.equals(newhost)) {
					players.lstBacayPlayer.get(i).isHost = true;
					System.out.println("NEW HOST = " + players.lstBacayPlayer.get(i).username);
					aNewHost = getAvaPlayer(newhost);
				}
			}
			if (aNewHost != null) {
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).isHost) {
						if (!players.lstBacayPlayer.get(i).username.equals(newhost)) {
							System.out.println("OLD HOST = " + players.lstBacayPlayer.get(i).username);
							String host = players.lstBacayPlayer.get(i).username;
							players.lstBacayPlayer.get(i).isHost = false;
							aHost = getAvaPlayer(host);
						}
					}
				}
			} else {
				return;
			}

			if (aNewHost != null && aHost != null) {
				int[] l1 = new int[2];
				int[] l2 = new int[2];
				final AvatarViewChuong aNewHost2 = aNewHost;
				aHost.star.setVisibility(View.INVISIBLE);
				aHost.star.getLocationInWindow(l1);
				aNewHost.star.getLocationInWindow(l2);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(aHost.star.getWidth(),
						aHost.star.getHeight());
				final View star = new View(getBaseContext());
				star.setLayoutParams(lp);
				star.setBackgroundResource(R.drawable.icon_star);
				// The flying star goes into views, so the next ketqua or chiabai removes it from
				// the table.
				views.add(star);
				table.addView(star);
				TranslateAnimation ta = new TranslateAnimation(l1[0], l2[0], l1[1], l2[1]);
				star.startAnimation(ta);
				// Window coordinates serve as the translation start and end. The flight lasts 700
				// ms, and at the end the real star appears and the copy is hidden.
				ta.setDuration(700);
				ta.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						aNewHost2.star.setVisibility(View.VISIBLE);
						star.setVisibility(View.GONE);
					}
				});
			} else {
				aNewHost.star.setVisibility(View.VISIBLE);
			}
			// The new host's main-bet row, round-bet row and request button are hidden.
			if (aNewHost != null) {
				aNewHost.pot.l1.setVisibility(View.INVISIBLE);
				aNewHost.pot.l2.setVisibility(View.INVISIBLE);
				aNewHost.pot.btn_request.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Takes hostTable from the isHost flags, then redraws every seat. reset is true only for the
	 * first load: it clears all seats and recomputes newposition by rotation. TABLE_JOIN passes
	 * false because add_player has already given newcomers their table seats.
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
			convertPosSrvToPosTbl(players.lstBacayPlayer);
		}

		for (int i = 0; i < l; i++) {
			showPlayer(players.lstBacayPlayer.get(i).newposition, players.lstBacayPlayer.get(i).screen_name,
					players.lstBacayPlayer.get(i).balance, players.lstBacayPlayer.get(i).isPlaying,
					players.lstBacayPlayer.get(i).isHost, players.lstBacayPlayer.get(i).isReady,
					players.lstBacayPlayer.get(i).quiter);
		}
	}

	@Override
	protected void init() {
		// The action bar has to be built before it is added to actionLayout below. The nine seat
		// views have to be looked up before receiveData uses them.
		setContentView(R.layout.activity_game_chuong);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		time = (TimeLeftCircle) findViewById(R.id.time);

		table = (RelativeLayout) findViewById(R.id.table);
		addTableInfo(table);
		initActionLayer();
		initOptions();
		table.addView(menus);

		bgr_round_time = (ImageView) findViewById(R.id.bgr_round_time);

		actionLayout = (LinearLayout) findViewById(R.id.action);
		actionLayout.addView(actions);
		addChatBox(table);
		addButtonBack(table);
		cardsView6h = (CardsView) findViewById(R.id.cards_6h);
		cardsView6hTmp = (CardsView) findViewById(R.id.cards_6h_tmp);
		cardsView6h.setOnClickListener(clicked);
		// Each seat view comes from the layout id one number higher, so seat 0 uses R.id.player_1.
		// Each seat's three clickable views get the seat number as their id, which replaces the
		// layout id.
		player_0 = (AvatarViewChuong) findViewById(R.id.player_1);
		player_0.avatar.setOnClickListener(onPlayerClick);
		player_0.avatar.setId(POS_0);
		player_0.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_0.pot.btn_request.setId(POS_0);
		player_0.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_0.pot.txt_request.setId(POS_0);

		player_1 = (AvatarViewChuong) findViewById(R.id.player_2);
		player_1.avatar.setOnClickListener(onPlayerClick);
		player_1.avatar.setId(POS_1);
		player_1.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_1.pot.btn_request.setId(POS_1);
		player_1.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_1.pot.txt_request.setId(POS_1);

		player_2 = (AvatarViewChuong) findViewById(R.id.player_3);
		player_2.avatar.setOnClickListener(onPlayerClick);
		player_2.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_2.avatar.setId(POS_2);
		player_2.pot.btn_request.setId(POS_2);
		player_2.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_2.pot.txt_request.setId(POS_2);

		player_3 = (AvatarViewChuong) findViewById(R.id.player_4);
		player_3.avatar.setOnClickListener(onPlayerClick);
		player_3.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_3.pot.btn_request.setId(POS_3);
		player_3.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_3.pot.txt_request.setId(POS_3);
		player_3.avatar.setId(POS_3);

		player_4 = (AvatarViewChuong) findViewById(R.id.player_5);
		player_4.avatar.setOnClickListener(onPlayerClick);
		player_4.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_4.pot.btn_request.setId(POS_4);
		player_4.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_4.pot.txt_request.setId(POS_4);
		player_4.avatar.setId(POS_4);

		player_5 = (AvatarViewChuong) findViewById(R.id.player_6);
		player_5.avatar.setOnClickListener(onPlayerClick);
		player_5.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_5.pot.btn_request.setId(POS_5);
		player_5.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_5.pot.txt_request.setId(POS_5);
		player_5.avatar.setId(POS_5);

		player_6 = (AvatarViewChuong) findViewById(R.id.player_7);
		player_6.avatar.setOnClickListener(onPlayerClick);
		player_6.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_6.pot.btn_request.setId(POS_6);
		player_6.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_6.pot.txt_request.setId(POS_6);
		player_6.avatar.setId(POS_6);

		player_7 = (AvatarViewChuong) findViewById(R.id.player_8);
		player_7.avatar.setOnClickListener(onPlayerClick);
		player_7.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_7.pot.btn_request.setId(POS_7);
		player_7.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_7.pot.txt_request.setId(POS_7);
		player_7.avatar.setId(POS_7);

		player_8 = (AvatarViewChuong) findViewById(R.id.player_9);
		player_8.avatar.setOnClickListener(onPlayerClick);
		player_8.pot.btn_request.setOnClickListener(onRoundBetClick);
		player_8.pot.btn_request.setId(POS_8);
		player_8.pot.txt_request.setOnClickListener(onRoundBetConfirm);
		player_8.pot.txt_request.setId(POS_8);
		player_8.avatar.setId(POS_8);
		card_moving = findViewById(R.id.card_moving);

		addNotification();

	}

	@Override
	protected void receiveData() {
		super.receiveData();

		density = getResources().getDisplayMetrics().density;
		// Card size is 49x64 dp scaled to pixels. At density 2 that is 98x128 px for both rows of
		// the local hand.
		int wCard = 49;
		int hCard = 64;
		cardsView6h.sethCard((int) (hCard * density));
		cardsView6hTmp.sethCard((int) (hCard * density));
		cardsView6h.setwCard((int) (wCard * density));
		cardsView6hTmp.setwCard((int) (wCard * density));
		boolean test = false;
		if (test) {
			Vector<Integer> vt = new Vector<Integer>();
			vt.add(1);
			vt.add(2);
			vt.add(3);
			player_0.setVisibility(View.VISIBLE);
			player_0.username.setText("tester01");
			player_0.pot.setVisibility(View.VISIBLE);
			player_0.cards.setCardVector(vt);
			player_0.cards.setVisibility(View.VISIBLE);

			player_0.pot.l1.setVisibility(View.VISIBLE);
			player_0.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_0.pot.txt_mainbet.setText("9.999.999");
			player_0.pot.txt_roundbet.setText("9.999.999");
			player_0.pot.l2.setVisibility(View.VISIBLE);
			player_0.pot.txt_roundbet.setVisibility(View.VISIBLE);

			player_1.setVisibility(View.VISIBLE);
			player_1.username.setText("tester01");
			player_1.pot.setVisibility(View.VISIBLE);
			player_1.cards.setCardVector(vt);
			player_1.pot.l1.setVisibility(View.VISIBLE);
			player_1.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_1.cards.setVisibility(View.VISIBLE);
			player_1.pot.l2.setVisibility(View.VISIBLE);
			player_1.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_1.pot.txt_mainbet.setText("9.999.999");
			player_1.pot.txt_roundbet.setText("9.999.999");

			player_2.setVisibility(View.VISIBLE);
			player_2.username.setText("tester01");
			player_2.pot.setVisibility(View.VISIBLE);
			player_2.cards.setCardVector(vt);
			player_2.pot.l1.setVisibility(View.VISIBLE);
			player_2.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_2.pot.l2.setVisibility(View.VISIBLE);
			player_2.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_2.cards.setVisibility(View.VISIBLE);
			player_2.pot.txt_mainbet.setText("9.999.999");
			player_2.pot.txt_roundbet.setText("9.999.999");

			player_3.setVisibility(View.VISIBLE);
			player_3.username.setText("tester01");
			player_3.pot.setVisibility(View.VISIBLE);
			player_3.pot.l1.setVisibility(View.VISIBLE);
			player_3.cards.setCardVector(vt);
			player_3.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_3.cards.setVisibility(View.VISIBLE);
			player_3.pot.l2.setVisibility(View.VISIBLE);
			player_3.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_3.pot.txt_mainbet.setText("9.999.999");
			player_3.pot.txt_roundbet.setText("9.999.999");

			player_4.setVisibility(View.VISIBLE);
			player_4.username.setText("tester01");
			player_4.pot.setVisibility(View.VISIBLE);
			player_4.pot.l1.setVisibility(View.VISIBLE);
			player_4.cards.setCardVector(vt);
			player_4.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_4.pot.l2.setVisibility(View.VISIBLE);
			player_4.cards.setVisibility(View.VISIBLE);
			player_4.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_4.pot.txt_mainbet.setText("9.999.999");
			player_4.pot.txt_roundbet.setText("9.999.999");

			player_5.setVisibility(View.VISIBLE);
			player_5.username.setText("tester01");
			player_5.pot.setVisibility(View.VISIBLE);
			player_5.pot.l1.setVisibility(View.VISIBLE);
			player_5.cards.setCardVector(vt);
			player_5.cards.setVisibility(View.VISIBLE);
			player_5.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_5.pot.l2.setVisibility(View.VISIBLE);
			player_5.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_5.pot.txt_mainbet.setText("9.999.999");
			player_5.pot.txt_roundbet.setText("9.999.999");

			player_6.setVisibility(View.VISIBLE);
			player_6.username.setText("tester01");
			player_6.pot.setVisibility(View.VISIBLE);
			player_6.pot.l1.setVisibility(View.VISIBLE);
			player_6.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_6.cards.setCardVector(vt);
			player_6.cards.setVisibility(View.VISIBLE);
			player_6.pot.l2.setVisibility(View.VISIBLE);
			player_6.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_6.pot.txt_mainbet.setText("9.999.999");
			player_6.pot.txt_roundbet.setText("9.999.999");

			player_7.setVisibility(View.VISIBLE);
			player_7.username.setText("tester01");
			player_7.pot.setVisibility(View.VISIBLE);
			player_7.pot.l1.setVisibility(View.VISIBLE);
			player_7.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_7.cards.setCardVector(vt);
			player_7.cards.setVisibility(View.VISIBLE);
			player_7.pot.l2.setVisibility(View.VISIBLE);
			player_7.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_7.pot.txt_mainbet.setText("9.999.999");
			player_7.pot.txt_roundbet.setText("9.999.999");

			player_8.setVisibility(View.VISIBLE);
			player_8.username.setText("tester01");
			player_8.pot.setVisibility(View.VISIBLE);
			player_8.pot.l1.setVisibility(View.VISIBLE);
			player_8.cards.setCardVector(vt);
			player_8.cards.setVisibility(View.VISIBLE);
			player_8.pot.txt_mainbet.setVisibility(View.VISIBLE);
			player_8.pot.l2.setVisibility(View.VISIBLE);
			player_8.pot.txt_roundbet.setVisibility(View.VISIBLE);
			player_8.pot.txt_mainbet.setText("9.999.999");
			player_8.pot.txt_roundbet.setText("9.999.999");


		} else {
			// Reads the table state passed by the screen that opened this one. Missing extras give
			// null players, deposit 0 and time 0.
			Intent intent = getIntent();
			if (intent != null) {
				players = intent.getParcelableExtra("players");
				dep = intent.getIntExtra("deposit", 0);
				tblName = intent.getStringExtra("tblname");

				int t = intent.getIntExtra("time", 0);
				// time packs both timers in seconds. For example, t=3015 gives TIME_BET =
				// 3015/100*1000 = 30000 ms and TIME_PLAY = 15*1000 = 15000 ms. The integer
				// division throws away the last two digits before the multiply.
				TIME_BET = t / 100 * 1000;
				TIME_PLAY = (t % 100) * 1000;
				System.out.println("BET PLAY =" + TIME_BET + "|" + TIME_PLAY + "|" + t);

			}

			// Without a player list, no seat is drawn and no avatar is loaded.
			if (players != null) {
				setTableDeposit(dep);
				setTableName(tblName);
				setBacayPlayers(true);
				isPlaying = false;
				for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).isPlaying) {
						isPlaying = true;
					}
				}
				// Joining mid-game: each playing seat gets three hidden placeholders in both rows.
				// The cards that player has already shown are then turned face up through
				// userFlipCard.
				if (isPlaying) {
					Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút", Toast.LENGTH_SHORT).show();
					setNameAfterGameStarted(players.lstBacayPlayer);
					// -1 marks a face-down slot. userFlipCard fills the first -1 slots it finds.
					Vector<Integer> v = new Vector<Integer>();
					for (int i = 0; i < 3; i++) {
						v.add(-1);
					}
					Vector<Integer> blinds = new Vector<Integer>();
					for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
						if (players.lstBacayPlayer.get(i).isPlaying) {
							System.out
									.println("SHOW CARD =" + players.lstBacayPlayer.get(i).vShowCardId.size());
							// blinds is built as flat pairs [srvposition, blind] in the layout
							// startBet expects. hasMe is false so the timer is not started and no
							// hand is cleared.
							blinds.add(players.lstBacayPlayer.get(i).srvposition);
							blinds.add(players.lstBacayPlayer.get(i).blind);
							AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer.get(i).username);
							if (ava != null) {
								System.out.println("AVAVAVAAAAV");
								ava.cardstmp.setCardVector(v);
								ava.cardstmp.setVisibility(View.VISIBLE);
								ava.cards.setCardVector(v);
								userFlipCard(players.lstBacayPlayer.get(i).username,
										players.lstBacayPlayer.get(i).vShowCardId);
							}

						}
					}

					startBet(blinds, false);

				}

				// Avatars load last, after the seat views have their table seats, including the
				// local user's seat 0.
				for (BasePlayer pl : players.lstBacayPlayer) {
					loadAvatar(pl.newposition, pl.imgAvatar, pl.gender);
				}
			}
		}
	}

	/**
	 * Picks the action bar index for the local user, matched by BemContext.instance.username. Host
	 * and no game running gives 4. Non-host with a game running gives 0. Non-host with no game
	 * gives 2 if ready, else 3. A host during a game matches no case and the bar stays as it was.
	 */
	protected void initActions() {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(BemContext.instance.username)) {
				if (players.lstBacayPlayer.get(i).isHost && !isPlaying) {
					actions.setActiveAction(4);
					break;
				}
				if (players.lstBacayPlayer.get(i).isHost == false && isPlaying == true) {
					actions.setActiveAction(0);
					break;
				}
				if (players.lstBacayPlayer.get(i).isHost == false && isPlaying == false) {
					if (players.lstBacayPlayer.get(i).isReady) {
						actions.setActiveAction(2);
						break;
					} else {
						actions.setActiveAction(3);
						break;
					}

				}
			}
		}
	}

	protected void initActionLayer() {
		// The action buttons get fixed ids and this activity as listener, so onClick can tell them
		// apart.
		actions = new ActionGroupBacayChuong(this.getBaseContext());
		btn_flip_all = actions.btn_flip_all;
		btn_flip_all.setId(BTN_FLIP_ALL);
		btn_flip_all.setOnClickListener(this);
		btn_blind = actions.btn_blind;
		btn_blind.setId(BTN_BLIND);
		btn_blind.setOnClickListener(this);
	}

	/**
	 * Returns the table seat of the first player with this username, or -1 when nobody matches.
	 */
	private int findSeatPos(String username) {
		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
		int seat_pos = -1;
		for (BacayPlayer pl : lstPlayer) {
			if (pl.username.equals(username)) {
				seat_pos = pl.newposition;
				break;
			}
		}
		return seat_pos;
	}

	/**
	 * Copies the ids into a new Vector because the Vector overload removes entries from its
	 * argument. This keeps the caller's list, such as vShowCardId, unchanged.
	 */
	private void userFlipCard(String username, ArrayList<Integer> vcid) {
		Vector v = new Vector();
		System.out.println("CARD=" + username);
		for (int i = 0; i < vcid.size(); i++) {
			v.add(vcid.get(i));
			System.out.println("CARD=" + String.valueOf(vcid.get(i)));
		}
		userFlipCard(username, v);
	}

	/**
	 * Turns face up the given card ids for an opponent seat. Seat 0 and unknown usernames return
	 * early. Ids already present in the seat's face row are dropped first. Each remaining id takes
	 * the first slot still holding -1 and posts (seat, slot) to hdl. For example, with a face row
	 * of [-1,-1,-1], a call with [12,30] fills slots 0 and 1, and a later call with [12,30,45]
	 * only places 45 in slot 2. Ids left over when no -1 slot remains are not shown.
	 */
	private void userFlipCard(String username, Vector vcid) {
		int pos = findSeatPos(username);
		CardsView lstCardViewTmp = null;
		CardsView lstCardView = null;
		switch (pos) {
		case POS_1:
			lstCardViewTmp = player_1.cardstmp;
			lstCardView = player_1.cards;
			break;
		case POS_2:
			lstCardViewTmp = player_2.cardstmp;
			lstCardView = player_2.cards;
			break;
		case POS_3:
			lstCardViewTmp = player_3.cardstmp;
			lstCardView = player_3.cards;
			break;
		case POS_4:
			lstCardViewTmp = player_4.cardstmp;
			lstCardView = player_4.cards;
			break;
		case POS_5:
			lstCardViewTmp = player_5.cardstmp;
			lstCardView = player_5.cards;
			break;
		case POS_6:
			lstCardViewTmp = player_6.cardstmp;
			lstCardView = player_6.cards;
			break;
		case POS_7:
			lstCardViewTmp = player_7.cardstmp;
			lstCardView = player_7.cards;
			break;
		case POS_8:
			lstCardViewTmp = player_8.cardstmp;
			lstCardView = player_8.cards;
			break;
		}
		if (lstCardView == null) {
			return;
		}
		int numCard = vcid.size();
		if (numCard == 0) {
			return;
		}

		// Walks backwards so that removing index i does not shift the entries still to be checked.
		for (int i = numCard - 1; i >= 0; i--) {
			ArrayList<CardView> lst = lstCardViewTmp.getCards();
			for (int j = 0; j < lst.size(); j++) {
				if ((Integer) vcid.elementAt(i) == lst.get(j).getCardId()) {
					vcid.remove(i);
					break;
				}
			}
		}

		for (int i = 0; i < vcid.size(); i++) {
			int cardId = (Integer) vcid.get(i);
			ArrayList<CardView> lst = lstCardViewTmp.getCards();
			for (int j = 0; j < lst.size(); j++) {
				if (lst.get(j).getCardId() == -1) {
					lst.get(j).setCardId(cardId);
					Message msg = hdl.obtainMessage(pos, j);
					hdl.sendMessage(msg);
					break;
				}
			}
		}
		return;

	}

	/**
	 * Writes the amount into the deposit label and, while it is visible, calls getPoint for the
	 * matching player.
	 */
	protected void userDeposit(String username, int deposit, boolean back) {
		int[] local = new int[2];
		this.deposit.getLocationInWindow(local);
		Point p1 = new Point(local[0], local[1]);

		this.deposit.setText(Util.formatCurrency(deposit));

		if (this.deposit.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).username.equals(username)) {
					getPoint((List) players.lstBacayPlayer, players.lstBacayPlayer.get(i).username);
				}
			}
		}

	}


	/**
	 * Starts the betting phase. blinds holds flat pairs [server seat, amount]; for example,
	 * [2,500,5,1000] puts 500 on server seat 2 and 1000 on seat 5, and a trailing odd element is
	 * ignored. hasMe is true for a live start: it starts the TIME_BET countdown, clears every
	 * hand, and shows request buttons on other non-host seats. It is false for a mid-game join,
	 * where timer and cards are left alone. Every player's hasRoundBet is cleared at the start.
	 */
	protected void startBet(Vector<Integer> blinds, boolean hasMe) {
		meIsPlaying = true;
		if (hasMe) {
			time.setTime(TIME_BET);
			time.setTypeTxt("Đặt tiền");
			time.setVisibility(View.VISIBLE);
			time.startTimeRun();
			bgr_round_time.setVisibility(View.VISIBLE);
		}
		setNameAfterGameStarted(players.lstBacayPlayer);
		actions.setActiveAction(0);
		cardsView6h.setCardVector(new Vector<Integer>());
		cardsView6hTmp.setCardVector(new Vector<Integer>());
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			players.lstBacayPlayer.get(i).hasRoundBet = false;
			AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer.get(i).username);
			if (ava != null) {
				ava.pot.l1.setVisibility(View.INVISIBLE);
				ava.pot.l2.setVisibility(View.INVISIBLE);
			}
		}

		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(me)) {
				if (!players.lstBacayPlayer.get(i).isHost && players.lstBacayPlayer.get(i).isPlaying) {
					// A non-host local player who is playing gets action 1; every other case gets
					// action 0.
					actions.setActiveAction(1);
				} else {
					actions.setActiveAction(0);
				}

			}

			AvatarViewChuong avac = getAvaPlayer(players.lstBacayPlayer.get(i).newposition);
			if (avac != null && hasMe) {
				avac.cards.setCardVector(new Vector<Integer>());
				avac.cardstmp.setCardVector(new Vector<Integer>());
				if (!players.lstBacayPlayer.get(i).username.equals(me)
						&& players.lstBacayPlayer.get(i).isHost == false) {

					System.out.println("START BET =" + players.lstBacayPlayer.get(i).username);
					avac.pot.setVisibility(View.VISIBLE);
					avac.pot.btn_request.setVisibility(View.VISIBLE);

					avac.pot.l2.setVisibility(View.INVISIBLE);
					avac.pot.txt_request.setVisibility(View.INVISIBLE);

				}
			}
		}

		for (int i = 0; i < blinds.size() / 2; i++) {
			// The server seat in each pair is matched against position to find the username.
			String name = getUserNameSrvPos(blinds.get(i * 2));

			AvatarViewChuong ava = getAvaPlayer(name);
			if (ava != null) {
				int[] l1 = new int[2];
				ava.money.getLocationInWindow(l1);

				int[] l2 = new int[2];
				ava.pot.l1.setVisibility(View.INVISIBLE);
				ava.pot.img_MainBet.getLocationInWindow(l2);
				System.out.println("LOCATION =" + l2[0] + "|" + l2[1]);
				// A red chip flies from the seat's balance label to its main-bet chip, and l1 is
				// revealed when the flight ends.
				flyCoin(CHIP_RED, l1[0], l2[0], l1[1], l2[1], ava.pot.l1);
				ava.pot.setVisibility(View.VISIBLE);
				ava.pot.txt_mainbet.setVisibility(View.VISIBLE);
				ava.pot.txt_mainbet.setText(Util.formatCurrency(blinds.get(i * 2 + 1)));
			}

		}

		// A host cannot request round bets, so once the local user is host every request button is
		// hidden.
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).isHost && players.lstBacayPlayer.get(i).username.equals(me)) {
				for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
					AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer.get(j).username);
					if (ava != null) {
						ava.pot.btn_request.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Shows on the seat at server position index (matched against position) the request text with
	 * the proposed round bet. The request stays there until a tap on it runs onRoundBetConfirm.
	 */
	protected void bettingRound(int index, int deposit) {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).position == index) {
				AvatarViewChuong avc = getAvaPlayer(players.lstBacayPlayer.get(i).username);

				if (avc != null) {
					avc.pot.setVisibility(View.VISIBLE);
					avc.pot.btn_request.setVisibility(View.INVISIBLE);
					avc.pot.l1.setVisibility(View.INVISIBLE);
					avc.pot.l2.setVisibility(View.INVISIBLE);
					avc.pot.txt_request.setVisibility(View.VISIBLE);
					avc.pot.txt_request.setText(" Cược biên \n " + Util.formatCurrency(deposit) + "?");
				}
			}
		}

	}

	/**
	 * Shows a main bet for the player at server position index. The seat is skipped while its
	 * round-bet request text is visible.
	 */
	protected void setUserDeposit(int index, int deposit) {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).position == index) {
				AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer.get(i).newposition);
				if (ava != null && ava.pot.txt_request.getVisibility() != View.VISIBLE) {
					int[] l1 = new int[2];
					ava.money.getLocationInWindow(l1);

					int[] l2 = new int[2];
					ava.pot.l1.getLocationInWindow(l2);
					flyCoin(CHIP_RED, l1[0], l2[0], l1[1], l2[1], ava.pot.l1);
					ava.pot.l1.setVisibility(View.VISIBLE);
					ava.pot.txt_mainbet.setVisibility(View.VISIBLE);
					ava.pot.txt_mainbet.setText(Util.formatCurrency(deposit));
				}

			}
		}
	}

	/**
	 * Marks the round bet at server seat index as accepted, matched against srvposition, and posts
	 * a chat bubble. hasRoundBet keeps the round-bet row visible when GAME_STARTED_RECEIVED hides
	 * the others. The main-bet row is restored only on seats without a visible host star. The chip
	 * turns blue, replacing the clock icon set by showDialogRoundBetting.
	 */
	protected void confirmRoundBet(int index, int deposit) {
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).srvposition == index) {
				players.lstBacayPlayer.get(i).hasRoundBet = true;
			}
		}
		for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
			if (players.lstBacayPlayer.get(j).srvposition == index) {
				addChat(players.lstBacayPlayer.get(j).newposition, "Đồng ý cược biên");
			}
		}

		AvatarViewChuong av = getAvaPlayerFromSrvPos(index);
		if (av != null) {
			av.pot.btn_request.setVisibility(View.INVISIBLE);
			av.pot.setVisibility(View.VISIBLE);
			av.pot.l2.setVisibility(View.VISIBLE);
			if (av.star.getVisibility() != View.VISIBLE) {
				av.pot.l1.setVisibility(View.VISIBLE);
				av.pot.txt_mainbet.setVisibility(View.VISIBLE);
			}
			av.pot.img_RoundBet.setBackgroundResource(R.drawable.chip_blue);
			av.pot.txt_roundbet.setVisibility(View.VISIBLE);
			av.pot.txt_roundbet.setText(Util.formatCurrency(deposit));
			av.pot.txt_request.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns the srvposition of the last player with that username, or 0 when none matches. An
	 * unknown name therefore maps to server seat 0 and no exception is thrown here.
	 */
	@Override
	public int getServerPosFromUsername(String username) throws Exception {
		int pos = 0;
		List<BacayPlayer> lstPlayer = this.players.lstBacayPlayer;
		for (int i = 0; i < lstPlayer.size(); i++) {
			BacayPlayer tmpPlayer = lstPlayer.get(i);
			if (tmpPlayer.username.equals(username)) {
				pos = tmpPlayer.srvposition;
			}
		}
		return pos;
	}

	@Override
	public void dispatchEvent(KEvent event) {
		// Arguments are cast by index for each event type, so a payload with other types throws
		// ClassCastException here.
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {
		case KEvent.UPDATE_BALANCE:
			player_0.money.setText(Util.formatCurrency(BemContext.instance.balance));
			break;
		case KEvent.BACAY_NEW_DEPOSIT_RECEIVED:
			// Arguments are [server position, amount], and the same layout is used by the two
			// round-bet events below.
			int id = (Integer) args[0];
			int de = (Integer) args[1];
			setUserDeposit(id, de);
			break;
		case KEvent.BACAY_CHUONG_CONFIRM_ROUND_BET:
			id = (Integer) args[0];
			de = (Integer) args[1];
			confirmRoundBet(id, de);
			break;
		case KEvent.BACAY_CHUONG_ROUND_BET:
			id = (Integer) args[0];
			de = (Integer) args[1];
			bettingRound(id, de);
			break;
		case KEvent.BACAY_CHUONG_START_BET:
			Vector<Integer> blinds = (Vector<Integer>) args[0];
			// Every player is marked playing and not ready before startBet and the later deal,
			// because both read these flags.
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				players.lstBacayPlayer.get(i).isPlaying = true;
				players.lstBacayPlayer.get(i).isReady = false;
			}
			startBet(blinds, true);
			break;
		case KEvent.BACAY_SHOW_ALL:

			// The string list holds one username per user. The int list holds four values per user
			// in the same order: points, then three card ids. With two users it holds 8 ints, and
			// the second user's values sit at indexes 4 to 7.
			CommonVectorValue c = (CommonVectorValue) event.getArgs()[0];
			Vector vi_t = c.getLstIntValue();
			Vector vs = c.getLstStringValue();
			int users = vs.size();
			for (int i = 0; i < users; i++) {
				String name = (String) vs.get(i);
				int point = (Integer) vi_t.get(i * 4);
				int card1 = (Integer) vi_t.get(i * 4 + 1);
				int card2 = (Integer) vi_t.get(i * 4 + 2);
				int card3 = (Integer) vi_t.get(i * 4 + 3);
				Vector<Integer> vt = new Vector<Integer>();
				vt.add(card1);
				vt.add(card2);
				vt.add(card3);
				// The local user's hand already holds its faces, so only the remaining backs are
				// flipped. Other users go through userFlipCard.
				if (name.equals(me)) {
					for (int j = 0; j < cardsView6h.getCards().size(); j++) {
						if (cardsView6h.getCards().get(j).getVisibility() == View.VISIBLE) {
							applyRotation(0, 90, j, cardsView6h, cardsView6hTmp);
						}
					}
					actions.setActiveAction(0);
				} else {
					userFlipCard(name, vt);
				}

				for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
					if (name.equals(players.lstBacayPlayer.get(j).username)) {
						// Points are written on the base-class views chosen by table seat cases 0,
						// 3, 6 and 9.
						int pos = players.lstBacayPlayer.get(j).newposition;
						switch (pos) {
						case POS_0:
							player_12h.username.setText(point + " điểm");
							player_12h.username.setTextColor(Color.YELLOW);
							break;
						case POS_3:
							player_3h.username.setText(point + " điểm");
							player_3h.username.setTextColor(Color.YELLOW);
							break;
						case POS_6:
							player_6h.username.setText(point + " điểm");
							player_6h.username.setTextColor(Color.YELLOW);
							break;
						case 9:
							player_9h.username.setText(point + " điểm");
							player_9h.username.setTextColor(Color.YELLOW);
							break;
						}
					}
				}
			}
			break;
		case KEvent.BACAY_FLIP_RECEIVED:
			args = event.getArgs();
			String username = (String) args[0];
			Vector vCId1 = (Vector) args[1];
			// A three-card flip echoed back for the local user ends that user's flipping actions.
			if (vCId1.size() == 3 && username.equals(me)) {
				actions.setActiveAction(0);
			}

			Vector<Integer> vi1 = new Vector<Integer>();
			for (int i = 0; i < vCId1.size(); i++) {
				int c1 = (Integer) vCId1.get(i);
				vi1.add(c1);
			}
			userFlipCard(username, vi1);
			break;
		case KEvent.GAME_TINH_DIEM:
			// Arguments are [results, username of the new host or null]. ketqua runs first and
			// reads the pre-result host.
			Vector<BacayResult> vResult = (Vector<BacayResult>) event.getArgs()[0];
			String newhost = (String) event.getArgs()[1];
			ketqua(vResult, newhost);
			actions.setActiveAction(0);
			winUser = "";

			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				players.lstBacayPlayer.get(i).isPlaying = false;
			}

			// Other players' final cards are revealed from the results. The local user's remaining
			// backs are flipped from the faces already held.
			for (int i = 0; i < vResult.size(); i++) {
				if (!vResult.get(i).username.equals(me)) {
					userFlipCard(vResult.get(i).username, vResult.get(i).vCardId);
				}

			}

			for (int i = 0; i < cardsView6h.getCards().size(); i++) {
				if (cardsView6h.getCards().get(i).getVisibility() == View.VISIBLE) {
					applyRotation(0, 90, i, cardsView6h, cardsView6hTmp);
				}
			}

			break;
		case KEvent.GAME_STARTED_RECEIVED:
			// Switches the ring from the bet timer to the flip timer. The ring stays invisible
			// until handler3 receives -1 at the end of the dealing animation.
			bgr_round_time.setVisibility(View.GONE);
			time.stopTimeRun();
			time.setTypeTxt("Lật bài");
			time.setVisibility(View.INVISIBLE);
			time.setTime(TIME_PLAY);
			time.startTimeRun();

			flipped_number = 0;

			hideLoading();
			setNameAfterGameStarted(players.lstBacayPlayer);
			// setMyCards has to follow setNameAfterGameStarted and come before the pot cleanup,
			// because it creates the card rows that the deal animates.
			Vector<Integer> vCardId = (Vector<Integer>) event.getArgs()[0];
			setMyCards(vCardId, true, (List) players.lstBacayPlayer);
			isPlaying = true;
			actions.setActiveAction(5);
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				AvatarViewChuong ava = getAvaPlayer(players.lstBacayPlayer.get(i).username);
				if (ava != null) {
					ava.pot.btn_request.setVisibility(View.INVISIBLE);
					ava.pot.txt_request.setVisibility(View.INVISIBLE);
					// Round-bet rows stay visible only for players whose round bet was confirmed.
					if (players.lstBacayPlayer.get(i).hasRoundBet == false) {
						ava.pot.l2.setVisibility(View.INVISIBLE);
					}
					if (players.lstBacayPlayer.get(i).username.equals(me) == false
							&& players.lstBacayPlayer.get(i).isHost == false) {
						ava.pot.txt_mainbet.setVisibility(View.VISIBLE);
						ava.pot.l1.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case KEvent.TABLE_LEAVE:
			// Arguments are [kicked flag as 1 or 0, server seat of the leaver, server seat of the
			// host]. The local hostTable hides the field, and the field is updated only when the
			// host seat is found.
			args = event.getArgs();
			String userLeave = getUserNameSrvPos((Integer) args[1]);

			String hostTable = getUserNameSrvPos((Integer) args[2]);
			if (hostTable != null) {
				this.hostTable = hostTable;
			}

			boolean kicked = ((Integer) args[0]) == 1 ? true : false;
			if ((userLeave == null) == false) {
				// When the local user leaves, a kick shows one of two toasts depending on whether
				// the user was host. A voluntary leave refreshes the balance instead. Either way
				// the screen returns to the previous activity.
				if (userLeave.equals(me)) {
					if (kicked) {
						if (me.equals(hostTable)) {
							Toast.makeText(
									this,
									"Bạn bị kick vì sau 30s không bắt đầu bàn chơi khi mọi người đã sẵn sàng ",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(this, "Bạn bị kick khỏi bàn", Toast.LENGTH_LONG).show();
						}
					} else {
						BemContext.instance.session.updateBalance();
					}
					back2Activity();
				} else {
					if ((userLeave.equals(me)) == false) {
						if (kicked) {
							Toast.makeText(this, userLeave + " bị kick khỏi bàn", Toast.LENGTH_LONG).show();
						}

						// For another player leaving, the entry is removed, the seat is reset, and
						// the host flag and star are applied to the reported host. The action bar
						// is updated when that host is the local user.
						int posUserLeave = -1;
						for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
							if (players.lstBacayPlayer.get(i).username.equals(userLeave)) {
								posUserLeave = players.lstBacayPlayer.get(i).newposition;
								players.lstBacayPlayer.remove(i);
							}
						}
						leaveUser(posUserLeave);

						for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
							if (players.lstBacayPlayer.get(i).username.equals(hostTable)) {
								players.lstBacayPlayer.get(i).isHost = true;
							}
						}
						resetHost((List) players.lstBacayPlayer, hostTable);

						if (me.equals(hostTable)) {
							if (isPlaying && currentTurn.equals(me)) {
								actions.setActiveAction(5);
							}
							if (isPlaying == false) {
								actions.setActiveAction(4);
							}

						}
					}
				}
			}
			// When a player other than the local user leaves and only one player remains, seat 0's
			// card rows are cleared and names are restored.
			if (players.lstBacayPlayer.size() == 1) {
				if (me.equals(userLeave) == false) {
					player_0.cards.setCardVector(new Vector<Integer>());
					player_0.cardstmp.setCardVector(new Vector<Integer>());
					setNameAfterGameStarted(players.lstBacayPlayer);
				}
			}
			break;
		case KEvent.CHAT_RECEIVED:
			// Messages from usernames not at the table are ignored. Known senders get a bubble at
			// their seat and a log entry under their screen name.
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
			for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).username.equals(chatMsg.username)) {
					addChat(players.lstBacayPlayer.get(i).newposition, chatMsg.message);
					mChatAdapter.myArray.add(new ChatMessage(players.lstBacayPlayer.get(i).screen_name,
							chatMsg.message));
					mChatAdapter.notifyDataSetChanged();
				}
			}
			break;
		case KEvent.TABLE_JOIN:
			// Newcomers are marked not playing so they are not dealt into a running hand.
			// add_player gives them table seats from the rotation already in use, before the
			// non-reset redraw.
			BacayPlayer[] pls = (BacayPlayer[]) args[0];
			for (int i = 0; i < pls.length; i++) {
				pls[i].isPlaying = false;
			}
			add_player(pls, (List) players.lstBacayPlayer);
			setBacayPlayers(false);
			for (BasePlayer pl : pls) {
				loadAvatar(pl.newposition, pl.imgAvatar, pl.gender);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Flips card stt of the back row cv around its own centre. For example, a 98x128 px card turns
	 * around (49.0, 64.0). The turn takes 200 ms and holds its end frame. DisplayNextView receives
	 * the back and face cards at the same index, so both rows need at least stt+1 cards or get()
	 * throws IndexOutOfBoundsException.
	 */
	private void applyRotation(float start, float end, int stt, CardsView cv, CardsView cvin) {
		final float centerX = cv.getwCard() / 2.0f;
		final float centerY = cv.gethCard() / 2.0f;
		Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
		rotation.setDuration(200);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(true, cv.getCards().get(stt), cvin.getCards().get(stt)));
		cv.getCards().get(stt).startAnimation(rotation);
	}

	@Override
	public void setMyCards(Vector<Integer> vCardId, boolean chiabai, List<BasePlayer> lst) {

		// Placeholder row of the same length as the dealt hand, with every slot -1 so it shows
		// card backs.
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < vCardId.size(); i++) {
			v.add(-1);
		}

		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(me)) {
				if (players.lstBacayPlayer.get(i).isPlaying) {
					// The local back row is filled before chiabai, because chiabai and handler3
					// index into its cards.
					cardsView6h.setCardVector(v);
				}
			}
		}

		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).isPlaying && players.lstBacayPlayer.get(i).username.equals(me) == false) {
				AvatarViewChuong ava = null;
				switch (players.lstBacayPlayer.get(i).newposition) {
				// Only seats 1 to 8 are handled, so the local user's seat 0 never gets opponent
				// rows.
				case 1:
					ava = player_1;
					break;
				case 2:
					ava = player_2;
					break;
				case 3:
					ava = player_3;
					break;
				case 4:
					ava = player_4;
					break;
				case 5:
					ava = player_5;
					break;
				case 6:
					ava = player_6;
					break;
				case 7:
					ava = player_7;
					break;
				case 8:
					ava = player_8;
					break;
				}
				System.out.println("SET MY CARDS=" + ava + "|" + players.lstBacayPlayer.get(i).username);

				if (ava != null) {
					ava.cardstmp.setCardVector(v);
					ava.cards.setCardVector(v);
					ava.cards.setVisibility(View.VISIBLE);

					ava.pot.btn_request.setVisibility(View.INVISIBLE);
					// The opponent face row is made visible but every card in it is hidden. A face
					// appears only when hdl turns that slot.
					for (int j = 0; j < ava.cardstmp.getCards().size(); j++) {
						ava.cardstmp.getCards().get(j).setVisibility(View.INVISIBLE);
					}
					ava.cardstmp.setVisibility(View.VISIBLE);
				}
			}
		}

		if (chiabai) {
			chiabai(vCardId, lst);
		}

		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(me)) {
				if (players.lstBacayPlayer.get(i).isPlaying) {
					// The local face row gets the real ids with each card hidden. The loop bound
					// uses the back row, which was given the same length.
					cardsView6hTmp.setCardVector(vCardId);
					for (int j = 0; j < cardsView6h.getCards().size(); j++) {
						cardsView6hTmp.getCards().get(j).setVisibility(View.INVISIBLE);
					}
					cardsView6hTmp.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Animates dealing of the local hand. The backs are hidden first and shown again as each
	 * flying card lands. A background thread only sleeps and posts messages; handler3 does all
	 * view work on the main thread. For a three-card hand it posts indexes 0 to 2 at 100 ms steps,
	 * then -1 after another 300 ms, about 600 ms in total.
	 */
	@Override
	public void chiabai(Vector<Integer> vCardId, List<BasePlayer> lst) {
		
		for (int j = 0; j < lst.size(); j++) {
			if (lst.get(j).isPlaying) {
				if (lst.get(j).username.equals(me)) {
					for (int i = 0; i < vCardId.size(); i++) {
						cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		// Temporary views such as the flying host star are cleared before dealing.
		for (int i = 0; i < views.size(); i++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(cardsView6h.getwCard(),
				cardsView6h.gethCard());
		// The moving card starts centred on the table.
		param.leftMargin = (table.getWidth() - cardsView6h.getwCard()) / 2;
		param.topMargin = (table.getHeight() - cardsView6h.gethCard()) / 2;
		card_moving.setLayoutParams(param);
		card_moving.setBackgroundResource(R.drawable.card_back);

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
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = handler3.obtainMessage(-1);
				handler3.sendMessage(msg);

			}
		};

		thread.start();


	}

	/**
	 * Chip colours that flyCoin maps to drawables.
	 */
	final int CHIP_RED = 1;
	final int CHIP_BLUE = 2;
	final int CHIP_YEALLOW = 3;
	/**
	 * Receives the dealing steps from chiabai. what == -1 reveals the timer ring and its
	 * background. Otherwise what is the card index and obj the target, where only POS_6H is
	 * handled. The card flies from the table centre to that card's window location through
	 * transitionAddView. For any other obj the target stays (0,0).
	 */
	Handler handler3 = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int k = msg.what;
			if (k == -1) {
				time.setVisibility(View.VISIBLE);
				bgr_round_time.setVisibility(View.VISIBLE);
			} else {
				int p = (Integer) msg.obj;
				int[] loc = new int[2];

				int x = 0, y = 0;
				x = (table.getWidth() - cardsView6h.getwCard()) / 2;
				y = (table.getHeight() - cardsView6h.gethCard()) / 2;
				int sx = 0, sy = 0;
				switch (p) {
				case POS_6H:
					cardsView6h.getCards().get(k).getLocationInWindow(loc);
					sx = loc[0];
					sy = loc[1];
					break;

				}

				transitionAddView(x, y, sx, sy, cardsView6h.getCards().get(k), k, p);

			}
		}

	};


	/**
	 * Stores the new ready flag. Seats are redrawn unless the action bar is at 1. For the local
	 * user the action bar is recalculated first and the seats are redrawn again.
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
	public void backActivity(View v) {
		back2Activity();
	}

	@Override
	protected boolean onKeyBack() {
		super.onKeyBack();
		// Returns true whatever the base class does, so the key counts as handled.
		return true;
	}

	@Override
	public void leaveUser(int pos) {

		System.out.println("POS LEAVE=" + pos);
		AvatarViewChuong avatar = null;
		switch (pos) {
		case POS_0:
			avatar = player_0;
			break;
		case POS_1:
			avatar = player_1;
			break;
		case POS_2:
			avatar = player_2;
			break;
		case POS_3:
			avatar = player_3;
			break;
		case POS_4:
			avatar = player_4;
			break;
		case POS_5:
			avatar = player_5;
			break;
		case POS_6:
			avatar = player_6;
			break;
		case POS_7:
			avatar = player_7;
			break;
		case POS_8:
			avatar = player_8;
			break;
		}

		if (avatar != null) {
			avatar.setVip(pos, 0);

			avatar.avatar.setBackgroundResource(R.drawable.user_invite);
			avatar.realAvatar.setBackgroundDrawable(null);
			avatar.realAvatar.setVisibility(View.INVISIBLE);
			avatar.avatar.setVisibility(View.VISIBLE);
			avatar.star.setVisibility(View.INVISIBLE);
			avatar.pot.setVisibility(View.INVISIBLE);
			avatar.pot.l1.setVisibility(View.INVISIBLE);
			avatar.pot.l2.setVisibility(View.INVISIBLE);
			avatar.money.setText("");
			avatar.username.setText("");
			avatar.cards.setCardArr(new Vector<Integer>());
			avatar.cardsback.setCardArr(new Vector<Integer>());
			avatar.cardstmp.setCardArr(new Vector<Integer>());
		}

	}

	@Override
	public void showPlayer(int pos, String username, int balance, boolean isPlaying,
			boolean isHost,
			boolean isReady, int quiter) {
		AvatarViewChuong avatar = null;
		switch (pos) {
		case POS_0:
			avatar = player_0;
			break;
		case POS_1:
			avatar = player_1;
			break;
		case POS_2:
			avatar = player_2;
			break;
		case POS_3:
			avatar = player_3;
			break;
		case POS_4:
			avatar = player_4;
			break;
		case POS_5:
			avatar = player_5;
			break;
		case POS_6:
			avatar = player_6;
			break;
		case POS_7:
			avatar = player_7;
			break;
		case POS_8:
			avatar = player_8;
			break;
		}

		if (avatar != null) {
			avatar.setVisibility(View.VISIBLE);
			avatar.avatar.setBackgroundResource(R.drawable.user_non_avatar);
			avatar.username.setTextColor(Color.WHITE);
			avatar.username.setText(username);
			avatar.money.setText(Util.formatCurrency(balance));

			avatar.star.setVisibility(View.INVISIBLE);
			avatar.setVip(pos, quiter);
			if (isHost) {
				avatar.star.setVisibility(View.VISIBLE);
			} else if (isReady && !this.isPlaying) {
				avatar.username.setTextColor(Color.YELLOW);
				avatar.username.setText(TXT_READY);
			}
		}

	}

	@Override
	public void resetPlayers() {

		if (BemContext.instance.myavatar != null) {
			player_0.realAvatar.setImageDrawable(BemContext.instance.myavatar);
		} else if (BemContext.instance.gender != 1) {
			player_0.realAvatar.setImageResource(R.drawable.ava_mini_girl);
		}

		player_1.avatar.setBackgroundResource(R.drawable.user_invite);
		player_1.star.setVisibility(View.INVISIBLE);
		player_1.pot.setVisibility(View.INVISIBLE);
		player_1.money.setText("");
		player_1.username.setText("");
		player_1.cards.setCardArr(new Vector<Integer>());
		player_1.cardsback.setCardArr(new Vector<Integer>());
		player_1.cardstmp.setCardArr(new Vector<Integer>());

		player_2.avatar.setBackgroundResource(R.drawable.user_invite);
		player_2.star.setVisibility(View.INVISIBLE);
		player_2.pot.setVisibility(View.INVISIBLE);
		player_2.money.setText("");
		player_2.username.setText("");
		player_2.cards.setCardArr(new Vector<Integer>());
		player_2.cardsback.setCardArr(new Vector<Integer>());
		player_2.cardstmp.setCardArr(new Vector<Integer>());

		player_3.avatar.setBackgroundResource(R.drawable.user_invite);
		player_3.star.setVisibility(View.INVISIBLE);
		player_3.pot.setVisibility(View.INVISIBLE);
		player_3.money.setText("");
		player_3.username.setText("");
		player_3.cards.setCardArr(new Vector<Integer>());
		player_3.cardsback.setCardArr(new Vector<Integer>());
		player_3.cardstmp.setCardArr(new Vector<Integer>());

		player_4.avatar.setBackgroundResource(R.drawable.user_invite);
		player_4.star.setVisibility(View.INVISIBLE);
		player_4.pot.setVisibility(View.INVISIBLE);
		player_4.money.setText("");
		player_4.username.setText("");
		player_4.cards.setCardArr(new Vector<Integer>());
		player_4.cardsback.setCardArr(new Vector<Integer>());
		player_4.cardstmp.setCardArr(new Vector<Integer>());

		player_5.avatar.setBackgroundResource(R.drawable.user_invite);
		player_5.star.setVisibility(View.INVISIBLE);
		player_5.pot.setVisibility(View.INVISIBLE);
		player_5.money.setText("");
		player_5.username.setText("");
		player_5.cards.setCardArr(new Vector<Integer>());
		player_5.cardsback.setCardArr(new Vector<Integer>());
		player_5.cardstmp.setCardArr(new Vector<Integer>());

		player_6.avatar.setBackgroundResource(R.drawable.user_invite);
		player_6.star.setVisibility(View.INVISIBLE);
		player_6.pot.setVisibility(View.INVISIBLE);
		player_6.money.setText("");
		player_6.username.setText("");
		player_6.cards.setCardArr(new Vector<Integer>());
		player_6.cardsback.setCardArr(new Vector<Integer>());
		player_6.cardstmp.setCardArr(new Vector<Integer>());

		player_7.avatar.setBackgroundResource(R.drawable.user_invite);
		player_7.star.setVisibility(View.INVISIBLE);
		player_7.pot.setVisibility(View.INVISIBLE);
		player_7.money.setText("");
		player_7.username.setText("");
		player_7.cards.setCardArr(new Vector<Integer>());
		player_7.cardsback.setCardArr(new Vector<Integer>());
		player_7.cardstmp.setCardArr(new Vector<Integer>());

		player_8.avatar.setBackgroundResource(R.drawable.user_invite);
		player_8.star.setVisibility(View.INVISIBLE);
		player_8.pot.setVisibility(View.INVISIBLE);
		player_8.money.setText("");
		player_8.username.setText("");
		player_8.cards.setCardArr(new Vector<Integer>());
		player_8.cardsback.setCardArr(new Vector<Integer>());
		player_8.cardstmp.setCardArr(new Vector<Integer>());
	}

	@Override
	protected void loadAvatar(final int pos, final String urlImg, final int gender) {
		if (urlImg == null || urlImg.equals("")) {
			AvatarViewChuong avt = null;
			switch (pos) {
			case POS_0:
				avt = player_0;
				break;
			case POS_1:
				avt = player_1;
				break;
			case POS_2:
				avt = player_2;
				break;
			case POS_3:
				avt = player_3;
				break;
			case POS_4:
				avt = player_4;
				break;
			case POS_5:
				avt = player_5;
				break;
			case POS_6:
				avt = player_6;
				break;
			case POS_7:
				avt = player_7;
				break;
			case POS_8:
				avt = player_8;
				break;
			}

			avt.realAvatar.setVisibility(View.VISIBLE);
			if (gender != 1) {
				avt.setAvatarImage(getResources().getDrawable(R.drawable.ava_mini_girl));
			}
			return;
		}
		Thread thread = new Thread() {

			@Override
			public void run() {
				AvatarViewChuong avt = null;
				switch (pos) {
				case POS_0:
					avt = player_0;
					break;
				case POS_1:
					avt = player_1;
					break;
				case POS_2:
					avt = player_2;
					break;
				case POS_3:
					avt = player_3;
					break;
				case POS_4:
					avt = player_4;
					break;
				case POS_5:
					avt = player_5;
					break;
				case POS_6:
					avt = player_6;
					break;
				case POS_7:
					avt = player_7;
					break;
				case POS_8:
					avt = player_8;
					break;
				}
				KLog.log("------- Load avatar:" + urlImg);

				final Drawable d = Util.getAvatar(urlImg, avt.wRealAva, avt.hRealAva);
				if (d != null) {
					final AvatarViewChuong finalAvt = avt;
					if (avt != null) {
						GameBacayCuopChuongActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								finalAvt.realAvatar.setVisibility(View.VISIBLE);
								finalAvt.setAvatarImage(d);
							}
						});
					}

				}
			}
		};

		thread.start();

	}

	// rotate server seats so that the local player sits at table position 0
	public void convertPosSrvToPosTbl(List<? extends BasePlayer> lst) {
		// Rotation offset is the local user's server seat. If the local user is not in the list it
		// stays 0 and table seats equal server seats. Example: with the local user at server 6, a
		// player at server 2 gets 2-6 = -4, wrapped to 5.
		int xoay = 0;
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(me)) {
				xoay = lst.get(i).position;
			}
		}
		for (int i = 0; i < lst.size(); i++) {
			int p = lst.get(i).position;
			p = p - xoay;
			if (p < 0) {
				p = p + 9;
			} else if (p > 8) {
				p = p - 9;
			}
			lst.get(i).newposition = p;
		}
	}

	@Override
	public void resetHost(List<BasePlayer> lst, String username) {
		AvatarViewChuong avatar = getAvaPlayer(username);
		if (avatar != null) {

			for (int i = 0; i < lst.size(); i++) {
				if (lst.get(i).username.equals(username)) {
					lst.get(i).isHost = true;
					avatar.star.setVisibility(View.VISIBLE);
					avatar.username.setText(lst.get(i).screen_name);
					avatar.username.setTextColor(Color.WHITE);
				}
			}
		}
	}

	@Override
	public void add_player(BasePlayer[] pls, List<BasePlayer> lst) {
		for (int i = 0; i < pls.length; i++) {
			pls[i].newposition = getPosTblFromPosSrv(lst, pls[i].position);
			lst.add(pls[i]);
		}
	}

	/**
	 * Takes the rotation from the first listed player as position minus newposition and applies it
	 * modulo 9. Example: a first player at server 4 and table 0 gives offset 4, so server seat 1
	 * maps to 1-4 = -3, wrapped to 6. An empty list returns the server seat unchanged.
	 */
	public int getPosTblFromPosSrv(List<BasePlayer> lst, int pos) {
		if (lst.size() != 0) {
			int xoay = lst.get(0).position - lst.get(0).newposition;
			System.out.println("XOAY=" + xoay);
			int tmppos = pos - xoay;
			if (tmppos >= 9) {
				pos = tmppos - 9;
			} else if (tmppos < 0) {
				pos = tmppos + 9;
			} else {
				pos = tmppos;
			}
		}
		return pos;

	}

	@Override
	public void setNameAfterGameStarted(List<? extends BasePlayer> lst) {
		for (int i = 0; i < lst.size(); i++) {
			AvatarViewChuong avatar = null;
			switch (lst.get(i).newposition) {
			case POS_0:
				avatar = player_0;
				break;
			case POS_1:
				avatar = player_1;
				break;
			case POS_2:
				avatar = player_2;
				break;
			case POS_3:
				avatar = player_3;
				break;
			case POS_4:
				avatar = player_4;
				break;
			case POS_5:
				avatar = player_5;
				break;
			case POS_6:
				avatar = player_6;
				break;
			case POS_7:
				avatar = player_7;
				break;
			case POS_8:
				avatar = player_8;
				break;
			}
			if (avatar != null) {
				avatar.username.setTextColor(Color.WHITE);
				avatar.username.setText(lst.get(i).screen_name);
			}
		}
	}


	protected void flyCoin(int chipcolor, int sx, int dx, int sy, int dy, final View view) {

		// A 15 dp chip is added to the table. It moves over 700 ms with acceleration at a constant
		// half opacity, then hides itself and calls onAnimEnd with view, which makes view visible.
		// The animation is started from a Handler message posted by a new thread, so it begins on
		// a later pass of the main loop, after addView.
		int width = (int) (15 * density);
		int height = (int) (15 * density);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		final ImageView im1 = new ImageView(getBaseContext());
		im1.setLayoutParams(lp);

		switch (chipcolor) {
		case CHIP_RED:
			im1.setBackgroundResource(R.drawable.chip_red);
			break;
		case CHIP_BLUE:
			im1.setBackgroundResource(R.drawable.chip_blue);
			break;
		case CHIP_YEALLOW:
			im1.setBackgroundResource(R.drawable.chip_fly_1);
			break;
		}
		table.addView(im1);

		final AnimationSet as = new AnimationSet(true);
		AlphaAnimation aa = new AlphaAnimation(0.5f, 0.5f);
		aa.setDuration(700);
		as.addAnimation(aa);

		TranslateAnimation ta = new TranslateAnimation(sx, dx, sy, dy);
		ta.setInterpolator(new AccelerateInterpolator());
		ta.setDuration(700);
		as.addAnimation(ta);

		TranslateAnimation ta2 = new TranslateAnimation(sx, dx, sy, dy);
		ta2.setDuration(700);


		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					im1.startAnimation(as);
					as.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							im1.setVisibility(View.GONE);
							onAnimEnd.onAnimationEnd(view);
						}
					});
					break;
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Returns the username of the first player whose position equals pos, or null when nobody
	 * matches.
	 */
	protected String getUserNameSrvPos(int pos) {
		String name = null;
		for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).position == pos) {
				name = players.lstBacayPlayer.get(i).username;
				break;
			}
		}
		return name;
	}

	/**
	 * Round-bet dialog for the player at server position pos. The maximum is capped at
	 * BemConfig.maxBet before the slider gets its range. Set sends the amount, shows a clock icon
	 * and the amount on that seat's round-bet row, and posts a waiting bubble. The blue chip
	 * replaces the clock once confirmRoundBet arrives. Close only dismisses. Both buttons release
	 * the dialog's drawables.
	 */
	public void showDialogRoundBetting(int min, int max, final int pos) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);
		dialog.show();
		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);

		close.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});

		final SliderDatTienView slider = (SliderDatTienView) dialog.findViewById(R.id.slider_datien);
		if (max > BemConfig.maxBet) {
			max = BemConfig.maxBet;
		}
		slider.setMinMaxBlind(min, max);
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				String dep = slider.currentBlind + "";

				if (!dep.equals("")) {
					int deposit = Integer.valueOf(dep);
					BemContext.instance.session.betRound(pos, deposit);
					for (int i = 0; i < players.lstBacayPlayer.size(); i++) {
						// The seat view is found by matching position, while the bubble goes to
						// the player whose srvposition equals pos.
						if (players.lstBacayPlayer.get(i).position == pos) {
							AvatarViewChuong avc = getAvaPlayer(players.lstBacayPlayer.get(i).newposition);
							if (avc != null) {
								for (int j = 0; j < players.lstBacayPlayer.size(); j++) {
									if (players.lstBacayPlayer.get(j).srvposition == pos) {
										addChat(players.lstBacayPlayer.get(j).newposition, "Mình đang suy nghĩ");
									}
								}
								avc.pot.btn_request.setVisibility(View.INVISIBLE);
								avc.pot.txt_roundbet.setText(Util.formatCurrency(deposit));
								avc.pot.img_RoundBet.setVisibility(View.VISIBLE);
								avc.pot.img_RoundBet.setBackgroundResource(R.drawable.icon_clock);
								avc.pot.l2.setVisibility(View.VISIBLE);
								avc.pot.txt_roundbet.setText(Util.formatCurrency(deposit));
							}
						}
					}

				}
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});
	}

	/**
	 * Same dialog and slider as the round bet, but Set sends the amount as the player's own
	 * deposit through setDeposite.
	 */
	public void showDialogBet(int min, int max) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_set_blind_new);
		dialog.show();
		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);

		close.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});

		final SliderDatTienView slider = (SliderDatTienView) dialog.findViewById(R.id.slider_datien);
		if (max > BemConfig.maxBet) {
			max = BemConfig.maxBet;
		}
		slider.setMinMaxBlind(min, max);
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new Button.OnClickListener() {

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

	@Override
	public void addChat(final int pos, String chat) {
		// Bubbles whose fade has finished are taken off the table and out of viewchat before a new
		// one is added.
		for (int i = 0; i < viewdonechat.size(); i++) {
			table.removeView(viewdonechat.get(i));
			viewchat.remove(viewdonechat.get(i));
		}

		final TextView cv = new TextView(getBaseContext());
		cv.setBackgroundResource(R.drawable.chat_bubble);
		cv.setTextColor(Color.BLACK);
		cv.setText(chat);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		viewchat.add(cv);
		int[] local = new int[2];
		switch (pos) {
		case POS_0:
			player_0.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_1:
			player_1.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_2:
			player_2.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_3:
			player_3.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_4:
			player_4.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_5:
			player_5.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_6:
			player_6.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_7:
			player_7.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		case POS_8:
			player_8.avatar.getLocationInWindow(local);
			layoutParams.topMargin = local[1];
			layoutParams.leftMargin = local[0];
			break;
		}

		// A (0,0) location, which happens for a pos outside 0..8, hides the new bubble and never
		// adds it to the table.
		if (layoutParams.leftMargin == 0 && layoutParams.topMargin == 0) {
			cv.setVisibility(View.GONE);
		} else {
			table.addView(viewchat.get(viewchat.size() - 1), layoutParams);
			// The bubble fades for 3 s, then is hidden and queued in viewdonechat so the next call
			// removes it.
			AlphaAnimation aa = new AlphaAnimation(0, 255);
			aa.setDuration(3000);
			cv.startAnimation(aa);

			aa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					cv.setVisibility(View.GONE);
					viewdonechat.add(cv);

				}
			});
		}

	}

	@Override
	public void showChatInput() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.input_text_chat);
		dialog.show();

		ListView lstView = (ListView) dialog.findViewById(R.id.listViewChat);
		lstView.setAdapter(mChatAdapter);
		lstView.setStackFromBottom(true);

		final EditText edtChat = (EditText) dialog.findViewById(R.id.txt);
		edtChat.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
		if (edtChat != null) {
			edtChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					System.out.println("ACTION ID =" + actionId);
					if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND)
							&& !v.getText().toString().trim().equals("")) {
						BemContext.instance.session.sendChatMessage(v.getText().toString());
						addChat(0, v.getText().toString());
						mChatAdapter.myArray.add(new ChatMessage(BemContext.instance.screen_name, v.getText()
								.toString()));
						mChatAdapter.notifyDataSetChanged();
						edtChat.setText("");
						dialog.dismiss();
					} else {
						dialog.dismiss();
					}
					// Returning false leaves the keyboard action to the default handling.
					return false;

				}
			});

			Button send = (Button) dialog.findViewById(R.id.done);
			send.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!edtChat.getText().toString().trim().equals("")) {
						BemContext.instance.session.sendChatMessage(edtChat.getText().toString());
						addChat(0, edtChat.getText().toString());
						mChatAdapter.myArray.add(new ChatMessage(BemContext.instance.screen_name, edtChat.getText()
								.toString()));
						mChatAdapter.notifyDataSetChanged();
						edtChat.setText("");
						dialog.dismiss();
					} else {
						dialog.dismiss();
					}
				}
			});
		}

		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		InputMethodManager m = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	@Override
	public void onAnimationEnd(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean b) {
		KLog.log("--------------------- window focus changed");
	}
}
