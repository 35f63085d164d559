/*
 * Wraps view_ty_gia and shows one caller-supplied text in its content field, set once in the
 * constructor.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import k2.bem.R;

public class TyGiaView extends LinearLayout{
TextView title;
	public TyGiaView(Context context, String str) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_ty_gia, this, true);
		this.title = (TextView) findViewById(R.id.view_ty_gia_content);
		title.setText(str);
	}

}
