/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook;

public final class FacebookRequestError {

	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
