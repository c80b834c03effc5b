/*
 * Login helper for Google Games with open type "3": performLogin starts the Google Games sign-in
 * on the activity, and GoogleGamesLoginListener returns the uid through onThirdPartyLoginFinished.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callbacks.R2GoogleGamesLoginCallback;

public class GoogleGamesLoginRequest extends LoginHelper {
	/**
	 * Built in a field initializer, so the listener holds this request from construction on.
	 */
	private R2GoogleGamesLoginCallback googleCallback = new GoogleGamesLoginListener(
			this);

	public GoogleGamesLoginRequest(Activity activity,
			R2Callback<ResponseLoginData> callback) {
		super(activity, "3", callback);
	}

	@Override
	public void performLogin() {
		R2GoogleGamesApi.doGoogleGamesLogin(activity, googleCallback);
	}
}
