/*
 * Builds mail rows from the public myArray list of Message objects. Every call makes a new
 * MailView, shades it by row parity and shows or hides the unread marker. It also loads the sender
 * avatar on a background thread, which hands the image back through a Handler bound to the UI
 * thread.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.data.Message;
import com.k2.vmg.trachanh.views.MailView;

import java.util.List;

import k2.bem.R;

public class MailAdapter extends BaseAdapter{
	
	public List<Message> myArray;
	Context context;
	public MailAdapter(Context context){
		this.context=context;
	}
	@Override
	public int getCount() {
		return myArray==null?0:myArray.size();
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
		View itemview=convertView;
		// Snapshot of the list, so a finished download writes into the list this row came from.
		final List<Message> array=myArray;
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// The row position is looked up in the list of the download's time, which a newer
				// list does not change.
				int pos=msg.what;
				Drawable d = (Drawable) msg.obj;
				if (myArray.size() != 0) {
					// A null drawable is not stored, but the list is still refreshed.
					if (d!=null)
						array.get(pos).setAvatar(d);
					notifyDataSetChanged();
					
				}
				
				super.handleMessage(msg);
			}
		};
		final int pos=position;
		final Message mail=myArray.get(position);
		if (mail!=null){
			// A new MailView is built on every call; convertView is not reused.
			itemview=new MailView(context, mail);
			((MailView)itemview).setCellBackground(position%2==0?true:false);
			ImageView avatar=((MailView) itemview).avatar;
			ImageView unread_img=((MailView) itemview).unread_img;
			if (!mail.read)
				unread_img.setVisibility(View.VISIBLE);
			else
				unread_img.setVisibility(View.GONE);
			if (mail.getAvatar()!=null)
				avatar.setImageDrawable(mail.getAvatar());
			else{
				avatar.setImageResource(R.drawable.ava_mini);
			}
			if (mail.avatar!=null && !mail.isLoaded() && mail.getAvatar()==null){
				// The loaded flag is set before the thread starts, so redraws of this row during
				// the download do not start a second fetch.
				mail.setLoaded(true);
				Thread thread=new Thread(){
					public void run(){
						
						Drawable d=Util.getAvatar(mail.avatar, (int)Util.convertDpToPixel(48, context), (int)Util.convertDpToPixel(48, context));
						if (d!=null){
							android.os.Message msg = handler.obtainMessage(pos,d);
							handler.sendMessage(msg);
						}
						
					}
				};
				thread.start();
			}else if (mail.getAvatar()!=null){
					avatar.setImageDrawable(myArray.get(position).getAvatar());
			}
		}
		return itemview;
	}

}
