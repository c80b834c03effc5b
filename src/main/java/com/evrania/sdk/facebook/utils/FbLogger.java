/*
 * Sends Facebook-module messages to Logger at error or info level, all under one shared tag.
 */
package com.evrania.sdk.facebook.utils;

import com.evrania.sdk.util.Logger;

public class FbLogger {

	private static final String TAG = "r2_sdk_facebook";

	public static void e(String message) {
		Logger.error(TAG, message);
	}

	public static void i(String message) {
		Logger.info(TAG, message);
	}
}
