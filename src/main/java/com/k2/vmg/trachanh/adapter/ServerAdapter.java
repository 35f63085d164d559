/*
 * Lists ServerInfor entries from the public myArray, which starts as an empty ArrayList. getView
 * builds a ServerInforView from a server's name and status the first time. When a view is
 * recycled, it refreshes that view through setData instead.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.k2.vmg.trachanh.data.ServerInfor;
import com.k2.vmg.trachanh.views.ServerInforView;

import java.util.ArrayList;
import java.util.List;

public class ServerAdapter extends BaseAdapter{
	
	public List<ServerInfor> myArray=new ArrayList<ServerInfor>();
	Context context;
	public ServerAdapter(Context context){
		this.context=context;
	}
	@Override
	public int getCount() {
		// Returns 0 if a caller sets myArray to null.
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
		ServerInfor server=myArray.get(position);
		// With no convertView, a view is built only for a non-null entry.
		if (itemview==null){
			if (server!=null){
				itemview=new ServerInforView(context, server.name, server.status);
			}
		}else{
			// A recycled view of another type is returned unchanged.
			if (itemview instanceof ServerInforView){
				ServerInforView serverView=(ServerInforView) itemview;
				serverView.setData(server.name, server.status);
			}
		}
		return itemview;
	}

}
