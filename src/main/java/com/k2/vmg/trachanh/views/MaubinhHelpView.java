/*
 * Builds a help panel from a layout of nine card rows, fills each row once with a fixed list of
 * card codes and marks chosen cards as focused. After that, showmain only fades the inner panel in
 * or out over 300 ms. The show flag records the state last asked for.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Vector;

import k2.bem.R;

public class MaubinhHelpView extends LinearLayout {
	public MaubinhHelpView(Context context){
		super(context);
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.view_maubinh_helps, this, true);
		main = (LinearLayout) findViewById(R.id.main);
		// The inner panel starts invisible, so the help stays hidden until showmain(true) is
		// called.
		main.setVisibility(INVISIBLE);
		
		CardsHelpView ad;
		Vector<Integer> v;
		ad = (CardsHelpView) findViewById(R.id.cards1);
		v = new Vector<Integer>(Arrays.asList(0,48,44,40,36));
		ad.setCardVector(v);
		
		ad = (CardsHelpView) findViewById(R.id.cards2);
		v = new Vector<Integer>(
				Arrays.asList(0,1,2,3,9));
		ad.setCardVector(v);
		// Focuses the last card of the second row; if that row holds five cards, this is the card
		// at index 4.
		ad.getCards().get(ad.getCards().size()-1).setFocus(true);
		// the card count of this row bounds the focus loops below
		CardsHelpView ad2 = ad;

		ad = (CardsHelpView) findViewById(R.id.cards3);
		v = new Vector<Integer>(
				Arrays.asList(48,49,50,36,38));
		ad.setCardVector(v);
		
		ad = (CardsHelpView) findViewById(R.id.cards4);
		v = new Vector<Integer>(
				Arrays.asList(42,34,30,22,10));
		ad.setCardVector(v);
		
		ad = (CardsHelpView) findViewById(R.id.cards5);
		v = new Vector<Integer>(
				Arrays.asList(37,35,28,26,21));
		ad.setCardVector(v);
		
		ad = (CardsHelpView) findViewById(R.id.cards6);
		v = new Vector<Integer>(
				Arrays.asList(46,45,44,38,30));
		ad.setCardVector(v);
		// Starts at index 3, so with five cards in the second row, indices 3 and 4 of this row get
		// focus.
		for(int i = 3;i<ad2.getCards().size();i++){
			ad.getCards().get(i).setFocus(true);
		}
		
		ad = (CardsHelpView) findViewById(R.id.cards7);
		v = new Vector<Integer>(
				Arrays.asList(3,2,45,44,21));
		ad.setCardVector(v);
		for(int i = 4;i<ad2.getCards().size();i++){
			ad.getCards().get(i).setFocus(true);
		}
		
		ad = (CardsHelpView) findViewById(R.id.cards8);
		v = new Vector<Integer>(
				Arrays.asList(45,44,27,15,12));
		ad.setCardVector(v);
		// Starts at index 2, so with a five-card bound, indices 2, 3 and 4 get focus.
		for(int i = 2;i<ad2.getCards().size();i++){
			ad.getCards().get(i).setFocus(true);
		}
		
		ad = (CardsHelpView) findViewById(R.id.cards9);
		v = new Vector<Integer>(
				Arrays.asList(0,10,20,30,40));
		ad.setCardVector(v);
	}
	
	boolean show = false;
	LinearLayout main;
	
	public void showmain(boolean b){
		show = b;
		if(show){
			AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
			aa.setDuration(300);
			
			main.setVisibility(VISIBLE);
			main.startAnimation(aa);
		}else{
			// The listener hides the panel when the fade ends; without it the view would return to
			// full opacity, since the animation does not keep its final state.
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
			aa.setDuration(300);
			
			main.startAnimation(aa);aa.setAnimationListener(new Animation.AnimationListener(){

                @Override
                public void onAnimationEnd(Animation arg0) {
                	main.setVisibility(INVISIBLE);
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
	public void setShow(boolean show) {
		this.show = show;
	}
}
