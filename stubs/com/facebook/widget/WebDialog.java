package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.Settings;

/**
 * Stand-in for the Facebook SDK's WebDialog: a feed dialog that, once shown, completes on the main
 * thread with the id of a new post of the user in Settings.userId.
 */
public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private static int posts;

	private final OnCompleteListener listener;

	WebDialog(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void show() {
		final Bundle values = new Bundle();
		values.putString("post_id", Settings.userId + "_" + (++posts));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(values, null);
				}
			}
		});
	}

	public static class FeedDialogBuilder {
		private OnCompleteListener listener;

		/**
		 * Drops the parameters, unlike the SDK, which posts them to the feed.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(listener);
		}
	}
}
