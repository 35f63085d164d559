package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookOperationCanceledException: a dialog closed by the user.
 */
public class FacebookOperationCanceledException extends FacebookException {
}
