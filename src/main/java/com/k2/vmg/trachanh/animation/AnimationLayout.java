/*
 * A LinearLayout that plays a queue of BaseAnimation steps one after another and then, by default,
 * removes itself from its parent. runMyAnimation starts the first queued step, and each step
 * reports back through animationComplete. That method waits for the finished step's
 * delayAfterDuration, then either starts the next step or, once the queue is empty, detaches the
 * view. Positioning uses RelativeLayout.LayoutParams margins, so the view is meant to sit inside a
 * RelativeLayout.
 */
package com.k2.vmg.trachanh.animation;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AnimationLayout extends LinearLayout implements IAnimationListener
{
	/**
	 * True from runMyAnimation until the last queued step completes; while it is set, addAnimation
	 * drops new steps.
	 */
	private boolean onAnimation = false;
	public boolean deleteAfterComplete = true; 
	
	private List<BaseAnimation> lstAnimation = new ArrayList<BaseAnimation>();
	public AnimationLayout(Context context) {
		super(context);
		
	}
	public AnimationLayout(Context context, int width, int height) {
		super(context);
		
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(width, height);
		this.setLayoutParams(par);
	}
	
	public void setSize(int width, int height){
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(width, height);
		this.setLayoutParams(par);
	}
	
	public void setPosition(int x, int y){
		// Needs params set by setSize or the sized constructor; the one-argument constructor
		// leaves none to cast.
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) this.getLayoutParams();
		par.leftMargin = x;
		par.topMargin = y;
		
		setLayoutParams(par);
	}
	
	@Override
	public void animationComplete(BaseAnimation animation) {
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
							vg.removeView(AnimationLayout.this);
						}
					}, delay);
				}
			}
		}else{
			final BaseAnimation ani = lstAnimation.remove(0);
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					ani.initAnimation(AnimationLayout.this);
					ani.performAnimation(AnimationLayout.this);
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
		BaseAnimation ani = lstAnimation.remove(0);
		ani.initAnimation(this);
		ani.performAnimation(this);
	}

}
