/*
 * Inflates view_table_info and exposes its table name and deposit labels as public fields for the
 * caller to fill. Both labels are dimmed at construction.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import k2.bem.R;

public class ViewTableInfo extends LinearLayout {

	public TextView tableDeposit;
	public TextView tableName;

	public ViewTableInfo(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_table_info, this, true);

		tableDeposit = (TextView) findViewById(R.id.tableDeposit);
		// Alpha 100 of 255 makes the text white at about 39 percent opacity.
		tableDeposit.setTextColor(Color.argb(100, 255, 255, 255));

		tableName = (TextView) findViewById(R.id.tableName);
		tableName.setTextColor(Color.argb(100, 255, 255, 255));
	}

}
