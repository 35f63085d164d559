/*
 * Inflates the chat box layout into itself and exposes its chat and top-up buttons, so the table
 * screen can attach their click handlers.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import k2.bem.R;

/**
 * The chat and top-up buttons of a table.
 */
public class ViewChatBox extends LinearLayout {
	public Button btnChat;
	public Button btnCharge;

	public ViewChatBox(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_chat_on_room, this, true);
		btnChat = (Button) findViewById(R.id.btn_chat);
		btnCharge = (Button) findViewById(R.id.btn_charge);
	}
}
