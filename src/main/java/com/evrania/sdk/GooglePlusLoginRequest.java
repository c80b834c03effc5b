/*
 * Login helper for Google sign-in with open type "3": performLogin starts the Google login, and
 * GooglePlusLoginListener returns the uid through onThirdPartyLoginFinished.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.R2GoogleApi;
import com.evrania.sdk.google.login.callbacks.GoogleLoginCallback;

public class GooglePlusLoginRequest extends LoginHelper {
	private GoogleLoginCallback googleCallback = new GooglePlusLoginListener(
			this);

	public GooglePlusLoginRequest(Activity activity,
			R2Callback<ResponseLoginData> callback) {
		super(activity, "3", callback);
	}

	@Override
	public void performLogin() {
		// Passes the application context, where GoogleGamesLoginRequest passes the activity
		// itself.
		R2GoogleApi.doGoogleLogin(activity.getApplicationContext(), googleCallback);
	}
}
