/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				// The stand-in's dialogs answer their callbacks directly, so no activity result
				// is theirs.
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
