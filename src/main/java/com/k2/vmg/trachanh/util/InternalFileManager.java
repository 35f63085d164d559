package com.k2.vmg.trachanh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps a bitmap, such as the user's avatar, in a file of the application's private storage.
 */
public class InternalFileManager {

	/** Returns null when the file is missing or holds no image. */
	public static Bitmap readIntenalBitmapFile(Context context, String name) {
		try {
			// Any failure here, including a missing file, ends in the catch and gives null.
			InputStream in = context.openFileInput(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** A null bitmap deletes the file. */
	public static void writeIntenalBitmapFile(Context context, String name, Bitmap bitmap) {
		if (bitmap == null) {
			context.deleteFile(name);
			return;
		}
		try {
			// MODE_PRIVATE replaces any earlier file of that name. A write that fails is only
			// printed, and the caller is not told.
			OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
