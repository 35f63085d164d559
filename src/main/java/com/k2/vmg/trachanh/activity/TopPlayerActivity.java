/*
 * Shows a leaderboard. The "top_player" intent extra chooses the rich, level or vip board, which
 * sets the layout, the adapter mode and the first list request sent through the shared session.
 * Results arrive later as TOP_LEVEL_RECEIVED events in dispatchEvent. There, a new session id
 * replaces the adapter's list, and a repeated id appends the next page to it. showTop is called
 * with a game tab view (a LinearLayout tagged with a game code); it swaps the highlight and icons,
 * clears the list and requests that game's board, at most once per 1.5 seconds. Tapping a player
 * opens a dialog to add them as a friend or join their table; the join result arrives as a
 * TABLE_JOIN event.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.adapter.TopUserAdapter;
import com.k2.vmg.trachanh.data.TopLevel;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.util.KLog;

import java.util.Vector;

import k2.bem.R;

public class TopPlayerActivity extends BaseActivity
{
	/**
	 * Created in init. Its myArray is the list shown, and null means the list is empty.
	 */
	TopUserAdapter adapterUser;
	/**
	 * True only when the rich board is shown.
	 */
	public boolean isRich = true;
	/**
	 * The session id from the last TOP_LEVEL_RECEIVED event. When the id changes, the list is
	 * reset.
	 */
	private String currentSession = "";
	ListView layoutPlayer;
	int countTop = 0;
	/**
	 * The tab that is currently highlighted. init sets it to layout_show_help, and showTop
	 * compares the tapped view against it.
	 */
	LinearLayout currentLayout;

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Top");
	}

	public static final int BXH_TYPE_RICH = 2;
	public static final int BXH_TYPE_LEVEL = 1;
	Dialog dialogInfo;
	/**
	 * Time in ms of the last accepted showTop call. It starts at 0, so the first call always
	 * passes.
	 */
	long lastTime;

	public void showTop(View v)
	{
		// For example, a tap at t=10000 is accepted. A tap at 11000 gives a difference of 1000,
		// which is not above 1500, so it only shows the toast. A tap at 11600 is accepted.
		long currentTime = System.currentTimeMillis();
		// ignore tab switches while the previous request is still loading
		if(currentTime - lastTime > 1500)
		{
			lastTime = currentTime;
			// Tapping the tab that is already selected does nothing and sends no request.
			if(v != currentLayout)
			{
				// Clears the old tab's background and sets each ImageView child to the "1" variant
				// of its game's drawable. A tag not in the list leaves the image unchanged.
				currentLayout.setBackgroundColor(Color.TRANSPARENT);
				 for (int i = 0; i < currentLayout.getChildCount(); i++)
				 {
				 if((currentLayout.getChildAt(i)) instanceof ImageView)
				 {
				 ImageView img =
				 (ImageView)currentLayout.getChildAt(i);
				 if(currentLayout.getTag().toString().equals("phom"))img.setImageResource(R.drawable.game_phom1);
				 else  if(currentLayout.getTag().toString().equals("bacay"))img.setImageResource(R.drawable.game_3cay1);
				 else if(currentLayout.getTag().toString().equals("bacaychuong"))img.setImageResource(R.drawable.game_3cay_chuong1);
				 else if(currentLayout.getTag().toString().equals("bacaynew"))img.setImageResource(R.drawable.game_3cay_ga1);
				 else  if(currentLayout.getTag().toString().equals("lieng"))img.setImageResource(R.drawable.game_lieng1);
				 else   if(currentLayout.getTag().toString().equals("bing"))img.setImageResource(R.drawable.game_maubinh1);
				 else   if(currentLayout.getTag().toString().equals("tienlenmn"))img.setImageResource(R.drawable.game_tlmn1);
				 else   if(currentLayout.getTag().toString().equals("tienlenmndc"))img.setImageResource(R.drawable.game_tlmn_dl1);
				 else if(currentLayout.getTag().toString().equals("sam"))img.setImageResource(R.drawable.game_sam1);
				
				 }
				 }
				 // The tapped view becomes the current tab. It gets the hover background and the
				 // drawables without the "1" suffix.
				 currentLayout = (LinearLayout)v;
				 v.setBackgroundResource(R.drawable.hover);
				 for (int i = 0; i < currentLayout.getChildCount(); i++)
				 {
				 if((currentLayout.getChildAt(i)) instanceof ImageView)
				 {
					 if(currentLayout.getChildAt(i) instanceof ImageView)
					 {
						 ImageView img = (ImageView)currentLayout.getChildAt(i);
						 if(v.getTag().toString().equals("phom"))img.setImageResource(R.drawable.game_phom);
						 else  if(v.getTag().toString().equals("bacay"))img.setImageResource(R.drawable.game_3cay);
						 else  if(currentLayout.getTag().toString().equals("bacaychuong"))img.setImageResource(R.drawable.game_3cay_chuong);
						 else if(v.getTag().toString().equals("bacaynew"))img.setImageResource(R.drawable.game_3cay_ga);
						 else  if(v.getTag().toString().equals("lieng"))img.setImageResource(R.drawable.game_lieng);
						 else   if(v.getTag().toString().equals("bing"))img.setImageResource(R.drawable.game_maubinh);
						 else   if(v.getTag().toString().equals("tienlenmn"))img.setImageResource(R.drawable.game_tlmn);
						 else   if(v.getTag().toString().equals("tienlenmndc"))img.setImageResource(R.drawable.game_tlmn_dl);
						 else if(currentLayout.getTag().toString().equals("sam"))img.setImageResource(R.drawable.game_sam);
					 }
				
				 }
				 }
				// Clears the list so the previous game's rows disappear. The loading indicator
				// stays until the event arrives, and the tab's tag string is sent as the board
				// key.
				adapterUser.myArray = null;
				adapterUser.notifyDataSetChanged();
				showLoadingNow();
				BemContext.instance.session.requestTopUser(v.getTag().toString());
			}
		}
		else Toast.makeText(this, "Dữ liệu đang tải, hãy đợi trong giây lát", 3000).show();
		
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected void init()
	{
		// Each branch sets the layout, mainLayout, adapter mode and isRich, then requests the
		// first list. The level board starts with the "phom" list.
		Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null)
		{
			String top = mBundle.getString("top_player");

			if (top.equals("rich"))
			{
				this.setContentView(R.layout.activity_top_daigia);
				this.mainLayout = (RelativeLayout) this.findViewById(R.id.table);
				addNotification();
				this.layoutPlayer = ((ListView) this.findViewById(R.id.players));
				this.isRich = true;
				this.adapterUser = new TopUserAdapter(this,TopUserAdapter.TOP_RICH);
				BemContext.instance.session.requestTopUser("rich");

			}
			else if (top.equals("level"))
			{
				this.setContentView(R.layout.activity_top_caothu);
				this.mainLayout = (RelativeLayout) this.findViewById(R.id.table);
				addNotification();
				this.layoutPlayer = ((ListView) this.findViewById(R.id.players));
				this.adapterUser = new TopUserAdapter(this,TopUserAdapter.TOP_LEVEL);
				this.isRich = false;
				BemContext.instance.session.requestTopUser("phom");

			}
			else if (top.equals("vip"))
			{
				this.setContentView(R.layout.activity_top_huyhieu);
				this.mainLayout = (RelativeLayout) this.findViewById(R.id.table);
				addNotification();
				this.layoutPlayer = ((ListView) this.findViewById(R.id.players));
				this.adapterUser = new TopUserAdapter(this,TopUserAdapter.TOP_HUYHIEU);
				this.isRich = false;
				BemContext.instance.session.requestTopUser("vip");
			}
			
		}
		layoutPlayer.setAdapter(adapterUser);
		layoutPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// position indexes straight into myArray, which holds the rows the adapter shows.
				User user = adapterUser.myArray.get(position);
				showDialogUserTop(user.isOnline(), user.screen_name,user.getUsername(),  user.getGender(),user.gameCode,user.roomId,user.tableId);
			}
		});
		showLoadingNow();
		// layout_show_help is the tab that starts out highlighted.
		currentLayout = (LinearLayout)this.findViewById(R.id.layout_show_help);
	}

	/**
	 * Shows a male icon when gender is 1 and a female icon otherwise. The name shown is the screen
	 * name, or the username when the screen name is null. The status line shows the game title
	 * when gameCode is non-empty, otherwise online or offline. Each button dismisses the dialog
	 * and unbinds the drawables under the background layout.
	 */
	public void showDialogUserTop(
			boolean isOnline, 
			String screenname,final String username,
			int male,
			
			final String gameCode,
			
			final int roomId,
			final int tableId)  
	{
		try 
		{
			dialogInfo = new Dialog(TopPlayerActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialogInfo.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			
			dialogInfo.setContentView(R.layout.dialog_top_vip);

			final LinearLayout ll = ((LinearLayout) dialogInfo.findViewById(R.id.bgr_top));

			ImageView gender = (ImageView) dialogInfo.findViewById(R.id.gender_top);
			if (male == 1)
			{
				gender.setBackgroundResource(R.drawable.icon_male);
			}
			else
				gender.setBackgroundResource(R.drawable.icon_female);

			TextView name = (TextView) dialogInfo.findViewById(R.id.player_name_top);
			TextView playing = (TextView) dialogInfo.findViewById(R.id.playing_top);

			if (screenname != null)
				name.setText(screenname);
			else
				name.setText(username);

			if (gameCode != null && !gameCode.equals(""))
				playing.setText("Đang chơi: " + Util.getGameTitle(gameCode));
			else
			{
				if (isOnline)
					playing.setText("Đang không chơi game nào!");
				else
					playing.setText("Offline");
			}

			Button make = (Button) dialogInfo.findViewById(R.id.btn_make_friend_top);
			make.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					BemContext.instance.session.makeFriend(username);
					dialogInfo.dismiss();
					unbindDrawables(ll);
				}
			});
			Button playWith = (Button) dialogInfo.findViewById(R.id.btn_play_with_top);

			playWith.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Joining needs a non-empty gameCode. currentGameCode is set before
					// joinTableQuick, and the loading indicator stays until TABLE_JOIN arrives in
					// dispatchEvent.
					if (gameCode != null
							&& !gameCode.equals(""))
					{
						showLoadingNow();
						BemContext.instance.currentGameCode = gameCode;
						BemContext.instance.session.joinTableQuick(roomId,tableId);
					}
					else
						Toast.makeText(TopPlayerActivity.this.getBaseContext(),
								"Không thể chơi cùng!", 3000).show();
					dialogInfo.dismiss();
					unbindDrawables(ll);
				}
			});
			ImageButton close = (ImageButton) dialogInfo.findViewById(R.id.dialog_close_top);
			close.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					dialogInfo.dismiss();
					unbindDrawables(ll);
				}
			});
			dialogInfo.show();
		} catch (OutOfMemoryError mO) {
			System.gc();
			mO.printStackTrace();
		} catch (Exception m) {
			m.printStackTrace();
		}
	}

	@Override
	protected void receiveData() 
	{

	}

	@Override
	public void dispatchEvent(KEvent e)
	{
		try 
		{
			// The base class handles the event first; the cases below add this screen's own
			// handling.
			super.dispatchEvent(e);
			switch (e.getType())
			{
			 case KEvent.TABLE_JOIN:
				 hideLoading();
				 // Hides the indicator started by "play with" and hands the join to
				 // TablesActivity.join_table.
				 TablesActivity.join_table(this, e, false);
				break;
			case KEvent.TOP_LEVEL_RECEIVED:
			{
				// Locks the adapter while myArray is replaced or extended.
				synchronized (this.adapterUser)
				{
					// args[0] is a Vector whose first element is a TopLevel holding the rows.
					// args[1] is the session id.
					Object[] vTop = e.getArgs();
					hideLoading();
					Vector<?> vUser = (Vector<?>) vTop[0];
					// a new top session starts a fresh list
					if(!currentSession.equals(vTop[1].toString()))
					{
						currentSession = vTop[1].toString();
						adapterUser.myArray = null;
						countTop =1;
					}
					// For example, a first event with session "A" sets myArray to that page, and a
					// second "A" event appends to it. A "B" event then clears the list and sets
					// the new page.
					if (vUser.size() > 0 && currentSession.equals(vTop[1].toString()))
					{
						TopLevel  top = (TopLevel)vUser.get(0);
					

						if (this.adapterUser.myArray != null)
						{
							for (int j = 0; j < top.vUser.size(); j++)
							{
								this.adapterUser.myArray.add(top.vUser.get(j));
							}
							this.adapterUser.notifyDataSetChanged();
						}
						else
						{
							
							// The event's own vector becomes the list, so later appends add to
							// top.vUser itself.
							this.adapterUser.myArray = top.vUser;
							this.adapterUser.notifyDataSetChanged();
							
							
						}
					}
				}

			}
				break;
			}
		} catch (Exception m) {
		}
	}

	@Override
	protected boolean onKeyBack()
	{
		// The back key returns to the previous screen through back2Activity.
		back2Activity();
		return false;
	}
}
