package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException: the error that a feed dialog completes with.
 */
public class FacebookException extends RuntimeException {
}
