/*
 * Builds one row of a mail list from a Message. It inflates the row layout, stores the message id
 * as the tag of the inner layout, and fills the title, sender and date fields with Vietnamese
 * label prefixes. setCellBackground swaps between two drawables so that neighbouring rows can
 * differ.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.data.Message;

import k2.bem.R;

public class MailView extends LinearLayout{

	public LinearLayout layout;
	public ImageView unread_img;
	public ImageView avatar;
	public TextView title;
	public TextView sender;
	public TextView date;
	
	public MailView(Context context, Message mail) {
		super(context);
		
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mInflater.inflate(R.layout.view_mail,this,true);
    	
    	layout = (LinearLayout) this.findViewById(R.id.layout);
    	// mail must be non-null. Its id is kept as the tag so code that later reads the tag can
    	// tell which message the row shows.
    	layout.setTag(mail.id);
    	
    	title = (TextView) this.findViewById(R.id.title);
    	sender = (TextView) this.findViewById(R.id.sender);
    	date = (TextView) this.findViewById(R.id.date);
    	
    	unread_img = (ImageView) this.findViewById(R.id.unread_img);
    	avatar = (ImageView) this.findViewById(R.id.avatar);
    	
    	// String concatenation turns a null field into the text "null" after the label, rather
    	// than throwing.
    	title.setText("Tiêu đề :"+mail.title);
    	sender.setText("Người gửi :"+mail.sender);
    	date.setText("Ngày gửi :"+mail.date);
	}	
	/**
	 * A true argument picks tap_top1 and false picks tap_top2. For example, a caller passing true
	 * for rows 1 and 3 alternates the two drawables down the list.
	 */
	public void setCellBackground(boolean is_odd)
	{
		if (is_odd)
			layout.setBackgroundResource(R.drawable.tap_top1);
		else
			layout.setBackgroundResource(R.drawable.tap_top2);
	}
}
