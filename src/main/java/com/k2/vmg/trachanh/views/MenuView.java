/*
 * Wraps a menu layout whose five buttons are public fields and whose options panel fades in or out
 * over 300 ms. The panel starts invisible. showOptions stores the requested state in show and
 * makes the panel visible before fading it in. When hiding, it fades the panel out and sets it
 * invisible only when the fade ends.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import k2.bem.R;

public class MenuView extends LinearLayout {
	public MenuView(Context context){
		super(context);
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.view_menu, this, true);
		menu_blind=(Button)findViewById(R.id.btn_blind);
		menu_kick=(Button)findViewById(R.id.btn_kick);
		menu_setpwd=(Button)findViewById(R.id.btn_set_pwd);
		menu_setnumber=(Button)findViewById(R.id.btn_setnumberplayer);
		menu_quickplay=(Button)findViewById(R.id.btn_quick_play);
		options = (LinearLayout) findViewById(R.id.options);
		options.setVisibility(INVISIBLE);
	}
	/**
	 * Public, so code outside this view can reach the buttons directly.
	 */
	public Button menu_blind;
	public Button menu_kick;
	public Button menu_setpwd;
	public Button menu_setnumber;
	public Button menu_quickplay;
	
	boolean show = false;
	LinearLayout options;
	
	public void showOptions(boolean b){
		show = b;
		if(show){
			AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
			aa.setDuration(300);
			
			options.setVisibility(VISIBLE);
			options.startAnimation(aa);
		}else{
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
			aa.setDuration(300);
			
			options.startAnimation(aa);aa.setAnimationListener(new Animation.AnimationListener(){

                @Override
                public void onAnimationEnd(Animation arg0) {
                	options.setVisibility(INVISIBLE);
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
	 * Changes only the flag; the panel's visibility and animation are left as they are, so isShow
	 * can disagree with what is on screen.
	 */
	public void setShow(boolean show) {
		this.show = show;
	}
}
