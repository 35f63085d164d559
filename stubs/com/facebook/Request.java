package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Request: the "me" request answers, on the main thread, with the
 * user that Settings.userId and Settings.userGender describe.
 */
public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/**
	 * Ignores session; the SDK sends its access token with the request.
	 */
	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		final JSONObject json = new JSONObject();
		try {
			json.put("id", Settings.userId);
			json.put("gender", Settings.userGender);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(new GraphUser(json), new Response());
			}
		});
	}
}
