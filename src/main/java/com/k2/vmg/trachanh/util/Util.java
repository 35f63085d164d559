package com.k2.vmg.trachanh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ConstantString;

import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Vector;

/**
 * Helpers shared by the screens: money formats, sizes, game titles, images loaded from a URL and
 * the password hash of the login.
 */
public class Util {

	/**
	 * The password as the login sends it: the hex MD5 of the password followed by the salt that
	 * the server handed out.
	 */
	public static String hashPassword(String password, int salt) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The salt is appended as decimal text: password "abc" with salt 42 hashes the bytes
			// of "abc42".
			byte[] digest = md.digest((password + salt).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// The & 0xff makes the byte unsigned, so %02x always gives two digits: byte -1
				// gives "ff".
				hex.append(String.format("%02x", digest[i] & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform, so this point is not expected to
			// be reached.
			throw new IllegalStateException(e);
		}
	}

	/** A short amount: 1500 gives "1.5K", 2000000 gives "2M"; below 1000 the number itself. */
	public static String formatCurrency(int value) {
		// Math.abs(Integer.MIN_VALUE) stays negative, so that value fails every test below and is
		// printed in full.
		int abs = Math.abs(value);
		if (abs >= 1000000000) {
			return shorten(value, 1000000000, "B");
		} else if (abs >= 1000000) {
			return shorten(value, 1000000, "M");
		} else if (abs >= 1000) {
			return shorten(value, 1000, "K");
		}
		return "" + value;
	}

	public static String formatCurrency(String value) {
		// The text is trimmed first. Text that is not a number throws NumberFormatException.
		return formatCurrency(Integer.parseInt(value.trim()));
	}

	private static String shorten(int value, int unit, String suffix) {
		// Keeps one decimal, truncated rather than rounded: 1999 gives "1.9K", 1050 gives "1K",
		// and -1500 gives "-1.5K".
		int tenth = Math.abs(value % unit) / (unit / 10);
		return (value / unit) + (tenth > 0 ? "." + tenth : "") + suffix;
	}

	/** The whole amount with its thousands grouped by dots: 1500000 gives "1.500.000". */
	public static String formatCurrencyNotRoundUp(int value) {
		String digits = "" + Math.abs(value);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// A dot goes before each digit whose count of remaining digits is a multiple of 3. For
			// "1500000" (7 digits) that is before index 1 (6 left) and index 4 (3 left).
			if (i > 0 && (digits.length() - i) % 3 == 0) {
				sb.append('.');
			}
			sb.append(digits.charAt(i));
		}
		return (value < 0 ? "-" : "") + sb;
	}

	public static float convertDpToPixel(float dp, Context context) {
		// 160 dpi is Android's baseline density, so 10 dp at 320 dpi gives 20 px.
		return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
	}

	public static String getGameTitle(String gameCode) {
		// Comparing on the literal lets a null code fall through to TXT_UNKNOW, as any unknown
		// code does.
		if ("phom".equals(gameCode)) {
			return ConstantString.TXT_PHOM;
		} else if ("solophom".equals(gameCode)) {
			return ConstantString.TXT_PHOM_SOLO;
		} else if ("tienlenmn".equals(gameCode)) {
			return ConstantString.TXT_TLMN;
		} else if ("solotienlenmn".equals(gameCode)) {
			return ConstantString.TXT_TLMN_SOLO;
		} else if ("tienlenmndc".equals(gameCode)) {
			return ConstantString.TXT_TLMNDL;
		} else if ("solotienlenmndc".equals(gameCode)) {
			return ConstantString.TXT_TLMNDL_SOLO;
		} else if ("tienlenmb".equals(gameCode)) {
			return ConstantString.TXT_TLMB;
		} else if ("sam".equals(gameCode)) {
			return ConstantString.TXT_XAM;
		} else if ("solosam".equals(gameCode)) {
			return ConstantString.TXT_XAM_SOLO;
		} else if ("bacay".equals(gameCode)) {
			return ConstantString.TXT_BACAY;
		} else if ("bacaychuong".equals(gameCode)) {
			return ConstantString.TXT_BACAY_CHUONG;
		} else if ("bacaynew".equals(gameCode)) {
			return ConstantString.TXT_BACAY_GA;
		} else if ("lieng".equals(gameCode)) {
			return ConstantString.TXT_LIENG;
		} else if ("bing".equals(gameCode)) {
			return ConstantString.TXT_MB;
		} else if ("trieuphu".equals(gameCode)) {
			return ConstantString.TXT_QUIZ;
		}
		return ConstantString.TXT_UNKNOW;
	}

	/** The blinds that the server sent (service 152), for the bet sliders. */
	public static int[] getListBlind() {
		// Keeps the server's order. An empty vector gives an empty array.
		Vector<Integer> blinds = BemContext.instance.blinds;
		int[] values = new int[blinds.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = blinds.elementAt(i).intValue();
		}
		return values;
	}

	/** The image at the URL, or null when it cannot be loaded. */
	public static Drawable getImage(String url) {
		Bitmap bitmap = loadBitmap(url);
		return bitmap != null ? new BitmapDrawable(bitmap) : null;
	}

	/** The image at the URL scaled to w x h, or null when it cannot be loaded. */
	public static Drawable getAvatar(String url, int w, int h) {
		Bitmap bitmap = loadBitmap(url);
		return bitmap != null ? new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, w, h, true)) : null;
	}

	public static Drawable getAvatar(Context context, String url, int w, int h) {
		Bitmap bitmap = loadBitmap(url);
		return bitmap != null ? new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, w, h, true)) : null;
	}

	/**
	 * Blocks until the whole image is read. On the main thread Android refuses the network call,
	 * and that refusal also ends here as null.
	 */
	private static Bitmap loadBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			KLog.log("Cannot load image " + url + ": " + e);
			return null;
		}
	}
}
