package com.k2.vmg.trachanh;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Hashtable;

import k2.bem.R;

/**
 * The application. It loads, once, the character bitmaps that show an amount of koin, keyed by
 * the character that each shows ('0' to '9', 'k', 'm', '-', '+'): htbCharMap for gains and
 * htbCharMap2 for losses. The win-frame lists stay empty while the resources hold no frames, and
 * ViewWinFrame then draws nothing.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/**
	 * CHARS, CHAR_IDS and CHAR_IDS_2 are parallel arrays. Index i of each id array is the bitmap
	 * for CHARS[i], so all three must keep the same length and order.
	 */
	private static final char[] CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'k', 'm', '-', '+' };
	private static final int[] CHAR_IDS = { R.drawable.char_0, R.drawable.char_1, R.drawable.char_2,
			R.drawable.char_3, R.drawable.char_4, R.drawable.char_5, R.drawable.char_6, R.drawable.char_7,
			R.drawable.char_8, R.drawable.char_9, R.drawable.char_k, R.drawable.char_m, R.drawable.char_minus,
			R.drawable.char_plus };
	private static final int[] CHAR_IDS_2 = { R.drawable.char_0_2, R.drawable.char_1_2, R.drawable.char_2_2,
			R.drawable.char_3_2, R.drawable.char_4_2, R.drawable.char_5_2, R.drawable.char_6_2,
			R.drawable.char_7_2, R.drawable.char_8_2, R.drawable.char_9_2, R.drawable.char_k_2,
			R.drawable.char_m_2, R.drawable.char_minus_2, R.drawable.char_plus_2 };

	public ArrayList<Bitmap> lstBmpWinFrame = new ArrayList<Bitmap>();
	public ArrayList<Bitmap> lstBmpWinFrameH = new ArrayList<Bitmap>();
	public Hashtable<Integer, Bitmap> htbCharMap = new Hashtable<Integer, Bitmap>();
	public Hashtable<Integer, Bitmap> htbCharMap2 = new Hashtable<Integer, Bitmap>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before decoding starts. getInstance returns null until onCreate has run.
		instance = this;
		for (int i = 0; i < CHARS.length; i++) {
			// The key is the character's code, not its digit value: '0' is 48, '9' is 57 and 'k'
			// is 107. A lookup must cast the char to int the same way.
			htbCharMap.put((int) CHARS[i], BitmapFactory.decodeResource(getResources(), CHAR_IDS[i]));
			htbCharMap2.put((int) CHARS[i], BitmapFactory.decodeResource(getResources(), CHAR_IDS_2[i]));
		}
	}
}
