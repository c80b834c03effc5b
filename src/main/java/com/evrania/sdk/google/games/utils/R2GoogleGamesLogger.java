/*
 * Sends Play Games messages to Logger at error or info level, under a tag of their own.
 */
package com.evrania.sdk.google.games.utils;

import com.evrania.sdk.util.Logger;

public class R2GoogleGamesLogger {

	private static final String TAG = "r2_sdk_google_games";

	public static void e(String message) {
		Logger.error(TAG, message);
	}

	public static void i(String message) {
		Logger.info(TAG, message);
	}
}
