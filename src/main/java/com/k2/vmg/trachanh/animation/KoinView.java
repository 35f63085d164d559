/*
 * A queued-animation board that shows a koin amount as text over a background image, sized in
 * density-independent units and filled from the view_board_koin layout.
 */
package com.k2.vmg.trachanh.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import k2.bem.R;

public class KoinView extends AnimationLayout {

	/**
	 * These initialisers run after super(context), so the constructor body can size the board with
	 * them; at density 2 the board is 244 by 62 pixels.
	 */
	private final float density = getResources().getDisplayMetrics().density;
	public final int wBoard = (int)(122 * density);
	public final int hBoard = (int)(31 * density);

	private TextView txtKoin;
	private ImageView imgBgr;

	public KoinView(Context context) {
		super(context);
		setSize(wBoard, hBoard);
		initLayout();
	}

	protected void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_board_koin, this, true);
		txtKoin = (TextView) this.findViewById(R.id.txtKoin);
		imgBgr = (ImageView) this.findViewById(R.id.img_board);
	}

	public void setKoin(String strKoin){
		if(strKoin != null && strKoin.startsWith("-")){
			imgBgr.setImageResource(R.drawable.board_koin_red);
		}else{
			imgBgr.setImageResource(R.drawable.board_koin_red);
		}
		txtKoin.setText(strKoin);
	}

	public void setKoin(int koin) {
		// Integer form; a negative amount becomes text beginning with "-".
		setKoin(koin + "");
	}
	

}
