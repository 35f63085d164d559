package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import k2.bem.R;

/**
 * One tab of the events dialog; its owner sets the tab background on layout.
 */
public class EventView extends LinearLayout {

	public LinearLayout layout;
	public TextView title;

	public EventView(Context context, String title) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view, so the lookups below find its children.
		inflater.inflate(R.layout.view_event, this, true);
		layout = (LinearLayout) findViewById(R.id.layout);
		this.title = (TextView) findViewById(R.id.title);
		// The title parameter hides the field, so this. is needed here.
		this.title.setText(title);
	}
}
