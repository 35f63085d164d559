/*
 * Step that slides a view between two top-left positions given as RelativeLayout margins.
 * initAnimation puts the view at the start and performAnimation animates the offset. The end
 * handler then moves the margins to the target before notifying the listener.
 */
package com.k2.vmg.trachanh.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class MyTranlateAnimation extends BaseAnimation {

	public MyTranlateAnimation(IAnimationListener listener, int xFrom, int yFrom, int xTo, int yTo, int duration, int delayStart,
			int delayAfter) {
		this.animationListener = listener;
		this.xFrom = xFrom;
		this.yFrom = yFrom;
		
		this.xTo = xTo;
		this.yTo = yTo;
		this.duration = duration;
		this.delayAfterDuration = delayAfter;
		this.delayStartDuration = delayStart;

	}

	
	public int xFrom;
	public int yFrom;
	public int xTo;
	public int yTo;
	

	@Override
	public void initAnimation(View view) {
		// Placing the view at the start first lets the translation use offsets relative to it; the
		// view must carry RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		par.leftMargin = xFrom;
		par.topMargin = yFrom;
		view.setLayoutParams(par);
	}

	@Override
	public void performAnimation(final View view) {

		// These are deltas from start to end; for example, moving from (10,200) to (10,50) gives 0
		// across and -150, that is, upward.
		Animation a = new TranslateAnimation(
				0, xTo - xFrom
				, 0, yTo - yFrom);
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				// move the view to the end position so it stays there after the animation is cleared
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				par.leftMargin = xTo;
				par.topMargin = yTo;
				view.setLayoutParams(par);
				
				if(animationListener != null)
				{
					animationListener.animationComplete(MyTranlateAnimation.this);
				}
			}
		});

		// The start offset delays movement, and during it the view sits at the start position
		// because initAnimation has already moved it there.
		a.setStartOffset(delayStartDuration);
		a.setDuration(duration);

		view.startAnimation(a);
	}

}
