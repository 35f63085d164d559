/*
 * Plays a short win-frame animation from bitmap lists held by MyApplication. onSizeChanged picks
 * the landscape or portrait list, playAnimation arms a run, and onDraw advances through frameOrder
 * every DELAY ms, requesting redraws until DURATION has passed. Nothing is drawn before the first
 * run or after a run ends.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.k2.vmg.trachanh.MyApplication;
import com.k2.vmg.trachanh.util.KLog;

import java.util.ArrayList;

public class ViewWinFrame extends View{

	private Context 	mContext		= null;
	private boolean 	mIsPlaying		= false;
	private boolean 	mStartPlaying	= false;
	private long 		mTimeStartAnimation = 0;
	private ArrayList<Bitmap> mBitmapList = new ArrayList<Bitmap>();
	private int w, h;
	private static final int DELAY = 100;
	// indices into mBitmapList, played forward then back
	private int[] frameOrder = new int[]{0,1,2,3,2,1,0};
	private int play_frame = 0;
	private long last_tick = 0;
	private final int DURATION = 3000;
	public ViewWinFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmapList != null && mBitmapList.size() != 0) {

			// The arming pass only resets the frame and schedules a redraw; drawing starts on the
			// next pass.
			if (mStartPlaying) {
				play_frame = 0;
				mStartPlaying = false;
				mIsPlaying = true;
				postInvalidate();
			} else if (mIsPlaying) {

				long now = System.currentTimeMillis();
				// With 3000 ms and 100 ms steps, the seven-step cycle runs roughly four times
				// before the view goes blank.
				if ((now - mTimeStartAnimation) > DURATION) {
					mIsPlaying = false;
					return;
				}

				long time = now - last_tick;
				int draw_x = 0;
				int draw_y = 0;
				// frameOrder reaches index 3, so the chosen list needs at least four bitmaps.
				int idx_bmp = frameOrder[play_frame];
				if (time >= DELAY) {

					last_tick = now;
					Bitmap bmp = mBitmapList.get(idx_bmp);
					if (bmp != null)
						canvas.drawBitmap(bmp, draw_x, draw_y, null);

					play_frame++;
					if (play_frame >= frameOrder.length)
						play_frame = 0;

					postInvalidate();
				}
				else {

					Bitmap bmp = mBitmapList.get(idx_bmp);
					if (bmp != null)
						canvas.drawBitmap(bmp, draw_x, draw_y, null);

					postInvalidate();
				}
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		this.w = w;
		this.h = h;
		if(MyApplication.getInstance() != null){
			if(w > h){
				mBitmapList = MyApplication.getInstance().lstBmpWinFrameH;
			}
			else{
				mBitmapList = MyApplication.getInstance().lstBmpWinFrame;
			}
		}
	}
	
	public void playAnimation() {
		// A call during a run is ignored, so the start time is not reset mid-animation.
		if (mIsPlaying) return;
		KLog.log("---------- Start play win frame");
		mTimeStartAnimation = System.currentTimeMillis();
		last_tick = mTimeStartAnimation;
		mStartPlaying = true;
		postInvalidate();
	}

}
