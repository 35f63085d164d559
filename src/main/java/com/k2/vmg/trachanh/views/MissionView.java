/*
 * Inflates one mission row and fills its three text views from a Mission. The name is shown in
 * yellow; the description and status are shown in white, each prefixed with " -".
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.object.Mission;

import k2.bem.R;

public class MissionView extends LinearLayout {
	
	public TextView name;
	public TextView description;
	public TextView status;
	
	/**
	 * newMission must be non-null, since its fields are read directly; the view keeps no reference
	 * to it after filling the texts.
	 */
	public MissionView(Context context, Mission newMission){
		super(context);
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.view_mission, this, true);
		name = (TextView) findViewById(R.id.name);
		name.setTextColor(Color.YELLOW);
		name.setText(newMission.name);
		description = (TextView) findViewById(R.id.description);
		description.setTextColor(Color.WHITE);
		description.setText( " -" + newMission.description);
		status = (TextView) findViewById(R.id.status);
		status.setTextColor(Color.WHITE);
		status.setText(" -" + newMission.status);
	}
	
	
	
	

}
