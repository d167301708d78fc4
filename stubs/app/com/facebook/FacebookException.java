package com.facebook;

/**
 * Stand-in for the Facebook SDK's error type.
 */
public class FacebookException extends RuntimeException {
}
