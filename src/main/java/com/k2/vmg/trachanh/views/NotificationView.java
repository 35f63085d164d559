/*
 * Shows a text banner that slides down into place, scrolls its message once as a marquee, and
 * slides back up after a delay. The delay is derived from the text's measured width.
 * showlayoutmain(true, ...) starts the slide-in and a background timer thread. That thread later
 * asks a Handler to call showlayoutmain(false, "") on the Handler's thread.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import k2.bem.R;

public class NotificationView extends LinearLayout {
	
	boolean show = false;
	int speed = 20;
	int time = 0;
	/** Counts the banners shown, so that only the latest one's timer hides it. */
	int shown = 0;
	
	public Button btn_close;
	public TextView txt_noti;
	RelativeLayout layoutmain; 

	public NotificationView(Context context){
		super(context);
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.view_notification, this, true);
		btn_close=(Button)findViewById(R.id.btn_close);
		txt_noti=(TextView)findViewById(R.id.txt_noti);
		layoutmain =(RelativeLayout)findViewById(R.id.layout_main);
		layoutmain.setVisibility(INVISIBLE);
	}
	
	public void showlayoutmain(boolean b, String txt){
		show = b;
		
		// The Handler is created on the calling thread's Looper, so this method must run on a
		// thread that has one, such as the UI thread; its message hides the banner there.
		final Handler handler = new Handler() { 
			@Override 
			public void handleMessage(Message msg) { 
				super.handleMessage(msg);
				showlayoutmain(false, "");
			} 
		}; 
		
		if(show){
			System.out.println("SHOW");
			
			// Moves from one full banner height above its place (-1 relative to itself) down to
			// its place over 500 ms.
			TranslateAnimation slide = new TranslateAnimation(
	                TranslateAnimation.ABSOLUTE, 0.0f, 
	                TranslateAnimation.ABSOLUTE, 0.0f, 
	                TranslateAnimation.RELATIVE_TO_SELF,-1.0f, 
	                TranslateAnimation.RELATIVE_TO_SELF,0.0f);
	        slide.setDuration(500);
			
			layoutmain.setVisibility(VISIBLE);
			/**
			 * khi show noti, tính width của str txt, từ đó tính lại time hiển thị
			 */
			Paint p = new Paint();
			String text = "                         " + txt;
			int txtW = (int) p.measureText(text);
			int txtVW = txt_noti.getWidth();
			// runOut is extra scroll distance: a third of the TextView width when the text is
			// wider, else the width of the 25 padding spaces. A TextView not yet laid out has
			// width 0, which gives runOut 0 for any non-empty text.
			int runOut = (txtW > txtVW) ? txtVW/3 : (int) p.measureText("                         ");
			// Integer division truncates before scaling, so the delay is in whole seconds: txtW
			// 300, runOut 100 and speed 20 give 400/20*1000 = 20000 ms.
			time = (txtW + runOut)/speed * 1000;
			
			System.out.println("==Notification--> width of text: " + txtW + ", width of TextView: " + txtVW + ", arg: " + runOut);
			
			txt_noti.setText(text);
			// The marquee scrolls once, and only while the TextView is selected.
			txt_noti.setMarqueeRepeatLimit(1);
			txt_noti.setSelected(true);
			layoutmain.startAnimation(slide);
			
			final int n = ++shown;
			new Thread() { 
				public void run() { 
					try { 
						System.out.println("==Notification--->time: " + time);
						Thread.sleep(time); 
					} catch (InterruptedException e) { 
						e.printStackTrace(); 
					} 
					
					// Skips the auto-hide if the banner was hidden meanwhile or shown again, whose
					// own timer hides it.
					if (!show || n != shown) return;
					Message msg = handler.obtainMessage(); 
					handler.sendMessage(msg); 
				} 
			}.start();
		}else{
			// Reverses the slide-in, moving up by the banner's own height. The listener then sets
			// the banner invisible so it does not snap back into view when the animation ends.
			TranslateAnimation slide = new TranslateAnimation(
	                TranslateAnimation.ABSOLUTE, 0.0f, 
	                TranslateAnimation.ABSOLUTE, 0.0f, 
	                TranslateAnimation.RELATIVE_TO_SELF,0.0f, 
	                TranslateAnimation.RELATIVE_TO_SELF,-1.0f);
	 
	        slide.setDuration(500);
			layoutmain.startAnimation(slide);
	        
			slide.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation arg0) {
                	layoutmain.setVisibility(INVISIBLE);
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
