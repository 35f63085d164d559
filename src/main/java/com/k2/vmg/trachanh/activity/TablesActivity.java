/*
 * Shows the tables of the game chosen in BemContext and lets the player join, create, refresh or
 * quick-join a table through BemContext.instance.session. receiveData stores the game code and
 * asks for the room list. dispatchEvent turns each ROOM_JOIN or TABLE_LIST reply into TableInfo
 * objects, appends them to lstTableInfo and the adapter, and re-sorts them with the list form of
 * sortTable. The sort buttons call the other sortTable, which reorders lstTableInfo by id, stake
 * or play state and flips the button's tag, so each tap reverses the direction. On a TABLE_JOIN
 * event the static join_table packs the players and stake into an Intent and opens the screen for
 * the current game.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ConstantString;
import com.k2.vmg.trachanh.adapter.TableAdapter;
import com.k2.vmg.trachanh.gambling.PhomPlayer;
import com.k2.vmg.trachanh.gambling.PhomPlayerWrapper;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BacayPlayer;
import com.k2.vmg.trachanh.parceableobject.BacayPlayers;
import com.k2.vmg.trachanh.parceableobject.LiengPlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayers;
import com.k2.vmg.trachanh.parceableobject.TableInfo;
import com.k2.vmg.trachanh.parceableobject.Tables;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayer;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayers;
import com.k2.vmg.trachanh.proto.GambTable;
import com.k2.vmg.trachanh.proto.ListGambTableResponse;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.views.SliderDatTienView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

/**
 * Two lists are kept side by side: lstTableInfo, which the sort buttons reorder, and the adapter's
 * myArray, which the list view shows. Each table-list reply appends to both.
 */
public class TablesActivity extends BaseActivity {

	/**
	 * Screen size in pixels, set in onCreate. The fields are static, so every instance writes the
	 * same fields and the last one created wins.
	 */
	public static int width;
	TextView title;

	public static int height;
	private Button btnSortStatus;
	/**
	 * Time of the last accepted refresh, in milliseconds. It starts at 0, so the first refresh
	 * always passes the 1500 ms check.
	 */
	private long lastTime;
	TableAdapter adapter;
	private TableAdapter mTableAdapter;
	protected ListView scrollview;
	/**
	 * Game code read from BemContext in receiveData. It stays empty until then and is sent with
	 * quickTable, createTable and joinRoom.
	 */
	String gameCode = "";
	/**
	 * Null means no table list has arrived since start or since the last refresh, so dispatchEvent
	 * treats the next reply as the first batch.
	 */
	protected Tables tables;
	/**
	 * Tag values on the sort buttons. Up and down choose the direction of the id and stake sorts,
	 * while playing and pause choose which state the status sort puts first.
	 */
	public static final String TYPE_PLAYING = "playing";
	public static final String TYPE_PAUSE = "pause";
	public static final String TYPE_UP = "up";
	public static final String TYPE_DOWN = "down";

	/**
	 * Sort kinds that the three sort buttons pass to sortTable(int, View).
	 */
	public static final int TYPE_ID = 0;
	public static final int TYPE_MONEY = 1;
	public static final int TYPE_STATUS = 2;

	/**
	 * Tables in the order the sort buttons last produced. The list is cleared on refresh and
	 * appended to by each table-list reply.
	 */
	public List<TableInfo> lstTableInfo = new ArrayList<TableInfo>();

	@Override
	protected void onStart() {
		super.onStart();
		// Reports this screen to analytics each time the activity starts.
		KLog.googleAnalytics(this, "Chọn bàn");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the display size into the static width and height fields.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Show popup to join table
	 * 
	 * @param v
	 */
	public void goTable(View v) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_go_table);
		dialog.show();

		final LinearLayout ll = (LinearLayout) dialog
				.findViewById(R.id.bgr_info_top);

		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Closing releases the drawables under the dialog's top layout through
				// unbindDrawables, as the set button does too.
				unbindDrawables(ll);
			}
		});

		final EditText edtId = (EditText) dialog.findViewById(R.id.edt_table_id);
		final EditText edtPass = (EditText) dialog.findViewById(R.id.edt_table_pass);
		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The typed number is one above the id sent: typing 5 sends 4, while 0 or a
					// negative number is sent as typed. Text that is not a number throws, the
					// empty catch drops it, and the dialog still closes.
					String tableNumber = "" + edtId.getText();
					if (!tableNumber.equals("")) {
						int tableID = Integer.valueOf(tableNumber);
						if (tableID > 0)
							tableID--;
						showLoadingNow();
						// An empty password field uses the one-argument joinTable; otherwise the
						// password goes with the id.
						if (edtPass.getText().toString().length() == 0) {
							KLog.log("------------ Join table id:"+tableID);
							BemContext.instance.session.joinTable(tableID);
						} else
							BemContext.instance.session.joinTable(tableID, edtPass.getText()
									.toString());
					}
				} catch (Exception e) {
				}

				unbindDrawables(ll);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Show popup to create new table
	 * 
	 * @param v
	 */
	public void createTable(View v) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_create_table);
		dialog.show();

		final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.bgr);
		final LinearLayout layoutSetNumberPlayer = (LinearLayout) dialog
				.findViewById(R.id.layoutSetNumberPlayer);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout_matkhau);

		// Hides the player-count row for bacaychuong and the solo games. INVISIBLE keeps the row's
		// space, and the field's text is still parsed when the set button is pressed.
		if (BemContext.instance.currentGameCode.equals("bacaychuong")) {
			layoutSetNumberPlayer.setVisibility(View.INVISIBLE);
		}

		if (BemContext.instance.currentGameCode.equals("solosam") || 
				BemContext.instance.currentGameCode.equals("solotienlenmn") || 
				BemContext.instance.currentGameCode.equals("solotienlenmndc") || 
				BemContext.instance.currentGameCode.equals("solophom")) {
			layoutSetNumberPlayer.setVisibility(View.INVISIBLE);
		}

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
		// The slider offers the stake steps from Util.getListBlind, and its currentBlind is read
		// when the set button is pressed.
		int[] values = Util.getListBlind();
		slider.setValues(values);



		final EditText sNumPlayer = (EditText) dialog.findViewById(R.id.spinner_number_player);
		final EditText mPass = (EditText) dialog.findViewById(R.id.dialog_create_table_pass);


		Button set = (Button) dialog.findViewById(R.id.set);
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stake comes from the slider and the seat count from the text field. Only 2
				// to 4 seats send a request: with 4 typed the table is created, with 1 or 5
				// nothing is sent. A non-numeric count throws into the empty catch, and the dialog
				// closes in every case.
				String dep = ""+slider.currentBlind;
				if (!dep.equals("")) {
					try {
						int deposit = Integer.valueOf(dep);
						int numPlayer = Integer.parseInt(sNumPlayer.getText().toString());
						if (numPlayer > 1 && numPlayer < 5) {
							String pass = mPass.getText().toString();
							showLoadingNow();
							BemContext.instance.session.createTable(deposit, numPlayer, pass, gameCode);
						}
					} catch (Exception e) {
					}
				}
				dialog.dismiss();
				unbindDrawables(ll);
			}
		});

	}

	/**
	 * Join quick table
	 * 
	 * @param v
	 */
	public void quickTable(View v) {
		// Shows the loading overlay, then asks the session for a quick table of the current game
		// code.
		showLoadingNow();
		BemContext.instance.session.quickTable(gameCode);
	}

	/**
	 * Reload the table list
	 * 
	 * @param v
	 */
	public void refeshTable(View v) {

		// A tap within 1500 ms of the last accepted one does nothing. Clearing lstTableInfo and
		// nulling tables makes the next reply replace the adapter list instead of appending to it.
		long currentTime = System.currentTimeMillis();
		if ((currentTime - lastTime) > 1500) {
			lastTime = currentTime;
			showLoadingNow();
			lstTableInfo.clear();
			tables =null;
			BemContext.instance.session.joinRoom(gameCode);
			Toast.makeText(TablesActivity.this, "Đang tải lại bàn chơi", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * get table by id
	 * 
	 * @param id
	 * @return
	 */
	public TableInfo getTableByID(int id) {
		// Linear search of lstTableInfo by tblId. It returns the first match, or null when no
		// table has that id.
		TableInfo tb = null;
		for (int i = 0; i < lstTableInfo.size(); i++) {
			if (lstTableInfo.get(i).tblId == id) {
				tb = lstTableInfo.get(i);
				break;
			}
		}
		return tb;

	}

	/**
	 * Select TableView
	 * 
	 * @param id
	 */
	public void selectTable(final int id) {
		// The id must be in lstTableInfo, because the lookup result is read without a null check.
		// A table with a password opens a password dialog first; any other table is joined at
		// once.
		if (getTableByID(id).isSetPwd) {
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			dialog.setContentView(R.layout.dialog_input_pass_new);
			dialog.show();

			ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			final EditText edt = (EditText) dialog.findViewById(R.id.edt_pass);
			edt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			Button set = (Button) dialog.findViewById(R.id.set);
			set.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String pwd = edt.getText().toString();
					// An empty password sends nothing, but the dialog is still dismissed.
					if (!pwd.equals("")) {
						showLoadingNow();
						KLog.log("-------------- Join table by select - tbl id:"+id);
						BemContext.instance.session.joinTable(id, pwd);
					}
					dialog.dismiss();
				}
			});
		} else {
			showLoadingNow();
			BemContext.instance.session.joinTable(id);
		}
	}

	@Override
	protected void init() {
		// The layout must be set before the findViewById calls below, and the adapter must be
		// attached before any table-list reply fills it.
		setContentView(R.layout.activity_tables);
		mainLayout = (RelativeLayout) findViewById(R.id.table);

		addNotification();

		scrollview = (ListView) findViewById(R.id.table_scrollView);
		title = (TextView) findViewById(R.id.table_title);
		mTableAdapter = new TableAdapter(this);
		scrollview.setAdapter(mTableAdapter);

		Button btnSortId = (Button) findViewById(R.id.table_sort_id);
		btnSortId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sortTable(TYPE_ID, arg0);				
			}
		});
		Button btnSortMoney = (Button) findViewById(R.id.table_sort_money);
		btnSortMoney.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sortTable(TYPE_MONEY, arg0);				
			}
		});
		btnSortStatus = (Button) findViewById(R.id.table_sort_status);		
		btnSortStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sortTable(TYPE_STATUS, arg0);				
			}
		});

		// This call only sets the title for the current game code; the table list itself is
		// requested in receiveData.
		refeshTable();
	}

	/**
	 * Reorders lstTableInfo by table id, stake or play state and redraws the list. The button's
	 * tag picks the direction and is flipped after each sort, so it must hold one of the TYPE_
	 * strings. An empty list leaves everything unchanged.
	 */
	public void sortTable(int type, View v) {
		if (lstTableInfo != null && lstTableInfo.size() > 0) {
			List<TableInfo> tmpLstTableInfo = new ArrayList<TableInfo>();

			// The sort works on an array copy and builds a new list, so lstTableInfo is replaced
			// only at the end.
			TableInfo[] tmp = new TableInfo[lstTableInfo.size()];
			for (int i = 0; i < tmp.length; i++) {
				tmp[i] = lstTableInfo.get(i);
			}
			switch (type) {
			case TYPE_ID:

				// Exchange sort: each later entry that belongs before position i is swapped in, so
				// after pass i that position holds the smallest id (tag up) or the largest. With
				// ids 3,1,2 and tag up, pass 0 gives 1,3,2 and pass 1 gives 1,2,3.
				for (int i = 0; i < tmp.length; i++) {
					for (int j = i + 1; j < tmp.length; j++) {
						if (v.getTag().equals(TYPE_UP)) {
							if (tmp[i].tblId > tmp[j].tblId) {
								TableInfo tmp1 = tmp[i];
								tmp[i] = tmp[j];
								tmp[j] = tmp1;
							}

						} else {
							if (tmp[i].tblId < tmp[j].tblId) {
								TableInfo tmp1 = tmp[i];
								tmp[i] = tmp[j];
								tmp[j] = tmp1;
							}

						}
					}

				}
				// Tag up produced ascending order, so the tag becomes down and the next tap sorts
				// descending.
				if (v.getTag().equals(TYPE_UP)) {
					v.setTag(TYPE_DOWN);
					Toast.makeText(TablesActivity.this, "Hiển thị bàn theo số bàn tăng dần", Toast.LENGTH_LONG)
					.show();
				} else {
					Toast.makeText(TablesActivity.this, "Hiển thị bàn theo số bàn giảm dần", Toast.LENGTH_LONG)
					.show();
					v.setTag(TYPE_UP);
				}
				for (int i = 0; i < tmp.length; i++) {
					tmpLstTableInfo.add(tmp[i]);
				}

				break;

			case TYPE_MONEY:

				// Compares desc by length, then case-insensitively as text, which matches numeric
				// order for digit strings without leading zeros: "500" comes before "1000" for
				// being shorter, and "2000" before "5000" by text.
				for (int i = 0; i < tmp.length; i++) {
					for (int j = i + 1; j < tmp.length; j++) {

						if (v.getTag().equals(TYPE_UP)) {
							if (tmp[i].desc.length() > tmp[j].desc.length()) {
								TableInfo tmp1 = tmp[i];
								tmp[i] = tmp[j];
								tmp[j] = tmp1;
							} else if (tmp[i].desc.length() == tmp[j].desc.length()) {
								if (tmp[i].desc.compareToIgnoreCase(tmp[j].desc) > 0) {
									TableInfo tmp1 = tmp[i];
									tmp[i] = tmp[j];
									tmp[j] = tmp1;
								}
							}

						} else {
							if (tmp[i].desc.length() < tmp[j].desc.length()) {
								TableInfo tmp1 = tmp[i];
								tmp[i] = tmp[j];
								tmp[j] = tmp1;
							} else if (tmp[i].desc.length() == tmp[j].desc.length()) {
								if (tmp[i].desc.compareToIgnoreCase(tmp[j].desc) < 0) {
									TableInfo tmp1 = tmp[i];
									tmp[i] = tmp[j];
									tmp[j] = tmp1;
								}
							}

						}
					}

				}
				if (v.getTag().equals(TYPE_UP)) {
					Toast.makeText(TablesActivity.this, "Hiển thị bàn theo số tiền tăng dần", Toast.LENGTH_LONG)
							.show();
					v.setTag(TYPE_DOWN);
				} else {
					Toast.makeText(TablesActivity.this, "Hiển thị bàn theo số tiền giảm dần", Toast.LENGTH_LONG)
							.show();
					v.setTag(TYPE_UP);
				}

				// Tables are grouped in this order: partly filled first, then full (no free
				// seats), then empty (no player, whatever its size).
				for (int i = 0; i < tmp.length; i++) {
					if ((tmp[i].maxPlayer - tmp[i].numPlayer) != (0)
							&& tmp[i].numPlayer != 0) {
						tmpLstTableInfo.add(tmp[i]);
					}
				}

				for (int i = 0; i < tmp.length; i++) {
					if ((tmp[i].maxPlayer - tmp[i].numPlayer) == (0)
							&& tmp[i].numPlayer != 0) {
						tmpLstTableInfo.add(tmp[i]);
					}
				}
				// Every table falls in exactly one of the three groups, so none is lost or
				// repeated, and each group keeps the stake order found above.
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].numPlayer == 0) {
						tmpLstTableInfo.add(tmp[i]);
					}
				}
				break;
			case TYPE_STATUS:

				// Tag pause moves tables that are not playing ahead, tag playing moves playing
				// tables ahead. This order carries into the groups built below.
				for (int i = 0; i < tmp.length; i++) {
					for (int j = i + 1; j < tmp.length; j++) {

						if (v.getTag().equals(TYPE_PAUSE)) {
							if (tmp[i].isPlaying && !tmp[j].isPlaying) {
								TableInfo tmp1 = tmp[i];
								tmp[i] = tmp[j];
								tmp[j] = tmp1;
							}

						} else if (v.getTag().equals(TYPE_PLAYING)) {
							if (!tmp[i].isPlaying && tmp[j].isPlaying) {
								TableInfo tmp1 = tmp[i];
								tmp[i] = tmp[j];
								tmp[j] = tmp1;
							}

						}
					}

				}

				// Pause selects tables that are not playing to come first; any other tag selects
				// playing ones.
				boolean isPlay = true;
				if (v.getTag().equals(TYPE_PAUSE))
					isPlay = false;
				// maxSlot is the largest table size; a table of any size with all its seats free
				// is grouped as empty.
				int maxSlot = 0;
				for (int i = 0; i < tmp.length; i++) {
					maxSlot = Math.max(maxSlot, tmp[i].maxPlayer);
				}

				// Tables in the chosen state are added first, in order of free seats from 1 up,
				// then the full tables in that state.
				for (int slot = 1; slot < maxSlot; slot++) {
					for (int i = 0; i < tmp.length; i++) {
						if ((tmp[i].maxPlayer - tmp[i].numPlayer) == (slot) && tmp[i].numPlayer != 0
								&& tmp[i].isPlaying == (isPlay)) {
							tmpLstTableInfo.add(tmp[i]);
						}
					}
				}

				// Example with four-seat tables and tag pause: waiting 2/4, full waiting 4/4,
				// playing 3/4 and empty 0/4 come out in that order, as free-seat group, full
				// group, other state, then empty.
				for (int i = 0; i < tmp.length; i++) {
					if ((tmp[i].maxPlayer - tmp[i].numPlayer) == (0)
							&& tmp[i].isPlaying == (isPlay)) {
						tmpLstTableInfo.add(tmp[i]);
					}
				}

				// The other state follows, leaving out the empty tables, which are appended last.
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].isPlaying != (isPlay)
							&& tmp[i].numPlayer != 0) {
						tmpLstTableInfo.add(tmp[i]);
					}
				}

				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].numPlayer == 0) {
						tmpLstTableInfo.add(tmp[i]);
					}
				}

				// The state buttons show a short toast, while the other sorts show a long one.
				if (v.getTag().equals(TYPE_PAUSE)) {
					Toast.makeText(TablesActivity.this, "Hiển thị bàn trạng thái bàn chờ", Toast.LENGTH_SHORT).show();
					v.setTag(TYPE_PLAYING);
				} else if (v.getTag().equals(TYPE_PLAYING)) {
					Toast.makeText(TablesActivity.this, "Hiển thị bàn trạng thái bàn đang chơi", Toast.LENGTH_SHORT).show();
					v.setTag(TYPE_PAUSE);
				}
				break;
			}
			// lstTableInfo is replaced by the rebuilt list, and the list view redraws from the
			// adapter's copy.
			lstTableInfo = tmpLstTableInfo;
			if (lstTableInfo != null) {
				// A copy, as a later page adds each table to both lists.
				mTableAdapter.myArray = new ArrayList<TableInfo>(lstTableInfo);
				mTableAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds a new display order from the given list without changing that list. The parameter
	 * hides the field of the same name. The order is: tables not playing with free seats, fewest
	 * free seats first; then playing tables in the same way; then full tables; then empty ones.
	 * For four-seat tables, playing 2/4, waiting 3/4, full 4/4 and empty 0/4 come out as waiting
	 * 3/4, playing 2/4, full, empty. An empty input gives an empty list.
	 */
	public List<TableInfo> sortTable(List<TableInfo> lstTableInfo) {

		// Starting at 4 makes the slot loops cover at least 1 to 3 free seats, even when every
		// table is smaller.
		int maxSlot = 4;
		List<TableInfo> tmpLstTableInfo = new ArrayList<TableInfo>();
		if (lstTableInfo.size() > 0) {
			for (int i = 0; i < lstTableInfo.size(); i++) {
				// maxSlot grows to the largest table size. A table with no player is grouped as
				// empty, whatever its size.
				if (lstTableInfo.get(i).maxPlayer > maxSlot) {
					maxSlot = lstTableInfo.get(i).maxPlayer;
				}
			}
			TableInfo[] tmp = new TableInfo[lstTableInfo.size()];
			for (int i = 0; i < tmp.length; i++) {
				tmp[i] = lstTableInfo.get(i);
			}
			// Move tables that are not playing ahead of playing ones
			for (int i = 0; i < tmp.length; i++) {
				for (int j = i + 1; j < tmp.length; j++) {

					if (tmp[i].isPlaying && !tmp[j].isPlaying) {
						TableInfo tmp1 = tmp[i];
						tmp[i] = tmp[j];
						tmp[j] = tmp1;
					}

				}

			}

			boolean isPlay = false;

			// Sort not playing table from 1 slot to maxSlot
			for (int slot = 1; slot < maxSlot; slot++) {
				for (int i = 0; i < tmp.length; i++) {
					if ((tmp[i].maxPlayer - tmp[i].numPlayer) == (slot) && tmp[i].numPlayer != 0
							&& tmp[i].isPlaying == (isPlay)) {
						tmpLstTableInfo.add(tmp[i]);
					}
				}
			}

			isPlay = true;

			// Sort playing table from 1 slot to maxSlot
			for (int slot = 1; slot < maxSlot; slot++) {
				for (int i = 0; i < tmp.length; i++) {
					if ((tmp[i].maxPlayer - tmp[i].numPlayer) == (slot) && tmp[i].numPlayer != 0
							&& tmp[i].isPlaying == (isPlay)) {
						tmpLstTableInfo.add(tmp[i]);
					}
				}
			}

			// Full table
			for (int i = 0; i < tmp.length; i++) {
				if ((tmp[i].maxPlayer - tmp[i].numPlayer) == (0)) {
					tmpLstTableInfo.add(tmp[i]);
				}
			}

			// Waiting table
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].numPlayer == 0) {
					tmpLstTableInfo.add(tmp[i]);
				}
			}
		}
		return tmpLstTableInfo;
	}

	@Override
	protected void receiveData() {
		// Stores the current game code for later requests and asks the session for its room list.
		// The table list is shown when a ROOM_JOIN or TABLE_LIST event reaches dispatchEvent.
		Toast.makeText(TablesActivity.this, "Tải bàn chơi", Toast.LENGTH_LONG).show();
		gameCode = BemContext.instance.currentGameCode;
		BemContext.instance.session.getListRoom(gameCode);

	}

	/**
	 * Sets the screen title from the current game code. A code not listed leaves the title as the
	 * layout set it.
	 */
	public void refeshTable() {
		if (BemContext.instance.currentGameCode.equals("bacay"))
			title.setText(ConstantString.TITLE_BACAY);
		 else if (BemContext.instance.currentGameCode.equals("bacaychuong"))
			title.setText(ConstantString.TITLE_BACAY_CHUONG);
		 else if (BemContext.instance.currentGameCode.equals("bacaynew"))
				title.setText(ConstantString.TITLE_BACAY_GA);
		 else if (BemContext.instance.currentGameCode.equals("phom"))
			title.setText(ConstantString.TITLE_PHOM);
		 else if (BemContext.instance.currentGameCode.equals("solophom"))
			title.setText(ConstantString.TITLE_PHOM_SOLO);
		 else if (BemContext.instance.currentGameCode.equals("tienlenmb"))
			title.setText(ConstantString.TITLE_TLMB);
		 else if (BemContext.instance.currentGameCode.equals("tienlenmn"))
			title.setText(ConstantString.TITLE_TLMN);
		 else if (BemContext.instance.currentGameCode.equals("solotienlenmn"))
				title.setText(ConstantString.TITLE_TLMN_SOLO);
		 else if (BemContext.instance.currentGameCode.equals("lieng"))
			title.setText(ConstantString.TITLE_LIENG);
		 else if (BemContext.instance.currentGameCode.equals("tienlenmndc"))
			title.setText(ConstantString.TITLE_TLMNDL);
		 else if (BemContext.instance.currentGameCode.equals("solotienlenmndc"))
			title.setText(ConstantString.TITLE_TLMNDL_SOLO);
		 else if (BemContext.instance.currentGameCode.equals("bing"))
			title.setText(ConstantString.TITLE_MB);
		 else if (BemContext.instance.currentGameCode.equals("sam"))
			title.setText(ConstantString.TITLE_XAM);
		 else if (BemContext.instance.currentGameCode.equals("solosam"))
				title.setText(ConstantString.TITLE_XAM_SOLO);
	}

	@Override
	public void dispatchEvent(KEvent event) {
		// The base class handles every event first; the cases below add this screen's handling.
		super.dispatchEvent(event);
		switch (event.getType()) {

		// table list received
		case KEvent.ROOM_JOIN:
		case KEvent.TABLE_LIST:

			// A null response or an empty table vector shows a toast and leaves the current list
			// as it is.
			hideLoading();
			ListGambTableResponse rps = (ListGambTableResponse) event.getObject();
			if (rps == null) {
				Toast.makeText(TablesActivity.this, "Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi", Toast.LENGTH_LONG)
						.show();
				break;
			}
			Vector vGambTable = rps.getLstTable();
			if (vGambTable.size()<1) {
				Toast.makeText(TablesActivity.this, "Hiện tại không có bàn nào, bạn hãy tạo bàn mới để chơi", Toast.LENGTH_LONG)
				.show();
				break;
			}
			List<TableInfo> lstTable = new ArrayList<TableInfo>();
			for (int i = 0; i < vGambTable.size(); i++) {
				GambTable table = (GambTable) vGambTable.elementAt(i);
				// The server flags use 1 for true: isPlaying, isLocked and isQuick read true only
				// when the value is 1. The blind is passed as decimal text.
				TableInfo kTable = new TableInfo(table.getId(), table.getMaxPlayer(),
						table.getNumPlayer(), table.getIsPlaying() == 1 ? true : false,
						table.getIsLocked() == 1 ? true : false, ""
								+ (table.getBlind()));
				kTable.isQuick = table.getIsQuick() == 1 ? true : false;
				lstTable.add(kTable);
			}
			// This local Tables hides the field, so the null check below reads the field.
			Tables tables = new Tables(lstTable);
			// The reply also carries the player's balance, which is stored in BemContext.
			BemContext.instance.balance = rps.getBalance();
			// For the first batch after start or a refresh, the adapter takes this reply's tables
			// and lstTableInfo gets them appended. Later batches are appended to both lists.
			// Either way, sortTable(List) re-sorts the adapter's list into a new list.
			if (this.tables == null) {
				this.tables = tables;
				mTableAdapter.myArray = lstTable;
				
				for(int i=0; i<lstTable.size(); i++) {
					lstTableInfo.add(lstTable.get(i));
				}
				mTableAdapter.myArray = sortTable(mTableAdapter.myArray);
				mTableAdapter.notifyDataSetChanged();
			} else {
				for (int i = 0; i < lstTable.size(); i++) {
					mTableAdapter.myArray.add(lstTable.get(i));
					lstTableInfo.add(lstTable.get(i));
				}
				mTableAdapter.myArray = sortTable(mTableAdapter.myArray);
				mTableAdapter.notifyDataSetChanged();
			}

			break;

		// joined a table
		case KEvent.TABLE_JOIN:
			hideLoading();
			// join_table opens the game screen, passing resume as false.
			join_table(this, event, false);
			break;

		// invitation from another player
		case KEvent.GAME_INVITE_RECEIVED:

			// Index 1 holds the message to show and index 2 the table id, which is stored in
			// tableId. The popup is skipped when the player ignores invites.
			Object[] objs = event.getArgs();
			String s = (String) objs[0];
			String message = (String) objs[1];
			tableId = (Integer) objs[2];
			if (!BemContext.instance.ignoreInvite) {
				showPopupInvite(message);
			}
			break;

		}
	}

	/**
	 * Opens the game screen for BemContext.instance.currentGameCode from a join event. The args
	 * hold the player array at 0, the stake at 1 and the table name at 2; bacaychuong adds a time
	 * at 3, and lieng adds maxto at 3 and chicken at 4. Only phom and the tienlen family forward
	 * resume. A game code not listed starts nothing.
	 */
	public static void join_table(BaseActivity act, KEvent event, boolean resume) {
		if (BemContext.instance.currentGameCode.equals("bacaychuong")) {
			Object[] args = event.getArgs();
			BacayPlayer[] pls = (BacayPlayer[]) args[0];
			int blind = (Integer) args[1];
			List<BacayPlayer> players = new ArrayList<BacayPlayer>();
			for (int i = 0; i < pls.length; i++) {
				players.add(pls[i]);
			}
			BacayPlayers tps = new BacayPlayers(players);

			Intent intent = new Intent(act, GameBacayCuopChuongActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", blind);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			intent.putExtra("time", (Integer) args[3]);
			// Unlike the other branches, this one does not call finish, so the calling activity
			// stays on the back stack.
			act.startActivity(intent);
		} else if (BemContext.instance.currentGameCode.equals("bacay")) {
			Object[] args = event.getArgs();
			BacayPlayer[] pls = (BacayPlayer[]) args[0];
			int blind = (Integer) args[1];
			List<BacayPlayer> players = new ArrayList<BacayPlayer>();
			for (int i = 0; i < pls.length; i++) {
				players.add(pls[i]);
			}
			BacayPlayers tps = new BacayPlayers(players);

			Intent intent = new Intent(act, GameBacayActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", blind);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			act.startActivity(intent);
			act.finish();
		} else if (BemContext.instance.currentGameCode.equals("bacaynew")) {
			Object[] args = event.getArgs();
			BacayPlayer[] pls = (BacayPlayer[]) args[0];
			int blind = (Integer) args[1];
			List<BacayPlayer> players = new ArrayList<BacayPlayer>();
			for (int i = 0; i < pls.length; i++) {
				players.add(pls[i]);
			}
			BacayPlayers tps = new BacayPlayers(players);

			Intent intent = new Intent(act, GameBacayGaActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", blind);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			act.startActivity(intent);
			act.finish();
		} else if (BemContext.instance.currentGameCode.equals("phom") || 
				BemContext.instance.currentGameCode.equals("solophom")) {

			Object[] args = event.getArgs();
			PhomPlayer[] pls = (PhomPlayer[]) args[0];
			int deposit = (Integer) args[1];
			List<PhomPlayer> players = new ArrayList<PhomPlayer>();
			for (int i = 0; i < pls.length; i++) {
				KLog.log("----------- Phom player:"+ pls[i].username);
				players.add(pls[i]);
			}
			PhomPlayerWrapper tps = new PhomPlayerWrapper(players);

			Intent intent = new Intent(act, GamePhomActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", deposit);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			intent.putExtra("resume", resume);

			act.startActivity(intent);
			act.finish();
		} else if (BemContext.instance.currentGameCode.equals("tienlenmn")
				|| BemContext.instance.currentGameCode.equals("solotienlenmn")
				|| BemContext.instance.currentGameCode.equals("tienlenmndc")
				|| BemContext.instance.currentGameCode.equals("solotienlenmndc")
				|| BemContext.instance.currentGameCode.equals("tienlenmb")
				|| BemContext.instance.currentGameCode.equals("sam")
				|| BemContext.instance.currentGameCode.equals("solosam")) {

			Object[] args = event.getArgs();

			// Only this branch checks for missing args; with null args nothing starts and the
			// caller stays open.
			if (args != null) {
				TienlenPlayer[] pls = (TienlenPlayer[]) args[0];
				int deposit = (Integer) args[1];
				List<TienlenPlayer> players = new ArrayList<TienlenPlayer>();
				for (int i = 0; i < pls.length; i++) {
					players.add(pls[i]);
				}
				TienlenPlayers tps = new TienlenPlayers(players);
				Intent intent;
				// sam and solosam open GameXamActivity; the other codes in this group open
				// GameTlmnActivity2.
				if (BemContext.instance.currentGameCode.equals("sam")
						|| BemContext.instance.currentGameCode.equals("solosam")) {
					intent = new Intent(act, GameXamActivity.class);
				} else {
					intent = new Intent(act, GameTlmnActivity2.class);
				}
				intent.putExtra("players", tps);
				intent.putExtra("deposit", deposit);

				String name = (String) args[2];
				intent.putExtra("tblname", name);
				intent.putExtra("resume", resume);
				act.startActivity(intent);
				act.finish();
			}

		} 
		else if (BemContext.instance.currentGameCode.equals("bing")) {
			Object[] args = event.getArgs();
			// bing reuses the TienlenPlayer array and the TienlenPlayers wrapper.
			TienlenPlayer[] pls = (TienlenPlayer[]) args[0];
			int deposit = (Integer) args[1];
			List<TienlenPlayer> players = new ArrayList<TienlenPlayer>();
			for (int i = 0; i < pls.length; i++) {

				players.add(pls[i]);
			}
			TienlenPlayers tps = new TienlenPlayers(players);

			Intent intent = new Intent(act, GameMaubinhActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", deposit);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			act.startActivity(intent);
			act.finish();
		} else if (BemContext.instance.currentGameCode.equals("lieng")) {
			Object[] args = event.getArgs();
			LiengPlayer[] pls = (LiengPlayer[]) args[0];
			int blind = (Integer) args[1];
			List<LiengPlayer> players = new ArrayList<LiengPlayer>();
			for (int i = 0; i < pls.length; i++) {
				players.add(pls[i]);
			}
			LiengPlayers tps = new LiengPlayers(players);

			Intent intent = new Intent(act, GameLiengActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", blind);

			intent.putExtra("maxto", (Integer) args[3]);
			intent.putExtra("chicken", (Integer) args[4]);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			act.startActivity(intent);
			act.finish();
		}
	}

	@Override
	public void back2Activity() {
		// Stops this activity from receiving session events before it opens the game list and
		// finishes.
		BemContext.instance.session.removeEventListener(this);
		Intent intent = new Intent(TablesActivity.this, GamesActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected boolean onKeyBack() {
		// Tells the session to leave the room, then goes back to the game list.
		BemContext.instance.session.leaveRoom();
		back2Activity();

		return false;
	}

}
