/*
 * Wraps a right menu layout whose five buttons are public fields, with an inner panel that fades
 * in or out over 300 ms. The panel starts as GONE, so it takes no layout space until shown.
 * showOptions(true) makes it visible before fading it in. showOptions(false) fades it out and sets
 * it GONE only when the fade ends.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import k2.bem.R;

public class RightMenuView extends LinearLayout {
	public RightMenuView(Context context){
		super(context);
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.view_right_menu, this, true);
		menu_forum=(Button)findViewById(R.id.btn_forum);
		menu_notice=(Button)findViewById(R.id.btn_notice);
		menu_mission=(Button)findViewById(R.id.btn_mission);
		menu_help=(Button)findViewById(R.id.btn_help);
		menu_feedback=(Button)findViewById(R.id.btn_feedback);
		rightmenu = (LinearLayout)findViewById(R.id.rightmenu);
		main_rightmenu = (LinearLayout) findViewById(R.id.main_rightmenu);
		main_rightmenu.setVisibility(GONE);
	}
	public Button menu_forum;
	public Button menu_notice;
	public Button menu_mission;
	public Button menu_help;
	public Button menu_feedback;
	
	boolean show = false;
	LinearLayout rightmenu;
	LinearLayout main_rightmenu;
	
	public void showOptions(boolean b){
		// show holds the last requested state, which isShow returns.
		show = b;
		if(show){
			AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
			aa.setDuration(300);
			
			main_rightmenu.setVisibility(VISIBLE);
			main_rightmenu.startAnimation(aa);
		}else{
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
			aa.setDuration(300);
			
			main_rightmenu.startAnimation(aa);aa.setAnimationListener(new Animation.AnimationListener(){

                @Override
                public void onAnimationEnd(Animation arg0) {
                	// GONE rather than INVISIBLE, so the hidden panel frees its space and the
                	// surrounding layout can reflow into it.
                	main_rightmenu.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            
        });
		}
	}
	public boolean isShow() {
		return show;
	}


	/**
	 * Sets only the flag; no animation runs and visibility is untouched.
	 */
	public void setShow(boolean show) {
		this.show = show;
	}
}
