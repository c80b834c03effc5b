/*
 * Forwards messages to android.util.Log at five levels, but only while
 * LogConfig.getInstance().isLogEnabled() returns true. Single-argument overloads use the fixed tag
 * r2_sdk. DeviceUtils.isSdkAtLeast23 logs under that same tag directly, which bypasses this
 * switch.
 */
package com.evrania.sdk.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "r2_sdk";

	public static void verbose(String message) {
		verbose(TAG, message);
	}

	public static void verbose(String tag, String message) {
		// The enable flag is queried on every call, not cached here.
		if (LogConfig.getInstance().isLogEnabled()) {
			Log.v(tag, message);
		}
	}

	public static void debug(String message) {
		debug(TAG, message);
	}

	public static void debug(String tag, String message) {
		if (LogConfig.getInstance().isLogEnabled()) {
			Log.d(tag, message);
		}
	}

	public static void info(String message) {
		info(TAG, message);
	}

	public static void info(String tag, String message) {
		if (LogConfig.getInstance().isLogEnabled()) {
			Log.i(tag, message);
		}
	}

	public static void warn(String message) {
		warn(TAG, message);
	}

	public static void warn(String tag, String message) {
		if (LogConfig.getInstance().isLogEnabled()) {
			Log.w(tag, message);
		}

	}

	public static void error(String message) {
		error(TAG, message);
	}

	public static void error(String tag, String message) {
		if (LogConfig.getInstance().isLogEnabled()) {
			Log.e(tag, message);
		}
	}
}
