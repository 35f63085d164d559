/*
 * Static helpers that each build a short-lived animated view, place it by its centre inside a
 * parent, queue its steps, add it to the parent and start it. The queued views remove themselves
 * when their last step finishes. Horizontal placement of the koin views is clamped so they stay
 * within the parent's width.
 */
package com.k2.vmg.trachanh.animation;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.ViewGroup;

import com.k2.vmg.trachanh.MyApplication;
import com.k2.vmg.trachanh.views.EffectView;
import com.k2.vmg.trachanh.views.KoinEffectView;

import java.util.Hashtable;

public class AnimationUtil {

	/**
	 * Delegates to addStatusAnimation2, so the image scales in and then fades out.
	 */
	public static void addStatusAnimation(ViewGroup parent, Point pCenter, int w,
			int h, int resId) {
		boolean scaleAndFade = true;
		if(scaleAndFade){
			addStatusAnimation2(parent, pCenter, w, h, resId);
		}else{
			
		
			AnimationView effect = new AnimationView(parent.getContext(), w, h);
			effect.setBackgroundResource(resId);
			effect.setPosition(pCenter.x - w / 2, pCenter.y - h / 2);
			
			BaseAnimation fadeIn = new MyAlphaAnimation(effect, 0f, 1f, 1000, 0, 2000);
			effect.addAnimation(fadeIn);
			
			BaseAnimation fadeOut = new MyAlphaAnimation(effect, 1f, 0f, 1000, 0, 0);
			effect.addAnimation(fadeOut);
			
			parent.addView(effect);
			effect.runMyAnimation();
		}
	}
	
	public static void addStatusAnimation2(ViewGroup parent, Point pCenter, int w,
			int h, int resId) {
		addStatusAnimation2(parent, pCenter, w, h, resId, 0);
	}
	/**
	 * Centres a w by h image on pCenter, lifted by yOffset; for example, centre (200,100), size
	 * 80x40 and offset 20 give left 160, top 60. The image shrinks from double size to normal over
	 * 500 ms, holds for 2000 ms, fades out over 1000 ms and is then removed.
	 */
	public static void addStatusAnimation2(ViewGroup parent, Point pCenter, int w,
			int h, int resId, int yOffset) {
			
		
			AnimationView effect = new AnimationView(parent.getContext(), w, h);
			effect.setBackgroundResource(resId);
			effect.setPosition(pCenter.x - w / 2, pCenter.y - h / 2 - yOffset);
			
			BaseAnimation scale = new MyScaleAnimation(effect, 2f, 1f, 500, 0, 2000);
			effect.addAnimation(scale);
			
			BaseAnimation fadeOut = new MyAlphaAnimation(effect, 1f, 0f, 1000, 0, 0);
			effect.addAnimation(fadeOut);
			
			parent.addView(effect);
			effect.runMyAnimation();
		
	}

	public static void addWinAnimation(ViewGroup parent, Point pCenter, int w, int h, int resId) {
	
		// No step queue is built here; the view is centred and flyIn is called on it before it is
		// added.
		EffectView effect = new EffectView(parent.getContext(), parent, w, h);
		effect.setBackgroundResource(resId);
		effect.setPosition(pCenter.x - w / 2, pCenter.y - h / 2);
		effect.flyIn(1000, true);
		
		parent.addView(effect);
		
	}
	
	public static void showUpKoin(ViewGroup parent, int koin, Point pCenter) {
		KoinView koinView = new KoinView(parent.getContext());
		koinView.setKoin(koin);
		int wKoin = koinView.wBoard;
		int hKoin = koinView.hBoard;

		// Clamp example: with parent width 300, a board 122 wide and centre x 280, x starts at
		// 219, whose right edge 341 overflows, so x becomes 178. Only x is clamped.
		Point pFrom = new Point(pCenter.x - wKoin / 2, pCenter.y - hKoin / 2);
		if (pFrom.x + wKoin > parent.getWidth())
			pFrom.x = parent.getWidth() - wKoin;
		if (pFrom.x < 0)
			pFrom.x = 0;

		koinView.setPosition(pFrom.x, pFrom.y);

		// Fades in over 1000 ms, holds for 2000 ms, fades out over 1000 ms, and is then removed.
		BaseAnimation fadeIn = new MyAlphaAnimation(koinView, 0f, 1f, 1000, 0,
				2000);
		koinView.addAnimation(fadeIn);

		BaseAnimation fadeOut = new MyAlphaAnimation(koinView, 1f, 0f, 1000, 0,
				0);
		koinView.addAnimation(fadeOut);

		parent.addView(koinView);
		koinView.runMyAnimation();
		
	}
	
	public static void showUpKoin2(ViewGroup parent, int koin, Point pCenterFrom, Point pCenterTo) {
		// An amount of zero shows nothing; the sign selects which glyph table from MyApplication
		// is used.
		if(koin != 0){
			Hashtable<Integer, Bitmap> hashtable;
			if(koin >= 0){
				hashtable = MyApplication.getInstance().htbCharMap;
			}else{
				hashtable = MyApplication.getInstance().htbCharMap2;
			}
			
			KoinEffectView koinView = new KoinEffectView(parent.getContext(), koin, hashtable);
			
			int wKoin = koinView.wKoinEffect;
			int hKoin = koinView.hKoinEffect;
	
			// Only x is centred; y is used as the view's top edge. The start is also kept above
			// the parent's bottom, while the end is clamped only horizontally.
			Point pFrom = new Point(pCenterFrom.x - wKoin / 2, pCenterFrom.y);
			Point pTo = new Point(pCenterTo.x - wKoin / 2, pCenterTo.y);
			
			if (pFrom.x + wKoin > parent.getWidth())
				pFrom.x = parent.getWidth() - wKoin;
			if (pFrom.x < 0)
				pFrom.x = 0;
	
			if (pTo.x + wKoin > parent.getWidth())
				pTo.x = parent.getWidth() - wKoin;
			if (pTo.x < 0)
				pTo.x = 0;
			
			if (pFrom.y + hKoin > parent.getHeight())
				pFrom.y = parent.getHeight() - hKoin;
			
			koinView.setPosition(pFrom.x, pFrom.y);
	
			// Waits 300 ms, moves for 1000 ms, holds at the end point for 1500 ms, then fades out
			// over 1000 ms.
			BaseAnimation moveUp = new MyTranlateAnimation(koinView, pFrom.x, pFrom.y, pTo.x, pTo.y, 1000, 300,
					1500);
			koinView.addAnimation(moveUp);
	
			BaseAnimation fadeOut = new MyAlphaAnimation(koinView, 1f, 0f, 1000, 0,
					0);
			koinView.addAnimation(fadeOut);
	
			parent.addView(koinView);
			koinView.runMyAnimation();
		}
		
	}
	

	@Deprecated
	public static void koinFly(ViewGroup parent, int koin, Point pFrom, Point pTo) {
		
		KoinView koinView = new KoinView(parent.getContext());
		koinView.setKoin(koin);
		int wKoin = koinView.wBoard;
		int hKoin = koinView.hBoard;

		// Shifts the caller's Point objects in place, so after this call pFrom and pTo hold
		// top-left corners.
		pFrom.x -= wKoin / 2;
		pFrom.y -= hKoin / 2;
		
		pTo.x -= wKoin / 2;
		pTo.y -= hKoin / 2;

		if (pFrom.x + wKoin > parent.getWidth())
			pFrom.x = parent.getWidth() - wKoin;
		if (pFrom.x < 0)
			pFrom.x = 0;
		
		if (pTo.x + wKoin > parent.getWidth())
			pTo.x = parent.getWidth() - wKoin;
		if (pTo.x < 0)
			pTo.x = 0;

		BaseAnimation fly = new MyTranlateAnimation(koinView, pFrom.x, pFrom.y, pTo.x, pTo.y, 500,
		200, 2000);
		koinView.addAnimation(fly);

		BaseAnimation fadeOut = new MyAlphaAnimation(koinView, 1f, 0f, 500, 0,
				0);
		koinView.addAnimation(fadeOut);

		parent.addView(koinView);
		koinView.runMyAnimation();
	}
}
