/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONObject;

/**
 * A dialog of the stand-in: it acts at once for the logged-in user by posting to the Graph
 * stand-in, and answers the registered callback on the main thread.
 */
public abstract class StandInDialog<CONTENT, RESULT> {

	private FacebookCallback<RESULT> callback;

	protected StandInDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
		// The CallbackManager is ignored here, so results never pass through onActivityResult as
		// in the real SDK.
		this.callback = callback;
	}

	protected abstract String graphPath(CONTENT content);

	protected abstract Bundle parameters(CONTENT content);

	protected abstract RESULT result(JSONObject reply);

	public void show(CONTENT content) {
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null || token.isExpired()) {
			if (callback != null) {
				callback.onError(new FacebookException("No Facebook user is logged in"));
			}
			return;
		}
		new GraphRequest(token, graphPath(content), parameters(content), HttpMethod.POST, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if (callback == null) {
					return;
				}
				if (response.getError() != null) {
					callback.onError(new FacebookException(response.getError().getErrorMessage()));
				} else {
					callback.onSuccess(result(response.getJSONObject()));
				}
			}
		}).executeAsync();
	}
}
