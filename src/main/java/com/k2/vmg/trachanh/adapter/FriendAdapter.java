/*
 * Builds friend rows from the public myArray list, which callers assign directly. getView fills a
 * FriendView with the user's name, level star, online icon and avatar. When a user has an image
 * address but no avatar yet, a background thread fetches a 48dp image. The image is posted back
 * through a Handler made in getView, which stores it on the user and refreshes the list.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.ConstantInt;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.views.FriendView;

import java.util.List;

import k2.bem.R;

public class FriendAdapter extends BaseAdapter{
	
	/**
	 * Read by getCount, getView and the download handler. A null list counts as zero rows.
	 */
	public List<User> myArray;
	Context context;
	public FriendAdapter(Context context){
		this.context=context;
	}
	@Override
	public int getCount() {
		return myArray==null?0:myArray.size();
	}

	@Override
	public Object getItem(int pos) {
		// getItem always returns null, so callers must read rows from myArray.
		return null;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemview=convertView;
		final int pos=position;
		// Snapshot of the list this row was built from, so a finished download writes into that
		// list.
		final List<User> array=myArray;
		// A Handler built without a Looper binds to the calling thread. getView runs on the UI
		// thread, so handleMessage and notifyDataSetChanged run there too.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.what carries the row position captured when the download started, so it is
				// looked up in the list of that time, which a newer list does not change.
				int pos=msg.what;
				Drawable d = (Drawable) msg.obj;
				// The size check reads the current myArray, not the snapshot. If the current list
				// is empty, the avatar is dropped.
				if (myArray.size() != 0) {
					array.get(pos).setAvatar(d);
					notifyDataSetChanged(); 
					
				}
				
				super.handleMessage(msg);
			}
		};
		final User user = myArray.get(position);
		if (user!=null){
			// A recycled convertView is reused, and every field below is refilled for the new
			// user.
			if (itemview==null){
				itemview=new FriendView(context, user);
			}
			
			LinearLayout layout=((FriendView) itemview).layout;
			TextView username=((FriendView) itemview).username;
			ImageView online=((FriendView) itemview).online;
			ImageView star=((FriendView) itemview).star;
			System.out.println("USER GOD ="+user.getUsername()+"|"+user.getGod());	
			// The god level picks one star image. Values outside the five constants leave the star
			// as it is.
			switch (user.getGod()) {
			case ConstantInt.LEVEL_NORMAL:
				star.setVisibility(View.INVISIBLE);			
				break;
			case ConstantInt.LEVEL_DIAMOND:
				star.setVisibility(View.VISIBLE);
				star.setBackgroundResource(R.drawable.star1);
				break;
			case ConstantInt.LEVEL_GOLD:
				star.setVisibility(View.VISIBLE);
				star.setBackgroundResource(R.drawable.star2);
				break;
			case ConstantInt.LEVEL_SILVER:
				star.setVisibility(View.VISIBLE);
				star.setBackgroundResource(R.drawable.star3);
				break;
			case ConstantInt.LEVEL_BLACK_DIAMOND:
				star.setVisibility(View.VISIBLE);
				star.setBackgroundResource(R.drawable.star4);
				break;
			default:
				break;
			}
			layout.setTag(user.getUsername());
			// The screen name wins when it is non-null and non-empty. An empty screen name falls
			// back to the username.
			username.setText(user.screen_name!=null && !user.screen_name.isEmpty()?user.screen_name:user.getUsername());
			if (user.isOnline())
				online.setImageResource(R.drawable.online);
			else{
				online.setImageResource(R.drawable.offline);
			}
			ImageView avatar=((FriendView) itemview).avatar;
			if (user.getAvatar()!=null)
				avatar.setImageDrawable(user.getAvatar());
			else{
				// Gender 1 gets the ava_mini placeholder. Any other value, 0 included, gets
				// ava_mini_girl.
				if (user.getGender()!=1)
					avatar.setImageResource(R.drawable.ava_mini_girl);
				else{
					avatar.setImageResource(R.drawable.ava_mini);
				}
			}
			// A download starts only when there is an image address, the loaded flag is false and
			// no avatar is stored yet.
			if (user.getImgAvatar()!=null && !user.isLoaded() && user.getAvatar()==null){
				Thread thread=new Thread(){
					public void run(){
						
						// A null result posts nothing, so a failed fetch leaves the placeholder on
						// screen.
						Drawable d=Util.getAvatar(user.getImgAvatar(), (int)Util.convertDpToPixel(48, context), (int)Util.convertDpToPixel(48, context));
						if (d!=null){
							// The row position goes in what and the drawable in obj; handleMessage
							// unpacks both.
							Message msg = handler.obtainMessage(pos,d);
							handler.sendMessage(msg);
						}
						
					}
				};
				thread.start();
			}
		}
		return itemview;
	}

}
