/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static volatile Context applicationContext;

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static Context getApplicationContext() {
		// Gives null before sdkInitialize, where the real SDK throws.
		return applicationContext;
	}
}
