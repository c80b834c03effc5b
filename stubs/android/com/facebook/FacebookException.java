/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
