/*
 * Feeds a ListView from myArray, the public list that callers fill directly. getCount and getView
 * read the list each time they run, so a change shows once the adapter is told its data changed.
 * Rows are recycled, and both texts are set again on every call.
 */
package com.k2.vmg.trachanh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.k2.vmg.trachanh.data.ChatMessage;

import java.util.ArrayList;

import k2.bem.R;

/**
 * The chat of a table, one row per message: who wrote it, then what.
 */
public class ChatAdapter extends BaseAdapter {
	public ArrayList<ChatMessage> myArray = new ArrayList<ChatMessage>();
	Context context;

	public ChatAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return myArray.size();
	}

	@Override
	public Object getItem(int position) {
		return myArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever messages are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view. Passing parent with attach false
		// applies its layout params without adding the row to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_chat_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.user)).setText(myArray.get(position).username + ": ");
		((TextView) convertView.findViewById(R.id.message)).setText(myArray.get(position).message);
		return convertView;
	}
}
