package com.facebook;

/**
 * Stand-in for the Facebook SDK's SessionState: the states that the stand-in Session goes through.
 */
public enum SessionState {
	/**
	 * Only three states; the SDK also has OPENING and CLOSED_LOGIN_FAILED.
	 */
	CREATED, OPENED, CLOSED
}
