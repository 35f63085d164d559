package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import k2.bem.R;

/**
 * The bets in front of a seat: l1 the main bet (chip and amount), l2 the side bet with the host,
 * btn_request to offer a side bet and txt_request to accept one.
 */
public class ChuongPotView extends LinearLayout {
	public LinearLayout l1, l2;
	public Button btn_request;
	public TextView txt_request, txt_mainbet, txt_roundbet;
	public ImageView img_MainBet, img_RoundBet;

	public ChuongPotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each id looked up below must exist in this layout, or its public field stays null.
		LayoutInflater.from(context).inflate(R.layout.view_chuong_board_xu_down, this, true);
		l1 = (LinearLayout) findViewById(R.id.l1);
		l2 = (LinearLayout) findViewById(R.id.l2);
		// btn_request is bound to R.id.btn_roundbet, the side bet button.
		btn_request = (Button) findViewById(R.id.btn_roundbet);
		txt_request = (TextView) findViewById(R.id.txt_request);
		// The main and side bet amounts are in txtKoinMain and txtKoinRound.
		txt_mainbet = (TextView) findViewById(R.id.txtKoinMain);
		txt_roundbet = (TextView) findViewById(R.id.txtKoinRound);
		img_MainBet = (ImageView) findViewById(R.id.imgMainBet);
		img_RoundBet = (ImageView) findViewById(R.id.imgRoundBet);
	}
}
