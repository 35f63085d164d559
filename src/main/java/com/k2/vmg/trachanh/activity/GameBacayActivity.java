/*
 * Runs the four-seat card table screen, where each player gets three cards. init builds the views
 * and binds the action buttons to numeric ids. receiveData then reads the player list, deposit and
 * table name from the launching Intent and seats everyone. From then on, dispatchEvent turns each
 * server event into changes on the shared players.lstBacayPlayer list and on the avatars, deposit
 * labels and card views of each seat. Most clicks only send a request through
 * BemContext.instance.session, and the reply comes back later as an event. Dealing and remote card
 * flips are posted through the handlers handler3 and hdl, created with the activity, so their view
 * work runs on its thread.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.k2.vmg.trachanh.data.ReadyStatus;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BacayPlayer;
import com.k2.vmg.trachanh.parceableobject.BacayPlayers;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ActionGroupBacay;
import com.k2.vmg.trachanh.views.AvatarView;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;
import com.k2.vmg.trachanh.views.MyAvatarView;
import com.k2.vmg.trachanh.views.TimeLeft;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

public class GameBacayActivity extends BaseGameActivity {
	
	/**
	 * Button group built in initActionLayer, whose btn_* fields are taken over below;
	 * setActiveAction is called with states 0, 1, 2, 4, 5 and 6 across this class to choose which
	 * controls show.
	 */
	ActionGroupBacay actions;
	
	Button btn_ready_2; // nút đợi ván tiếp theo
	Button btn_blind_deposit; //cuoc 3 cây	
	/**
	 * View ids given with setId in initActionLayer so that onClick can tell the two extra buttons
	 * apart; they lie outside the 100 to 110 range declared below.
	 */
	final int BTN_READY_2 = 111;
	final int BTN_BLIND_DEPOSIT = 112;
	
	Button btn_number_player;
	Button btn_ready;
	Button btn_unready;
	Button btn_kick;
	Button btn_start;
	Button btn_done;
	Button btn_option;
	Button btn_lock;
	Button btn_flip_all;
	
	Button btn_blind;
	/**
	 * Stake of the local player, read from that player's own entry in receiveData and passed to
	 * both stake dialogs.
	 */
	int blind = 0;
	
	/**
	 * onClick switches on these ids; initActionLayer assigns READY, UNREADY, START, DONE, FLIP_ALL
	 * and OPTION to buttons of the action group.
	 */
	final int BTN_READY = 100;
	final int BTN_UNREADY = 101;
	final int BTN_KICK = 102;
	final int BTN_BLIND = 103;
	final int BTN_NUMBER_PLAYER= 104;
	final int BTN_LOCK = 105;
	final int BTN_START = 106;
	final int BTN_DONE = 107;
	final int BTN_DROP = 108;
	final int BTN_FLIP_ALL = 109;
	final int BTN_OPTION = 110;
	
	/**
	 * Each opponent seat has two views: the plain one holds face-down cards, and its _tmp twin
	 * holds the revealed cards. setMyCards fills both with -1 placeholders. userFlipCard writes
	 * real ids into the -1 slots of the _tmp view, and applyRotation turns the plain card toward
	 * the _tmp card.
	 */
	CardsView cards_3h, cards_9h, cards_12h, cards_3h_tmp, cards_9h_tmp, cards_12h_tmp;
	TextView deposit_3h, deposit_9h, deposit_12h, deposit_6h;
	
	public BacayPlayers players;
	String winUser = "";
	
	int TIME_BACAY = 15000;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
    
    @Override
    protected void onStart() {
    	super.onStart();
    	KLog.googleAnalytics(this, "Ba cây");
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);	
		switch (v.getId()) {
			// Both stake buttons open the same three-card stake dialog, starting from the current
			// blind value.
			case BTN_BLIND_DEPOSIT:
			case BTN_BLIND:
				showDialogSetBlind3cay(blind);
				break;
			case BTN_KICK:
				showDialogKick(players.lstBacayPlayer);				
				break;
			case BTN_LOCK:
				showDialogSetPassword();				
				break;
			case BTN_NUMBER_PLAYER:
				showDialogSetNumberPlayer();				
				break;
			// All three ready buttons send the same toggle request; the loading indicator shown
			// here is hidden when READY_STATUS_RECEIVED arrives in dispatchEvent.
			case BTN_READY:
			case BTN_UNREADY:
			case BTN_READY_2:
				showLoading();
				BemContext.instance.session.toggleReadyStatus();											
				break;
			// The loading indicator is hidden again by GAME_STARTED_RECEIVED.
			case BTN_START:				
				showLoading();
				BemContext.instance.session.start();			
				break;	
			// Ends the finished round on this device. It clears both views of every seat, marks
			// every player as not playing and redraws the seats without reseating them. It then
			// picks the idle state that initActions gives a host (4) or an unready guest (6).
			case BTN_DONE:
				cardsView6h.reset();
				cardsView6hTmp.reset();
				cards_3h.reset();
				cards_3h_tmp.reset();
				cards_9h.reset();
				cards_9h_tmp.reset();
				cards_12h.reset();
				cards_12h_tmp.reset();
				// reset is followed by an empty vector so that no card slots, not even
				// placeholders, stay on the table.
				cardsView6h.setCardVector(new Vector<Integer>());
				cardsView6hTmp.setCardVector(new Vector<Integer>());
				cards_3h.setCardVector(new Vector<Integer>());
				cards_3h_tmp.setCardVector(new Vector<Integer>());
				cards_9h.setCardVector(new Vector<Integer>());
				cards_9h_tmp.setCardVector(new Vector<Integer>());
				cards_12h.setCardVector(new Vector<Integer>());
				cards_12h_tmp.setCardVector(new Vector<Integer>());
				for(int i = 0; i < players.lstBacayPlayer.size(); i++) {
					players.lstBacayPlayer.get(i).isPlaying = false;
				}
				setBacayPlayers(false);
				if (hostTable.equals(me)) {
					actions.setActiveAction(4);
				} else {
					actions.setActiveAction(6);
				}
				gc();
				break;
			case BTN_DROP:
				dropCards();
				break;
			case BTN_FLIP_ALL:
				// Sends every own card id in a single flip request, then rotates only the own
				// face-down cards that are still visible, so cards already flipped by tapping are
				// not turned again.
				Vector<Integer> vt = new Vector<Integer>();
				for(int i = 0; i < cardsView6hTmp.getCards().size(); i++) {										
					vt.add(cardsView6hTmp.getCards().get(i).getCardId());
				}
				BemContext.instance.session.bacayFlipCard(vt);
				for(int i = 0; i < cardsView6h.getCards().size(); i++) {							
					if (cardsView6h.getCards().get(i).getVisibility() == View.VISIBLE) {
						applyRotation(0, 90, i, cardsView6h, cardsView6hTmp);										
					}
				}
				break;
			case BTN_OPTION:
				menus.showOptions(!menus.isShow());
				break;
			case OPTION_BLIND:				
				showDialogSetBlind(blind, BemContext.instance.balance);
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
	 * Shows the scores of a finished round. It removes views left over from dealing and stops the
	 * turn timers. For each result it finds the player with the same username, stores the new
	 * balance, and writes the balance and the points in yellow on that player's seat. It then
	 * floats the balance change as a coin animation above the seat.
	 */
	public void ketqua(Vector<BacayResult> lstResult) {
		int i, j;
		
		
		for (i = 0; i < views.size(); i ++) {
			table.removeView(views.get(i));
		}
		views = new ArrayList<View>();
		
		// p starts at -1 and, once any seat case has matched, stays non -1 for later results as
		// well.
		int p = -1;
		stopRunTime();
		
		for(i = 0; i < lstResult.size(); i++) {
			for(j = 0; j < players.lstBacayPlayer.size(); j ++) {
				if (lstResult.get(i).username.equals(players.lstBacayPlayer.get(j).username)) {
					players.lstBacayPlayer.get(j).balance = lstResult.get(i).balance;
					String userName = lstResult.get(i).username;
					
					switch (players.lstBacayPlayer.get(j).position) {
					case POS_12H:
						player_12h.money.setText(Util.formatCurrency(lstResult.get(i).balance));								
						player_12h.username.setText(lstResult.get(i).point + " điểm");
						player_12h.username.setTextColor(Color.YELLOW);
						p = 0;
						break;
					case POS_3H:
						player_3h.money.setText(Util.formatCurrency(lstResult.get(i).balance));								
						player_3h.username.setText(lstResult.get(i).point + " điểm");
						player_3h.username.setTextColor(Color.YELLOW);
						p = 3;
						break;
					case POS_6H:								
						// The own seat also updates the global balance in BemContext, so other
						// screens see the result.
						BemContext.instance.balance = lstResult.get(i).balance;
						player_6h.money.setText(Util.formatCurrency(lstResult.get(i).balance));								
						player_6h.username.setText(lstResult.get(i).point + " điểm");
						player_6h.username.setTextColor(Color.YELLOW);
						p = 6;
						break;
					case POS_9H:
						player_9h.money.setText(Util.formatCurrency(lstResult.get(i).balance));								
						player_9h.username.setText(lstResult.get(i).point + " điểm");
						player_9h.username.setTextColor(Color.YELLOW);
						p = 9;
						break;
					}										

					if (p != -1) {
						// The coin goes from the middle of the seat to its top edge. The width and
						// height of player_3h are used for every seat. Example: a seat point of
						// (100,200) with an 80x60 avatar gives p1=(140,230) and p2=(140,200).
						Point point = getPoint((List) players.lstBacayPlayer, userName);
						Point p1 = new Point();
						p1.x = point.x + player_3h.getWidth() /2;
						p1.y = point.y + player_3h.getHeight()/2; 
						
						Point p2 = new Point();
						p2.x = point.x + player_3h.getWidth() /2;
						p2.y = point.y;
						AnimationUtil.showUpKoin2(table, lstResult.get(i).diffBalance, p1, p2);
					}
				}
			}
		}		
	}
	
	/**
	 * Redraws every seat from players.lstBacayPlayer. It first records the host; if several
	 * entries have isHost set, the last one in the list wins. With reset=true the seats are
	 * cleared and rearranged by xoay_player before drawing.
	 */
	public void setBacayPlayers(boolean reset) {		
		int i, l;
		l = players.lstBacayPlayer.size();
		
		
		for(i = 0; i < l; i ++) {
			if (players.lstBacayPlayer.get(i).isHost) {
				hostTable = players.lstBacayPlayer.get(i).username;
			}			
		}
		if (reset) {
			resetPlayers();
			xoay_player(players.lstBacayPlayer);			
		}
		for(i = 0; i < l; i++) {						
			showPlayer(players.lstBacayPlayer.get(i).position, players.lstBacayPlayer.get(i).screen_name, 
					players.lstBacayPlayer.get(i).balance, 
					players.lstBacayPlayer.get(i).isPlaying, 
					players.lstBacayPlayer.get(i).isHost,
					players.lstBacayPlayer.get(i).isReady,
					players.lstBacayPlayer.get(i).blind, 
					players.lstBacayPlayer.get(i));
		}		
	}
	
	@Override
	public void resetHost(List<BasePlayer> lst, String username) {
		super.resetHost(lst, username);
		hostTable = username;
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).username.equals(username)) {
				switch (lst.get(i).position) {
					case POS_12H:
						deposit_12h.setVisibility(View.INVISIBLE);
						break;
					case POS_3H:
						deposit_3h.setVisibility(View.INVISIBLE);
						break;
					case POS_6H:
						deposit_6h.setVisibility(View.INVISIBLE);
						break;
					case POS_9H:
						deposit_9h.setVisibility(View.INVISIBLE);
						break;
				}
			}
		}
	}
	
	@Override
	public void leaveUser(int pos) {
		super.leaveUser(pos);
		switch(pos){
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
		}	
		
	}
	
	/**
	 * Stores the new stake on the player whose username matches, shows it on that seat's label and
	 * plays the wave_scale animation. An unknown username changes nothing.
	 */
	protected void setDeposit(String username, int deposit) {
		System.out.println("DEPOSIT=" + username + "|" + deposit);
		TextView tv = null;
		int x = 0; int y =0;
		for(int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(username)) {
				players.lstBacayPlayer.get(i).blind = deposit;
				switch (players.lstBacayPlayer.get(i).position) {
				
								
				case POS_12H:
					tv = this.deposit_12h;					
					x = tv.getWidth()*-2/3;
					y = tv.getHeight()/2;
					break;
				case POS_3H:
					tv = this.deposit_3h;					
					y = tv.getHeight();
					break;
				case POS_6H:
					tv = this.deposit_6h;					
					y = tv.getHeight() ;
					break;
				case POS_9H:
					tv = this.deposit_9h;					
					y = tv.getHeight()*2 ;
					break;
				}
				
				Animation aa = AnimationUtils.loadAnimation(getBaseContext(), R.anim.wave_scale);				
				if (tv != null) {					
					tv.setText(Util.formatCurrency(deposit));
					tv.startAnimation(aa);
				}
				
			}
		}		
	}

	/**
	 * The base class draws the avatar; this override adds the VIP mark, passing 0, 3, 6 or 9 for
	 * the seat. The own seat uses BemConfig.god instead of the player's quiter value. It then
	 * shows the stake for every player except the host.
	 */
	protected void showPlayer(int pos, String username, int balance, boolean isPlaying, boolean isHost, boolean isReady, int blind, BasePlayer baseplayer) {		
		super.showPlayer(pos, username, balance, isPlaying, isHost, isReady, baseplayer.quiter);
		
		switch(pos){
			case POS_12H:
				player_12h.setVip(baseplayer.quiter, 0);
				if (isHost) {
					deposit_12h.setVisibility(View.INVISIBLE);
				} else {
					deposit_12h.setVisibility(View.VISIBLE);
					deposit_12h.setText(Util.formatCurrency(blind));
				}
				break;
			case POS_3H:
				player_3h.setVip(baseplayer.quiter, 3);
				if (isHost) {
					deposit_3h.setVisibility(View.INVISIBLE);
				} else {
					deposit_3h.setVisibility(View.VISIBLE);
					deposit_3h.setText(Util.formatCurrency(blind));
				}
				break;	
			case POS_6H:
				player_6h.setVip(BemConfig.god, 6);
				if (isHost) {
					deposit_6h.setVisibility(View.INVISIBLE);
				} else {
					deposit_6h.setVisibility(View.VISIBLE);
					deposit_6h.setText(Util.formatCurrency(blind));
				}
				break;
			case POS_9H:
				player_9h.setVip(baseplayer.quiter, 9);
				if (isHost) {
					deposit_9h.setVisibility(View.INVISIBLE);
				} else {
					deposit_9h.setVisibility(View.VISIBLE);
					deposit_9h.setText(Util.formatCurrency(blind));
				}
				break;				
		}	
	}
	
	/**
	 * Collects the ids of own cards that have focus and sends them with tienlenMbdropCard; it runs
	 * only when a view with the id BTN_DROP is clicked.
	 */
	protected void dropCards() {				
		int i;
		Vector<Integer> v = new Vector<Integer>();
		for(i = 0; i < cardsView6h.getCards().size(); i++) {
			if (cardsView6h.getCards().get(i).isFocus()) {
				v.add(cardsView6h.getCards().get(i).getCardId());
			}
		}
		BemContext.instance.session.tienlenMbdropCard(v);
	}
	
	/**
	 * Builds the screen. initActionLayer must run before actionLayout.addView(actions), because it
	 * creates actions. mainLayout and table both refer to the same R.id.table layout.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_game_bacay);
		
		mainLayout =  (RelativeLayout) findViewById(R.id.table);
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
		
		cardsView6h = (CardsView) findViewById(R.id.cards_6h);
		cardsView6hTmp = (CardsView) findViewById(R.id.cards_6h_tmp);
		// Only the own card row takes taps; the opponent rows are disabled below and only change
		// through server flips.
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

		// Single card view moved by chiabai and handler3 during the deal animation.
		card_moving = findViewById(R.id.card_moving);
		
		player_12h = (AvatarView) findViewById(R.id.player_12h);
		player_12h.setOnClickListener(onPlayerClick);

		player_3h = (AvatarView) findViewById(R.id.player_3h);
		player_3h.setOnClickListener(onPlayerClick);
		
		player_6h = (MyAvatarView) findViewById(R.id.player_6h);
		player_6h.setOnClickListener(onPlayerClick);
		
		player_9h = (AvatarView) findViewById(R.id.player_9h);	
		player_9h.setOnClickListener(onPlayerClick);
		
		deposit_3h = (TextView) findViewById(R.id.deposit_3h);
		deposit_6h = (TextView) findViewById(R.id.deposit_6h);
		deposit_9h = (TextView) findViewById(R.id.deposit_9h);
		deposit_12h = (TextView) findViewById(R.id.deposit_12h);
		
		
	}
	
	@Override
	protected void receiveData() {
		super.receiveData();
		Intent intent = getIntent();
		if(intent != null){			
			players = intent.getParcelableExtra("players");
			deposit = intent.getIntExtra("deposit", 0);
			tblName = intent.getStringExtra("tblname");
		}	
		if (players == null) return;
		setTableName(tblName);
		setTime(TIME_BACAY);
		
		for(int i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(me)) {
				old_6h_position = players.lstBacayPlayer.get(i).position;
				blind = players.lstBacayPlayer.get(i).blind;
			}
		}
		
		// The table counts as in play if any player is marked as playing; this decides both the
		// toast and the controls chosen by initActions.
		isPlaying = false;
		for(int i = 0; i  < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).isPlaying) {
				isPlaying = true;
			}
		}
		
		// setBacayPlayers runs before initActions and the host toast below, because it sets
		// hostTable.
		setBacayPlayers(true);
		initActions();		
		if (isPlaying) {			
			Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút", 3000).show();
			setNameAfterGameStarted(players.lstBacayPlayer);
		} else {
			if (!me.equals(hostTable)) {
				Toast.makeText(this, "Sẵn sàng đi bạn", 3000).show();
			}
			
		}

		
		// Avatars load last, after xoay_player has assigned the final seat positions.
		for (BasePlayer pl : players.lstBacayPlayer) {
			loadAvatar(pl.position, pl.imgAvatar, pl.gender);
		}	
	}
	
	/**
	 * Chooses the controls for the local player, found by BemContext.instance.username. Idle host
	 * gets 4, a guest during play gets 0, an idle ready guest gets 2 and an idle unready guest
	 * gets 6. A host during play matches no branch, so the current state is kept.
	 */
	protected void initActions() {
		int i = 0;
		for(i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(BemContext.instance.username)) {
				if (players.lstBacayPlayer.get(i).isHost && !isPlaying) {
					this.actions.setActiveAction(4);
					return;
				}
				
				if (!players.lstBacayPlayer.get(i).isHost && isPlaying) {
					this.actions.setActiveAction(0);
					return;
				}
				
				if (!players.lstBacayPlayer.get(i).isHost && !isPlaying) {
					if (players.lstBacayPlayer.get(i).isReady) {
						this.actions.setActiveAction(2);
						return;
					} else {
						this.actions.setActiveAction(6);
						return;
					}
					
				}
			}
		}		
	}
	
	/**
	 * Takes each button out of the ActionGroupBacay, gives it one of the ids above and routes its
	 * clicks to onClick; btn_blind_deposit is the group's btn_blind.
	 */
	protected void initActionLayer() {
		actions = new ActionGroupBacay(getBaseContext());
		btn_ready = actions.btn_ready;
		btn_ready.setId(BTN_READY);
		btn_ready.setOnClickListener(this);
		
		btn_ready_2 = actions.btn_ready_2;
		btn_ready_2.setId(BTN_READY_2);
		btn_ready_2.setOnClickListener(this);
		
		btn_blind_deposit = actions.btn_blind;
		btn_blind_deposit.setId(BTN_BLIND_DEPOSIT);
		btn_blind_deposit.setOnClickListener(this);
		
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
	 * Applies one ready flag from the server. Seats are redrawn unless the results state 1, set by
	 * GAME_TINH_DIEM, is showing. When the flag belongs to the local player, the controls are
	 * picked again and the seats are redrawn once more.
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

	/**
	 * Returns the seat of a username, or -1 when nobody with that name is seated, which makes
	 * userFlipCard return without drawing anything.
	 */
	private int findSeatPos(String username) {
		List<BacayPlayer> lstPlayer = players.lstBacayPlayer;
		for (BacayPlayer pl : lstPlayer) {
			if (pl.username.equals(username))
				return pl.position;
		}
		return -1;
	}
	
	/**
	 * Reveals cards for one player. The vector passed in is changed in place.
	 */
	private void userFlipCard(String username, Vector<Integer> vcid) {
		int i;		
			
		int pos = findSeatPos(username);
	
		boolean end = false;
		// Three ids mean the whole hand is shown, so that seat's turn timer is stopped.
		if (vcid.size() == 3) end = true;
		
		TimeLeft tl = null;
		CardsView lstCardViewTmp = null;
		CardsView lstCardView = null;
		
		switch (pos) {
			case POS_12H:
				lstCardViewTmp = cards_12h_tmp;	
				lstCardView = cards_12h;
				tl = player_12h.time;
				break;					
			case POS_3H:
				lstCardViewTmp = cards_3h_tmp;	
				lstCardView = cards_3h;
				tl = player_3h.time;
				break;					
			// For the own seat only the timer is looked up; lstCardView stays null, so the method
			// returns before touching any cards.
			case POS_6H:
				tl = player_6h.time;
				break;					
			case POS_9H:
				lstCardViewTmp = cards_9h_tmp;
				lstCardView = cards_9h;
				tl = player_9h.time;
				break;												
		}
		System.out.println("TIME RUN =" + (end) + "|" + vcid.size());
		
		if (tl != null && end) {
			System.out.println("TIME RUN =" + tl + "|" + (end) + "|" + vcid.size());
			tl.stopTimeRun();
		}
		
		if (lstCardView == null) return;
		
		int numCard = vcid.size();
		if (numCard == 0) return;
		int cardId = 0;
		ArrayList<CardView> lst = null;		
		
		// drop the cards that are already shown face up
		for(i = numCard - 1; i >= 0; i--) {
			cardId = vcid.get(i);
			lst = lstCardViewTmp.getCards();
			for(int j = 0 ; j < lst.size(); j++ ){
				if (cardId == lst.get(j).getCardId()) {
					vcid.remove(i);					
					break;
				}
			}			
		}
		
		// put each remaining card on the first hidden slot and flip it
		for(i = 0; i < vcid.size(); i++) {
			cardId = vcid.get(i);
			lst = lstCardViewTmp.getCards();
			for(int j = 0 ; j < lst.size(); j++ ){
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
	
	@Deprecated
	private void userFlipCard_Old(String username, Vector<Integer> vcid) {
		
		int i;
		for(i = 0; i < players.lstBacayPlayer.size(); i++) {
			if (players.lstBacayPlayer.get(i).username.equals(username)) {
				switch (players.lstBacayPlayer.get(i).position) {
					case POS_12H:
						for(int k = 0; k < vcid.size(); k++) {
							for(int j = 0 ; j < cards_12h_tmp.getCards().size(); j++ ){
								if (vcid.get(k) == cards_12h_tmp.getCards().get(j).getCardId()) {
									vcid.remove(k);
									break;
								}
							}
						}
						for(int k = 0; k < vcid.size(); k++) {
							for(int j = 0 ; j < cards_12h.getCards().size(); j++ ){
								if (cards_12h_tmp.getCards().get(j).getCardId() == -1) {
									cards_12h_tmp.getCards().get(j).setCardId(vcid.get(k));	
									
									Message msg = hdl.obtainMessage(POS_12H, j);										
									hdl.sendMessage(msg);
									break;
								}
							}
						}
						break;
					case POS_3H:
						for(int k = 0; k < vcid.size(); k++) {
							for(int j = 0 ; j < cards_3h_tmp.getCards().size(); j++ ){
								if (vcid.get(k) == cards_3h_tmp.getCards().get(j).getCardId()) {
									vcid.remove(k);
									break;
								}
							}
						}
						for(int k = 0; k < vcid.size(); k++) {
							for(int j = 0 ; j < cards_3h.getCards().size(); j++ ){
								if (cards_3h_tmp.getCards().get(j).getCardId() == -1) {
									cards_3h_tmp.getCards().get(j).setCardId(vcid.get(k));	
									
									Message msg = hdl.obtainMessage(POS_3H, j);										
									hdl.sendMessage(msg);
									break;
								}
							}
						}
						break;
					case POS_9H:
						for(int k = 0; k < vcid.size(); k++) {
							for(int j = 0 ; j < cards_9h_tmp.getCards().size(); j++ ){
								if (vcid.get(k) == cards_9h_tmp.getCards().get(j).getCardId()) {
									vcid.remove(k);
									break;
								}
							}
						}
						for(int k = 0; k < vcid.size(); k++) {
							for(int j = 0 ; j < cards_9h.getCards().size(); j++ ){
								if (cards_9h_tmp.getCards().get(j).getCardId() == -1) {
									cards_9h_tmp.getCards().get(j).setCardId(vcid.get(k));	
									
									Message msg = hdl.obtainMessage(POS_9H, j);										
									hdl.sendMessage(msg);
									break;
								}
							}
						}
						break;
						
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
			// args[0] is an array of joined players; only the avatar of the first one is loaded
			// here.
			BacayPlayer[] pls = (BacayPlayer[]) args[0];
			add_player(pls, (List) players.lstBacayPlayer);
			setBacayPlayers(false);	
			
			loadAvatar(pls[0].position, pls[0].imgAvatar, pls[0].gender);
			break;
		case KEvent.CHAT_RECEIVED:				
			// Shows a chat bubble on the sender's seat and adds the line to the chat list under
			// the sender's screen name; messages from unseated users are dropped.
			ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
			for(int i = 0; i < players.lstBacayPlayer.size(); i++) {
				if (players.lstBacayPlayer.get(i).username.equals(chatMsg.username)) {
					addChat(players.lstBacayPlayer.get(i).position, chatMsg.message);					
				
					mChatAdapter.myArray.add(new ChatMessage(players.lstBacayPlayer.get(i).screen_name, chatMsg.message) );
					mChatAdapter.notifyDataSetChanged();
				}				
			}					
			break;	
		case KEvent.READY_STATUS_RECEIVED:
			hideLoading();
			args = event.getArgs();
			// Each argument is one ReadyStatus, so a single event can update several players.
			for(int i = 0; i < args.length; i++) {
				ReadyStatus rd = (ReadyStatus) args[i];
				String player = rd.username;
				boolean isReady =  rd.isReady;
				
				serverToggleReady(player, isReady);				
				
			}
			break;		
		case KEvent.GAME_STARTED_RECEIVED:
			{
				// Resets the count of own cards tapped open, which the card click listener uses to
				// detect the third flip.
				flipped_number = 0;
				hideLoading();
				if (menus.isShow()) {
					menus.showOptions(false);
				}
				
				setNameAfterGameStarted(players.lstBacayPlayer);
				// args[0] holds only the local player's card ids; opponents get -1 placeholders in
				// setMyCards.
				Vector<Integer> vCardId = (Vector<Integer>) args[0];
				setMyCards(vCardId, true, (List) players.lstBacayPlayer);
				isPlaying  = true;			
				
				for(int i = 0; i < players.lstBacayPlayer.size(); i ++) {
					players.lstBacayPlayer.get(i).isPlaying = true;
					players.lstBacayPlayer.get(i).isReady = false;
				}	
				
				startRunTimeAll((List) players.lstBacayPlayer);
				actions.setActiveAction(5);				
			}
			break;
		
		// Round finished: controls switch to the results state 1, and balances and points are
		// shown.
		case KEvent.GAME_TINH_DIEM:				
				actions.setActiveAction(1);
			
				stopRunTime();
				
				Vector<BacayResult> vResult = (Vector<BacayResult>) event.getArgs()[0];
				ketqua(vResult);
				
				int i;						
				// Opponents' hands are revealed from the ids in their results; the own hand is
				// skipped because it is turned from the own card row below.
				for(i = 0; i < vResult.size(); i++) {
					if (!vResult.get(i).username.equals(me)){
						userFlipCard(vResult.get(i).username, vResult.get(i).vCardId);
					}
				}		
				
				for(i = 0; i < cardsView6h.getCards().size(); i++) {							
					if (cardsView6h.getCards().get(i).getVisibility() == View.VISIBLE) {
						applyRotation(0, 90, i, cardsView6h, cardsView6hTmp);										
					}
				}		

				stopRunTime();				
			break;			
		case KEvent.TABLE_LEAVE:									
			// args[0] is the player who left, args[1] the host afterwards, and args[2] equal to 1
			// marks a kick. The local hostTable shadows the field, so the field is written
			// explicitly.
			boolean kicked = false;
			args = event.getArgs();
			String userLeave = (String) args[0];
			String hostTable = (String) args[1];
			this.hostTable = hostTable;
			if ((Integer) args[2] == 1) {
				kicked = true;
			} 
			
			// When the local player leaves, the balance is refreshed only for a normal leave; a
			// kick shows a reason instead. In both cases the screen goes back.
			if (userLeave.equals(me)) {		
				
				if (!kicked) {
					BemContext.instance.session.updateBalance();
				} else {
					if (me.equals(hostTable)) {
						Toast.makeText(this, "Bạn bị kick vì sau 30s không bắt đầu bàn chơi khi mọi người đã sẵn sàng ", 3000).show();
					} else {
						Toast.makeText(this, "Bạn bị kick khỏi bàn", 3000).show();
					}
				}
				
				back2Activity();				
				}  else {						
				if (!userLeave.equals(me)) {
					if (kicked) {
						for(i = 0; i < players.lstBacayPlayer.size(); i++) {
							if (players.lstBacayPlayer.get(i).username.equals(userLeave)) {
								Toast.makeText(this, players.lstBacayPlayer.get(i).screen_name +  " bị kick khỏi bàn", 3000).show();
							}
						}	
					}					
					// posUserLeave stays -1 if the player is not in the list, and leaveUser then
					// matches no seat.
					int posUserLeave = -1;
					for(i = 0; i < players.lstBacayPlayer.size(); i++) {
						if (players.lstBacayPlayer.get(i).username.equals(userLeave)) {
							posUserLeave = players.lstBacayPlayer.get(i).position;
							players.lstBacayPlayer.remove(i);				
						}
					}
					
					leaveUser(posUserLeave);	
					for(i = 0; i < players.lstBacayPlayer.size(); i++) {
						if (players.lstBacayPlayer.get(i).username.equals(hostTable)) {
							// The toast appears only when the local player was not already marked
							// as host.
							if (players.lstBacayPlayer.get(i).username.equals(me) && !players.lstBacayPlayer.get(i).isHost) {
								Toast.makeText(this, "Bạn đã trở thành chủ phòng", 3000).show();
							}
							
							players.lstBacayPlayer.get(i).isHost = true;							
						}
					}
					resetHost((List) players.lstBacayPlayer, hostTable);
					// A new local host gets the in-play controls only if it is also their turn,
					// and the idle host controls when no round is running.
					if (hostTable.equals(me)) {
						
						if (isPlaying && currentTurn.equals(me)) {
							actions.setActiveAction(5);							
						}
						
						if (!isPlaying) {
							actions.setActiveAction(4);	
						}
					}
				}		
				
			}
						
			break;	
		case KEvent.BACAY_DEPOSIT_RECEIVED:
			hideLoading();
			args = event.getArgs();
			String username = (String) args[0];
			int deposit = (Integer) args[1];
			
			// Stakes reported for the host are ignored, in line with the host's hidden deposit
			// label.
			if (!username.equals(this.hostTable)) {
				setDeposit(username, deposit);
			}			
			break;
		case KEvent.BACAY_FLIP_RECEIVED:
			args = event.getArgs();
			username = (String) args[0];
			// args[1] is the vector of revealed card ids for args[0]; userFlipCard changes it in
			// place.
			Vector vCId = (Vector) args[1];
			userFlipCard(username, vCId);
			break;
		}		
	}
	
	/**
	 * Turns card stt of cvin by a quarter turn, from start to end degrees, around the card's
	 * centre in 200 ms. setFillAfter keeps it at the end angle. DisplayNextView receives card stt
	 * of both views to continue the flip when this half ends.
	 */
	private void applyRotation(float start, float end, int stt, CardsView cvin, CardsView cvvi) {
		// Find the center of the container
		
		final float centerX = (float)cvin.getwCard() / 2;
		final float centerY = (float)cvin.gethCard() / 2;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
		rotation.setDuration(200);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(true, cvin.getCards().get(stt), cvvi.getCards().get(stt)));
		cvin.getCards().get(stt).startAnimation(rotation);		
	}
	
	@Override
	public void setMyCards(Vector<Integer> vCardId, boolean chiabai, List<BasePlayer> lst) {	
		Vector<Integer> v = new Vector<Integer>();
		int i;				
		
		for(i = 0; i < vCardId.size(); i ++) {
			v.add(-1);
		}
		
		cardsView6h.setCardVector(v);
		
		int j;
		for(i = 0; i < players.lstBacayPlayer.size(); i++) {
			switch (players.lstBacayPlayer.get(i).position) {
			case POS_12H:	
				cards_12h.setCardVector(v);
				cards_12h_tmp.setCardVector(v);
				for(j = 0; j < cards_12h_tmp.getCards().size(); j++) {
					cards_12h_tmp.getCards().get(j).setVisibility(View.INVISIBLE);
				}										
				cards_12h_tmp.setVisibility(View.VISIBLE);
				break;
			case POS_3H:	
				cards_3h.setCardVector(v);
				cards_3h_tmp.setCardVector(v);
				for(j = 0; j < cards_3h_tmp.getCards().size(); j++) {
					cards_3h_tmp.getCards().get(j).setVisibility(View.INVISIBLE);
				}										
				cards_3h_tmp.setVisibility(View.VISIBLE);
				break;						
			case POS_9H:	
				cards_9h.setCardVector(v);	
				cards_9h_tmp.setCardVector(v);
				for(j = 0; j < cards_9h_tmp.getCards().size(); j++) {
					cards_9h_tmp.getCards().get(j).setVisibility(View.INVISIBLE);
				}										
				cards_9h_tmp.setVisibility(View.VISIBLE);
				break;		
			}
		}		
		
		// With chiabai=true the deal animation runs; otherwise the face-down row is shown as it
		// is.
		if (chiabai) {
			chiabai(vCardId, lst);
		} 		
		
		// The real ids go into the own _tmp row, but each card stays GONE until a flip swaps it
		// in. The loop bound is the own row size, which equals vCardId.size().
		cardsView6hTmp.setCardVector(vCardId);
		for(i = 0; i < cardsView6h.getCards().size(); i++) {
			cardsView6hTmp.getCards().get(i).setVisibility(View.GONE);
		}
		cardsView6hTmp.setVisibility(View.VISIBLE);						
	}
	
	@Override
	public void chiabai(Vector<Integer> vCardId, List<BasePlayer> lst) {		
		int i;		
		for(i = 0; i < vCardId.size(); i++) {
			cardsView6h.getCards().get(i).setVisibility(View.INVISIBLE);
		}	
		
		for (i = 0; i < views.size(); i ++) {
			table.removeView(views.get(i));
		}
		
		views = new ArrayList<View>();		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				cardsView6h.getwCard(), cardsView6h.gethCard());
		param.leftMargin = (table.getWidth() - cardsView6h.getwCard())/2;
		param.topMargin = (table.getHeight() - cardsView6h.gethCard())/2;
		card_moving.setLayoutParams(param);
		card_moving.setBackgroundResource(R.drawable.card_back);
		card_moving.setVisibility(View.VISIBLE);
		
		// The worker thread only sleeps and posts. One message per own card, 100 ms apart, reaches
		// handler3, which does the view work on the thread the handler belongs to.
		Thread thread = new Thread() {
			public void run() {				
				for(int i = 0; i < cardsView6h.getCards().size(); i++) {					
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
	 * Own cards tapped open in this round; reset on GAME_STARTED_RECEIVED.
	 */
	int flipped_number = 0;		
	/**
	 * msg.what is the seat and msg.obj the card index. The seat's face-down card is rotated into
	 * its _tmp twin. The own seat has no case, and userFlipCard never posts for it.
	 */
	Handler hdl = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int pos = msg.what;
			
			int stt = (Integer)msg.obj;
			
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
		};
	};
	
	public View.OnClickListener clicked = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Reacts only to a visible card whose view id is -1. The cast requires v to be a
			// CardView, and getStt is its index in the row. The id is sent to the server and the
			// card is turned locally.
			if (v.getId() == -1 && v.getVisibility() == View.VISIBLE) {
				Vector vt = new Vector<Integer>();
				vt.add(cardsView6hTmp.getCards().get(((CardView) v).getStt()).getCardId());
				BemContext.instance.session.bacayFlipCard(vt);
				applyRotation(0, 90, ((CardView) v).getStt(), cardsView6h, cardsView6hTmp);		
				flipped_number++;
				// After the third own card the controls switch to state 0, the same state a guest
				// gets during play.
				if (flipped_number == 3) {
					actions.setActiveAction(0);
				}
				
			}
		}
	};
	
	
	/**
	 * Tapping an occupied seat opens that player's info dialog, passing whether the local player
	 * is host and gender==1 as a flag; tapping an empty seat asks the server for players to
	 * invite. The 3h seat opens the dialog only when its real avatar is visible, and the own seat
	 * has no case.
	 */
	public View.OnClickListener onPlayerClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			int i;
			switch (v.getId()) {
			case R.id.player_12h:		
				for(i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).position == POS_12H) {
						showDialogUserInfo(player_12h.realAvatar.getDrawable(), me.equals(hostTable), 
								players.lstBacayPlayer.get(i).screen_name, 
								players.lstBacayPlayer.get(i).username, 
								players.lstBacayPlayer.get(i).balance,
								players.lstBacayPlayer.get(i).avtInfo.gender == 1? true:false,
								players.lstBacayPlayer.get(i).desc);
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
				
			case R.id.player_9h:		
				for(i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).position == POS_9H) {
						showDialogUserInfo(player_9h.realAvatar.getDrawable(), me.equals(hostTable), 
								players.lstBacayPlayer.get(i).screen_name, 
								players.lstBacayPlayer.get(i).username, 
								players.lstBacayPlayer.get(i).balance, 
								players.lstBacayPlayer.get(i).avtInfo.gender == 1? true:false,
								players.lstBacayPlayer.get(i).desc);
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;
			
			case R.id.player_3h:						
				for(i = 0; i < players.lstBacayPlayer.size(); i++) {
					if (players.lstBacayPlayer.get(i).position == POS_3H) {
						if (player_3h.realAvatar.getVisibility() == View.VISIBLE) {
							showDialogUserInfo(player_3h.realAvatar.getDrawable(), me.equals(hostTable), 
									players.lstBacayPlayer.get(i).screen_name, 
									players.lstBacayPlayer.get(i).username, 
									players.lstBacayPlayer.get(i).balance,
									players.lstBacayPlayer.get(i).avtInfo.gender == 1? true:false,
									players.lstBacayPlayer.get(i).desc);
						}					
						return;
					}
				}
				BemContext.instance.session.getListInvitePlayer();
				break;				
				
			}			
		}
	};
	
	/**
	 * Moves one dealt card: msg.what is the card index k and msg.obj the seat. The start point is
	 * the table centre; the end point is the window position of own card k. For any seat other
	 * than POS_6H the target stays at (0,0), but chiabai only posts POS_6H.
	 */
	Handler handler3 = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			int k = msg.what;
			int p = (Integer)msg.obj;
			int [] l = new int[2];
			int x;
			int y;
			int x1 = 0; int y1 = 0;				
			x = (table.getWidth() - cardsView6h.getwCard())/2;
			y = (table.getHeight() - cardsView6h.gethCard())/2;
			
			switch (p){				
				case POS_6H:
					cardsView6h.getCards().get(k).getLocationInWindow(l);
					x1 = l[0];
					y1 = l[1];
					break;				
			}		
			
			transitionAddView(x, y, x1, y1, cardsView6h.getCards().get(k), k, p);
			
		}
	};
		
	@Override
	protected boolean onKeyBack() {
		super.onKeyBack();		
		return true;
	}
	
}
