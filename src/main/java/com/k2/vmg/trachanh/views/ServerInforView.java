/*
 * Shows one server's name and a status icon chosen from its numeric status.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import k2.bem.R;

public class ServerInforView extends LinearLayout {
	
	TextView title;
	
	public ServerInforView(Context context,  String name, int serverStatus){
		super(context);
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.view_server_infor, this, true);
		this.title = (TextView) findViewById(R.id.server_name);
		title.setText(name);
		setData(name, serverStatus);
	}
	
	/**
	 * Can be called again to update the row. It sets the name, then maps the status to an icon: 0
	 * or 1 to server3, 2 or 3 to server1, and -1 to server2. The three tests exclude each other;
	 * any other value leaves the current image unchanged.
	 */
	public void setData(String name, int serverStatus){
		title.setText(name);
		
		if (serverStatus == 0 || serverStatus == 1){
			ImageView img= (ImageView)findViewById(R.id.server_status);
			img.setImageResource(R.drawable.server3);
		}
		
		if (serverStatus == 2 || serverStatus == 3){
			ImageView img= (ImageView)findViewById(R.id.server_status);
			img.setImageResource(R.drawable.server1);
		}
		
		if (serverStatus == -1){
			ImageView img= (ImageView)findViewById(R.id.server_status);
			img.setImageResource(R.drawable.server2);
		}
	}
}
