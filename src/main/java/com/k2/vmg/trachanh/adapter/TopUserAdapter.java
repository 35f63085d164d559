/*
 * Builds ranking rows of users in one of three modes chosen by currentTop. "rich" uses
 * TopDaiGiaView, "level" uses TopCaoThuView, and any other value, "vip" included, uses
 * TopHuyhieuView. Every call builds a new view showing rank position + 1. It then sets stars, the
 * online icon and the avatar, and loads missing avatars at 53dp on a background thread that posts
 * back through a UI-thread Handler. The whole body sits in a try block whose catch is empty.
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

import com.k2.vmg.trachanh.ConstantInt;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.views.TopCaoThuView;
import com.k2.vmg.trachanh.views.TopDaiGiaView;
import com.k2.vmg.trachanh.views.TopHuyhieuView;

import java.util.List;

import k2.bem.R;

public class TopUserAdapter extends BaseAdapter {
	public static final String TOP_HUYHIEU = "vip";
	public static final String TOP_RICH = "rich";
	public static final String TOP_LEVEL = "level";
	/**
	 * Compared with equals on every getView, so it must not be null.
	 */
	public String currentTop;
	public List<User> myArray;
	Context context;

	public TopUserAdapter(Context context, String top) {
		this.context = context;
		this.currentTop = top;
	}

	@Override
	public int getCount() {
		return myArray == null ? 0 : myArray.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemview = convertView;
		try {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Unlike the other adapters, the position is looked up in the current myArray
					// when the message arrives.
					int pos = msg.what;
					Drawable d = (Drawable) msg.obj;
					if (myArray.size() != 0) {
						myArray.get(pos).setAvatar(d);
						notifyDataSetChanged();

					}

					super.handleMessage(msg);
				}
			};
			final int pos = position;
			final User user = myArray.get(position);
			if (user != null) {
				ImageView avatar = null;
				ImageView onOff = null;
				ImageView star = null;
				ImageView star1 = null;
				ImageView star2 = null;
				ImageView star3 = null;
				ImageView star4 = null;
				ImageView star5 = null;
				if (currentTop.equals(TOP_RICH)) {
					// Rank is position + 1, so position 0 shows rank 1.
					itemview = new TopDaiGiaView(context, user, position + 1);
					avatar = ((TopDaiGiaView) itemview).avatar;
					onOff = ((TopDaiGiaView) itemview).onOff;
					star = ((TopDaiGiaView) itemview).star;
				} else if (currentTop.equals(TOP_LEVEL)) {
					itemview = new TopCaoThuView(context, user, position + 1);
					avatar = ((TopCaoThuView) itemview).avatar;
					onOff = ((TopCaoThuView) itemview).onOff;
					star = ((TopCaoThuView) itemview).star;
				} else {

					itemview = new TopHuyhieuView(context, user, position + 1);
					avatar = ((TopHuyhieuView) itemview).avatar;
					onOff = ((TopHuyhieuView) itemview).onOff;
					star1 = ((TopHuyhieuView) itemview).star1;
					star2 = ((TopHuyhieuView) itemview).star2;
					star3 = ((TopHuyhieuView) itemview).star3;
					star4 = ((TopHuyhieuView) itemview).star4;
					star5 = ((TopHuyhieuView) itemview).star5;
				}
				avatar.getWidth();
				avatar.getWidth();
				System.out.println("USER GOD =" + user.getUsername() + "|" + user.getGod());
				// True for every mode except rich and level, which are the only views that have
				// the single star.
				if (!currentTop.equals(TOP_RICH) && !currentTop.equals(TOP_LEVEL)) {
					// The level sets that many of the five stars to star5big. For example, 3 fills
					// star1 to star3 and leaves star4 and star5 as built. 0 or a value above 5
					// fills none.
					switch (user.getGod()) {
					case 0:

						break;
					case 1:
						star1.setBackgroundResource(R.drawable.star5big);
						break;
					case 2:
						star1.setBackgroundResource(R.drawable.star5big);
						star2.setBackgroundResource(R.drawable.star5big);
						break;
					case 3:
						star1.setBackgroundResource(R.drawable.star5big);
						star2.setBackgroundResource(R.drawable.star5big);
						star3.setBackgroundResource(R.drawable.star5big);
						break;
					case 4:
						star1.setBackgroundResource(R.drawable.star5big);
						star2.setBackgroundResource(R.drawable.star5big);
						star3.setBackgroundResource(R.drawable.star5big);
						star4.setBackgroundResource(R.drawable.star5big);
						break;
					case 5:
						star1.setBackgroundResource(R.drawable.star5big);
						star2.setBackgroundResource(R.drawable.star5big);
						star3.setBackgroundResource(R.drawable.star5big);
						star4.setBackgroundResource(R.drawable.star5big);
						star5.setBackgroundResource(R.drawable.star5big);
						break;

					default:
						break;
					}
				} else {
					// Rich and level views show one star picked by the level constants. Other
					// values leave it untouched.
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
				}
				// Only the online state sets a background. Offline rows keep what the view was
				// built with.
				if (user.isOnline())
					onOff.setBackgroundResource(R.drawable.on);
				if (user.getAvatar() != null)
					avatar.setImageDrawable(user.getAvatar());
				else {
					if (user.getGender() != 1)
						avatar.setImageResource(R.drawable.ava_mini_girl);
					else {
						avatar.setImageResource(R.drawable.ava_mini);
					}
				}
				System.out.println("USER=" + user.getUsername() + "|" + user.getImgAvatar() + "|" + user.isLoaded());
				if (user.getImgAvatar() != null && !user.isLoaded() && user.getAvatar() == null) {
					// Marked loaded before the thread starts, so later redraws do not start
					// another fetch. A failed fetch posts nothing and is not retried while the
					// flag stays set.
					user.setLoaded(true);
					Thread thread = new Thread() {
						public void run() {
							Drawable d = Util.getAvatar(user.getImgAvatar(),
									(int) Util.convertDpToPixel(53, context), (int) Util.convertDpToPixel(53, context));
							if (d != null) {
								Message msg = handler.obtainMessage(pos, d);
								handler.sendMessage(msg);
							}

						}
					};
					thread.start();
				} else {
					// This runs when there is no image address or a fetch was already started. For
					// a gender other than 1, the girl placeholder is stored as the avatar, so
					// later calls show it through the stored-avatar branch. For gender 1, nothing
					// is stored.
					if (myArray.get(position).getAvatar() == null) {
						if (user.getGender() != 1) {
							avatar.setImageResource(R.drawable.ava_mini_girl);
							myArray.get(position).setAvatar(context.getResources().getDrawable(R.drawable.ava_mini_girl));
						} else {
							avatar.setImageResource(R.drawable.ava_mini);
						}
					} else {
						avatar.setImageDrawable(myArray.get(position).getAvatar());
					}

				}
			}

		} catch (Exception e) {
		}
		return itemview;
	}

}
