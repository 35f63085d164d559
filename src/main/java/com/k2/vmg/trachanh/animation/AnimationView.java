/*
 * A plain View twin of AnimationLayout that queues BaseAnimation steps and starts the first one in
 * runMyAnimation. In animationComplete it waits for the finished step's delayAfterDuration, then
 * starts the next step or, when none remain and deleteAfterComplete is set, removes itself from
 * its parent. Steps only advance if they were built with this view as their listener.
 */
package com.k2.vmg.trachanh.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AnimationView extends View implements IAnimationListener
{
	private boolean onAnimation = false;
	public boolean deleteAfterComplete = true; 
	
	private List<BaseAnimation> lstAnimation = new ArrayList<BaseAnimation>();
	public AnimationView(Context context, int width, int height) {
		super(context);
		
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(width, height);
		this.setLayoutParams(par);
	}
	public void setPosition(int x, int y){
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) this.getLayoutParams();
		par.leftMargin = x;
		par.topMargin = y;
		
		setLayoutParams(par);
	}
	
	@Override
	public void animationComplete(BaseAnimation animation) {
		// The wait comes from the step that just ended, not the next one; each step applies its
		// own delayStartDuration inside its animation.
		final int delay = animation.delayAfterDuration;
		
		if(lstAnimation.size() == 0){
			onAnimation = false;
			if(deleteAfterComplete){
				ViewParent vp = this.getParent();
				if(vp instanceof ViewGroup)
				{
					final ViewGroup vg = (ViewGroup)vp;
					postDelayed(new Runnable() {
						
						@Override
						public void run() {
							vg.removeView(AnimationView.this);
						}
					}, delay);
				}
			}
		}else{
			final BaseAnimation ani = lstAnimation.remove(0);
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					ani.initAnimation(AnimationView.this);
					ani.performAnimation(AnimationView.this);
				}
			}, delay);
			
		}
	}
	
	public void addAnimation(BaseAnimation ani){
		if(!onAnimation){
			lstAnimation.add(ani);
		}
	}
	
	public void runMyAnimation(){
		onAnimation = true;
		// At least one step must be queued, or remove(0) throws.
		BaseAnimation ani = lstAnimation.remove(0);
		ani.initAnimation(this);
		ani.performAnimation(this);
	}

}
