package com.facebook;

/**
 * Stand-in for the Facebook SDK's Response: the reply that comes with a request's result; its
 * callers read nothing from it.
 */
public class Response {
}
