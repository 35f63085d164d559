package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's Session (Facebook sign-in is not rebuilt here). A session opens
 * at once, with an access token of its own, and hands its state to the caller's callback.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken;

	/** The active session; a new, unopened one when none is active. */
	public static Session getActiveSession() {
		// Never null, unlike the SDK, which returns null until one is set.
		if (activeSession == null) {
			activeSession = new Session();
		}
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = getActiveSession();
		if (!session.isOpened()) {
			session.accessToken = UUID.randomUUID().toString();
			session.state = SessionState.OPENED;
		}
		callback.call(session, session.state, null);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** No login screen is started here, so no result belongs to the session. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		state = SessionState.CLOSED;
	}

	@Override
	public String toString() {
		return "Session " + state;
	}
}
