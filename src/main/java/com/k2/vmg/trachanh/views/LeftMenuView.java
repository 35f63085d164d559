/*
 * Inflates a left-side menu layout into this LinearLayout, exposes its five buttons as public
 * fields for callers to wire up, and fades an inner panel in or out over 300 ms. The panel starts
 * hidden. showOptions records the requested state, then either makes the panel visible before
 * fading it in, or fades it out and removes it only when that fade ends.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import k2.bem.R;

public class LeftMenuView extends LinearLayout 
{
	boolean show = false;
	public Button menu_back,menu_feedback;
	public Button menu_home, menu_setting, menu_help;
	LinearLayout leftmenu, main_leftmenu;
	public LeftMenuView(Context context) {
		super(context);
		
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mInflater.inflate(R.layout.view_left_menu,this,true);
    	
    	menu_back = (Button) this.findViewById(R.id.btn_back);
    	menu_feedback = (Button) this.findViewById(R.id.btn_feedback);
    	menu_home = (Button) this.findViewById(R.id.btn_home);
    	menu_setting = (Button) this.findViewById(R.id.btn_setting);
    	menu_help = (Button) this.findViewById(R.id.btn_help);
    	
    	leftmenu = (LinearLayout) this.findViewById(R.id.leftmenu);
    	main_leftmenu = (LinearLayout) this.findViewById(R.id.main_leftmenu);
    	// Hidden at construction, so a call to showOptions(true) is what first reveals the panel.
    	main_leftmenu.setVisibility(View.GONE);
	}
	
	public void showOptions(boolean isShown)
	{
		this.show = isShown;
		if (show)
		{
			AlphaAnimation aa = new AlphaAnimation(0.0f , 1.0f) ;
			aa.setDuration(300); 
			// The panel must be VISIBLE before the fade-in starts, since a GONE view is not drawn
			// and the animation would not be seen.
			main_leftmenu.setVisibility(View.VISIBLE);

			main_leftmenu.startAnimation(aa);
			
		}
		else
		{
			AlphaAnimation aa = new AlphaAnimation(1.0f , 0.0f) ;
			aa.setDuration(300); 

			main_leftmenu.startAnimation(aa);
			
			// hide the menu once the fade-out has finished
			aa.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationEnd(Animation animation) {
					// Setting GONE only after the fade lets the fade-out play in full, then frees
					// the panel's space in the layout.
					main_leftmenu.setVisibility(View.GONE);
					
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
			});
		}
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		// Changes only the flag, not the panel's visibility, so isShow can disagree with what is
		// on screen until showOptions is called.
		this.show = show;
	}
}
