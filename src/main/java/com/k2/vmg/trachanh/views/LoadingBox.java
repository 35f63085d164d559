/*
 * Declares bitmap, rectangle, frame-count and timing fields for a loading box built on BaseView.
 * Its update hook has an empty body, so each tick leaves all of this state unchanged.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;

public class LoadingBox extends BaseView 
{
	Rect rectSrc, rectDst;
	public boolean up=true;
	Bitmap bmp;
	int TIME=3000;
	float buoc_nhay=0, nhay=0;
	private final int NUM_FRAME=4;
	private int currentFrameIdx=0, intervalFame=70;


	public LoadingBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}

	@Override
	public void update(long elapsedTime) {
		
	}
}
