package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.animation.AnimationView;
import com.k2.vmg.trachanh.animation.MyAlphaAnimation;
import com.k2.vmg.trachanh.animation.MyTranlateAnimation;

/**
 * An image that flies down into its place in parent, stays two seconds and fades out.
 */
public class EffectView extends AnimationView {
	ViewGroup parent;

	public EffectView(Context context, ViewGroup parent, int w, int h) {
		super(context, w, h);
		this.parent = parent;
	}

	/**
	 * The fly-in takes duration ms; with removeAfter the view leaves parent once faded out.
	 */
	public void flyIn(int duration, boolean removeAfter) {
		// This needs RelativeLayout params set before the call, and par.height must be a fixed
		// size.
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) getLayoutParams();
		deleteAfterComplete = removeAfter;
		// The fly-in starts at y -par.height, so the view begins just above the parent's top edge.
		addAnimation(new MyTranlateAnimation(this, par.leftMargin, -par.height, par.leftMargin, par.topMargin,
				duration, 0, 2000));
		// The fade lasts 1000 ms.
		addAnimation(new MyAlphaAnimation(this, 1f, 0f, 1000, 0, 0));
		runMyAnimation();
	}
}
