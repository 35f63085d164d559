/*
 * Draws a countdown as a green rounded-rectangle outline along the view's edges, then erases it
 * piece by piece as time passes. Size changes and setTime rebuild the paint, the corner arcs and
 * the edge segments in firstInit. firstInit also derives a per-millisecond step and, through
 * lastInit, the running distance at which each piece ends. Each update call adds step times
 * elapsed milliseconds to the distance, trims the piece that distance falls in and nulls the
 * pieces already passed. onDraw paints what remains while run is set, and past the last piece the
 * game gets TIME_OUT.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.activity.BaseGameActivity;
import com.k2.vmg.trachanh.sound.SoundManager;

public class TimeLeft extends BaseView {
	/**
	 * Message key passed to the game's onMessage once the whole outline has been erased.
	 */
	public static final String TIME_OUT = "game_time_out";
	Paint paint;
	float width, height;
	RectF rtl, rtr, rbl, rbr;
	float P = 0;
	float pi = 3.14f;
	float wRect;
	/**
	 * Pixels of outline erased per millisecond: P divided by time.
	 */
	float buoc_nhay_duong_thang = 0;
	float buoc_nhay_goc = 0;
	/**
	 * Distance erased since startTimeRun, compared against the onP thresholds in update.
	 */
	float quang_duong_di_duoc = 0;
	float radius;
	/**
	 * p1-p4 are the corner arcs (top-left, top-right, bottom-left, bottom-right), p5 and p6 the
	 * left and right halves of the top edge, p7 the right edge, p8 the bottom edge and p9 the left
	 * edge; onDraw skips any path that is null.
	 */
	Path p1, p2, p3, p4, p5, p6, p7, p8, p9;
	public float STROKE_WIDTH = 10;
	/**
	 * Countdown length in ms used to derive the step; setTime stores half the value it is given.
	 */
	long time = 20000;
	private BaseGameActivity game;

	boolean hide = false;

	boolean first = true;
	boolean vibrate = false;

	public TimeLeft(Context context) {
		super(context);
		watchUpdate();
	}

	public TimeLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		watchUpdate();
	}

	public TimeLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		watchUpdate();

	}

	/**
	 * Hides by zeroing the paint's alpha while erasing carries on unseen; paint exists only after
	 * firstInit has run, and a later firstInit makes a new opaque paint.
	 */
	public void hide(boolean hide) {
		this.hide = hide;
		if (hide) {
			paint.setAlpha(0);
		} else {
			paint.setAlpha(255);
		}
	}

	public long getTime() {
		return time;
	}

	/**
	 * Stores half the given duration, so setTime(20000) makes the step P/10000, then rebuilds the
	 * paths and the step.
	 */
	public void setTime(long time) {
		this.time = time / 2;
		firstInit();
	}

	public void setTimeOut(BaseGameActivity game) {
		this.game = game;
	}

	public void watchUpdate() {
	}

	public void stopTimeRun() {
		run = false;
	}

	/**
	 * Restarts from a full outline: clears the distance, rebuilds every path with a fresh green
	 * paint, then asks for a redraw. With vibrate true the device vibrates once, when the final
	 * top segment starts shrinking.
	 */
	public void startTimeRun(boolean vibrate) {
		// reset to 0
		this.vibrate = vibrate;
		quang_duong_di_duoc = 0f;
		first = true;
		firstInit();
		// refesh, set the current time
		currentTime = System.currentTimeMillis();
		run = true;
		postInvalidate();
		paint.setAlpha(255);
	}

	/**
	 * Same as the flag version, with vibration off.
	 */
	public void startTimeRun() {
		// reset to 0
		vibrate = false;
		quang_duong_di_duoc = 0f;
		first = true;
		firstInit();
		// refesh, set the current time
		currentTime = System.currentTimeMillis();
		run = true;
		postInvalidate();
		paint.setAlpha(255);
	}

	/**
	 * Every path depends on width and height, so all geometry is rebuilt for the new size.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		firstInit();
	}

	/**
	 * Builds the full outline for the current size and time: dp-based stroke and corner radius,
	 * edges inset by half the stroke. It also zeroes the per-corner progress counters that update
	 * uses to measure each corner's erased angle.
	 */
	private void firstInit() {
		STROKE_WIDTH = Util.convertDpToPixel(4, getContext());
		radius = Util.convertDpToPixel(10, getContext());

		wRect = radius;

		sOnP2 = 0;
		sOnP3 = 0;
		sOnP4 = 0;
		sOnP1 = 0;

		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(STROKE_WIDTH);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		// CORNER

		rtl = new RectF(STROKE_WIDTH / 2, STROKE_WIDTH / 2, STROKE_WIDTH + wRect,
				STROKE_WIDTH + wRect);
		p1 = new Path();
		p1.moveTo(0, 0);
		p1.arcTo(rtl, 180, 90, true);

		rtr = new RectF(width - STROKE_WIDTH - wRect - STROKE_WIDTH / 2, STROKE_WIDTH / 2,
				width - STROKE_WIDTH / 2, STROKE_WIDTH + wRect);
		p2 = new Path();
		p2.moveTo(width - wRect * 2, 0);
		p2.arcTo(rtr, 270, 90, true);

		rbl = new RectF(STROKE_WIDTH / 2, height - STROKE_WIDTH - wRect - STROKE_WIDTH / 2,
				STROKE_WIDTH + wRect, height - STROKE_WIDTH / 2);
		p3 = new Path();
		p3.moveTo(wRect * 2, height - wRect * 2);
		p3.arcTo(rbl, 90, 90, true);

		rbr = new RectF(width - STROKE_WIDTH - wRect - STROKE_WIDTH / 2, height - wRect - 3
				* STROKE_WIDTH / 2, width - STROKE_WIDTH / 2, height - STROKE_WIDTH / 2);
		p4 = new Path();
		p4.moveTo(width - wRect * 2, height - wRect * 2);
		p4.arcTo(rbr, 0, 90, true);

		// MID TOP
		p5 = new Path();
		p5.moveTo(wRect - STROKE_WIDTH / 2, STROKE_WIDTH / 2);
		// Reaches one pixel past the middle, so it overlaps the start of p6.
		p5.lineTo(width / 2 + 1, STROKE_WIDTH / 2);

		p6 = new Path();
		p6.moveTo(width / 2, STROKE_WIDTH / 2);
		p6.lineTo(width - wRect + STROKE_WIDTH / 2, STROKE_WIDTH / 2);

		// RIGHT
		p7 = new Path();
		p7.moveTo(width - STROKE_WIDTH / 2, wRect - STROKE_WIDTH / 2);
		p7.lineTo(width - STROKE_WIDTH / 2, height - wRect + STROKE_WIDTH / 2);

		// BOTTOM
		p8 = new Path();
		p8.moveTo(wRect - STROKE_WIDTH / 2, height - STROKE_WIDTH / 2);
		p8.lineTo(width - wRect + STROKE_WIDTH / 2, height - STROKE_WIDTH / 2);

		// LEFT
		p9 = new Path();
		p9.moveTo(STROKE_WIDTH / 2, wRect - STROKE_WIDTH / 2);
		p9.lineTo(STROKE_WIDTH / 2, height - wRect + STROKE_WIDTH / 2);

		P = pi * 2 * radius + width + height - 8 * wRect;

		// Example: with P = 1000 px and time = 10000 ms, each millisecond erases 0.1 px, so a 16
		// ms update removes 1.6 px.
		buoc_nhay_duong_thang = P / time;

		buoc_nhay_goc = 360 * buoc_nhay_duong_thang / (pi * 2 * radius);
		lastInit();
	}

	float onP1, onP2, onP3, onP4, onP5, onP6, onP7, onP8, onP9;

	/**
	 * Running totals, clockwise from the top middle, at which each piece is fully erased: right
	 * half of the top, top-right arc, right edge, bottom-right arc, bottom edge, bottom-left arc,
	 * left edge, top-left arc, left half of the top. Each arc adds a quarter circumference,
	 * radius*pi/2.
	 */
	private void lastInit() {

		onP6 = (width - 2 * wRect) / 2;
		onP2 = onP6 + radius * pi / 2;
		onP7 = onP2 + height - STROKE_WIDTH * 2 - wRect;
		onP3 = onP7 + radius * pi / 2;
		onP8 = onP3 + width - STROKE_WIDTH * 2 - wRect;
		onP4 = onP8 + radius * pi / 2;
		onP9 = onP4 + height - STROKE_WIDTH * 2 - wRect;
		onP1 = onP9 + radius * pi / 2;
		onP5 = onP1 + (width - 2 * wRect) / 2;

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (run) {
			if (p1 != null) {
				canvas.drawPath(p1, paint);
			}

			if (p2 != null) {
				canvas.drawPath(p2, paint);
			}
			if (p3 != null) {
				canvas.drawPath(p3, paint);
			}
			if (p4 != null) {
				canvas.drawPath(p4, paint);
			}
			if (p5 != null) {
				canvas.drawPath(p5, paint);
			}
			if (p6 != null) {
				canvas.drawPath(p6, paint);
			}
			if (p7 != null) {
				canvas.drawPath(p7, paint);
			}
			if (p8 != null) {
				canvas.drawPath(p8, paint);
			}
			if (p9 != null) {
				canvas.drawPath(p9, paint);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Only the first branch whose threshold the distance is still below runs per call. A step that
	 * overshoots a piece's end therefore moves to the next piece on the following call; the lock
	 * keeps the distance and path changes of one tick together.
	 */
	@Override
	public void update(long elapsedTime) {
		// Check the elapsed time and do something as necessary
		if (run) {

			synchronized (this) {

				// 1
				if (quang_duong_di_duoc < onP6) {
					float s = buoc_nhay_duong_thang * elapsedTime;
					quang_duong_di_duoc += s;

					p6.reset();
					p6.moveTo(width / 2 + quang_duong_di_duoc, STROKE_WIDTH / 2);
					p6.lineTo(width - wRect + STROKE_WIDTH / 2, STROKE_WIDTH / 2);
				}
				// 2
				else if (quang_duong_di_duoc < onP2) {
					if (p6 != null) {
						p6.reset();
					}
					float s = buoc_nhay_duong_thang * elapsedTime;
					quang_duong_di_duoc += s;
					sOnP2 += s;
					// Erased angle of the corner: arc distance over circumference times 360. For
					// example, with radius 30 px, 47.1 px gives 47.1*360/188.4 = 90 degrees.
					float goc = sOnP2 * 360 / (pi * 2 * radius);

					p2 = new Path();
					p2.moveTo(width - STROKE_WIDTH - wRect, 0);
					p2.arcTo(rtr, 270 + goc, 90 - goc + 2, true);
				}
				// 3
				else if (quang_duong_di_duoc < onP7) {
					float s = buoc_nhay_duong_thang * elapsedTime;
					// Pieces already passed are nulled here and in every later branch, so onDraw
					// stops painting them.
					p2 = null;
					p6 = null;
					quang_duong_di_duoc += s;
					p7.reset();
					// The start point slides down by however far the distance is past onP2.
					p7.moveTo(width - STROKE_WIDTH / 2, wRect - STROKE_WIDTH / 2
							+ quang_duong_di_duoc - onP2);
					p7.lineTo(width - STROKE_WIDTH / 2, height - wRect + STROKE_WIDTH / 2);
				}
				// 4
				else if (quang_duong_di_duoc < onP3) {
					p2 = null;
					p6 = null;
					p7 = null;

					float s = buoc_nhay_duong_thang * elapsedTime;
					quang_duong_di_duoc += s;

					sOnP3 += s;
					float goc = sOnP3 * 360 / (pi * 2 * radius);

					p4.reset();
					p4.arcTo(rbr, 0 + goc, 90 - goc, true);
				}
				// 5
				else if (quang_duong_di_duoc < onP8) {

					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;

					float s = buoc_nhay_duong_thang * elapsedTime;

					quang_duong_di_duoc += s;

					p8.reset();
					p8.moveTo(wRect - STROKE_WIDTH / 2, height - STROKE_WIDTH / 2);
					p8.lineTo(width - wRect + STROKE_WIDTH / 2 - quang_duong_di_duoc + onP3, height
							- STROKE_WIDTH / 2);
				}

				// 6
				else if (quang_duong_di_duoc < onP4) {

					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;

					p8 = null;

					float s = buoc_nhay_duong_thang * elapsedTime;
					quang_duong_di_duoc += s;

					sOnP4 += s;
					float goc = sOnP4 * 360 / (pi * 2 * radius);
					p3.reset();
					p3.moveTo(STROKE_WIDTH + wRect, height - -STROKE_WIDTH - wRect);
					p3.arcTo(rbl, 90 + goc, 90 - goc, true);
				}
				// 7
				else if (quang_duong_di_duoc < onP9) {
					// From the left edge on, the colour changes unless hidden; a hidden paint
					// keeps its colour.
					if (!hide) {
						paint.setColor(Color.parseColor("#f89f8d"));
					}

					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;

					p8 = null;

					p3 = null;

					float s = buoc_nhay_duong_thang * elapsedTime;
					quang_duong_di_duoc += s;
					p9.reset();
					p9.moveTo(STROKE_WIDTH / 2, wRect - STROKE_WIDTH / 2);
					p9.lineTo(STROKE_WIDTH / 2, height - wRect + STROKE_WIDTH / 2
							- quang_duong_di_duoc + onP4);

				}
				// 8
				else if (quang_duong_di_duoc < onP1) {
					if (!hide) {
						paint.setColor(Color.parseColor("#e83b19"));
					}
					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;

					p8 = null;

					p3 = null;

					p9 = null;

					float s = buoc_nhay_duong_thang * elapsedTime;
					quang_duong_di_duoc += s;

					sOnP1 += s;
					float goc = sOnP1 * 360 / (pi * 2 * radius);
					p1.reset();
					p1.moveTo(0, 0);
					p1.arcTo(rtl, 180 + goc, 90 - goc, true);
				} else if (quang_duong_di_duoc < onP5) {
					if (!hide) {
						paint.setColor(Color.RED);
					}
					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;

					p8 = null;

					p3 = null;

					p9 = null;

					p1 = null;

					float s = buoc_nhay_duong_thang * elapsedTime;
					quang_duong_di_duoc += s;
					p5.reset();
					p5.moveTo(wRect - STROKE_WIDTH / 2 + quang_duong_di_duoc - onP1, STROKE_WIDTH
							/ 2);
					p5.lineTo(width / 2, STROKE_WIDTH / 2);
					// Vibrates once per run; clearing the flag stops repeats on later ticks.
					if (vibrate) {
						SoundManager.vibrate(getContext());
						vibrate = false;
					}
				} else {
					p2 = null;
					p6 = null;
					p7 = null;
					p4 = null;

					p8 = null;

					p3 = null;

					p9 = null;

					p1 = null;

					p5 = null;

					// Sends the time-out once: clearing run makes later updates and draws do
					// nothing.
					if (game != null) {
						game.onMessage(TIME_OUT, null);
					}
					run = false;
				}

			}
		}
	}

	/**
	 * Distance covered inside each corner's branch, turned into that corner's erased angle;
	 * firstInit zeroes them.
	 */
	float sOnP2 = 0;
	float sOnP3 = 0;
	float sOnP4 = 0;
	float sOnP1 = 0;

}
