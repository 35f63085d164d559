/*
 * Shows the Notify list given to the constructor, inflating a new row on every call. While
 * BemContext.instance.isNewNotify is true, the first listTitle.size() rows use view_notify1 with
 * the item's bitmap, and the rest use view_notify2. Both layouts are searched for
 * layout_viewnotify and tv_title, so each must contain them.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;

import java.util.List;

import k2.bem.R;

public class NotifyAdapter extends BaseAdapter{
	
	List <Notify> list;
	Context context;
	ImageView im1;
	Resources res;
	TextView tv1;
	TextView tv2;
	public NotifyAdapter(Context context,List <Notify> list){
		this.list=list;
		this.context=context;
	}
	/**
	 * Leaves list and context null, so getCount and getView need them set before use.
	 */
	public NotifyAdapter() {
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Notify notify =list.get(position);
		final LayoutInflater systemService = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater li = LayoutInflater.from(context);
		View v ;
		// For example, with isNewNotify set and three titles, positions 0 to 2 get view_notify1
		// and position 3 onward get view_notify2.
		if(BemContext.instance.isNewNotify && position <BemContext.instance.listTitle.size() ){
			v =  li.inflate(R.layout.view_notify1, null);
			ImageView im1 = (ImageView) v.findViewById(R.id.im_new);
			
			im1.setImageBitmap(notify.getBm());
		}else {
			v =  li.inflate(R.layout.view_notify2, null);
		}
		RelativeLayout lil = (RelativeLayout) v.findViewById(R.id.layout_viewnotify);
		// Even rows use tap1 and odd rows use tap2.
		if(position%2 ==0){
			 lil.setBackgroundResource(R.drawable.tap1);
		}else{
			lil.setBackgroundResource(R.drawable.tap2);
		}
		TextView tv1 = (TextView) v.findViewById(R.id.tv_title);
		
		tv1.setText(notify.getTitle());
		
		
		return v;
	}

}
