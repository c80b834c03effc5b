/*
 * Routes Google login log lines to the shared Logger under one fixed tag, at error or info level.
 */
package com.evrania.sdk.google.login.utils;

import com.evrania.sdk.util.Logger;

public class GoogleLoginLogger {

	private static final String TAG = "r2_sdk_google_login";

	public static void e(String message) {
		Logger.error(TAG, message);
	}

	public static void i(String message) {
		Logger.info(TAG, message);
	}
}
