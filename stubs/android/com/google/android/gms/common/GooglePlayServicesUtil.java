/*
 * Stand-in for Google Play services (a sign-in service): only the members the SDK calls. The
 * signed-in player is the device account of type com.google. Not shipped in the library jar.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS in this stub; the real check can report failure.
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage(errorCode == ConnectionResult.SIGN_IN_REQUIRED
						? "No Google account on this device." : "Google Play services error " + errorCode)
				.create();
	}
}
