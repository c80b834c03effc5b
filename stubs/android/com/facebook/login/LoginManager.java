/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Logs in the device's Facebook user, the Android account of type com.facebook.auth.login: the
 * Graph stand-in issues its access token. With no such account the login is cancelled.
 */
public class LoginManager {

	public static final String ACCOUNT_TYPE = "com.facebook.auth.login";

	private static final LoginManager instance = new LoginManager();

	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		// The CallbackManager is ignored; the real SDK delivers login results through it from
		// onActivityResult.
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	private void logIn(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> cb = callback;
		Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0) {
			if (cb != null) {
				// Called synchronously before logIn returns; every other answer comes later on the
				// main thread, and the real SDK always answers later.
				cb.onCancel();
			}
			return;
		}
		// Permissions granted before stay granted, as on Facebook.
		Set<String> granted = new HashSet<String>(permissions);
		AccessToken current = AccessToken.getCurrentAccessToken();
		if (current != null) {
			granted.addAll(current.getPermissions());
		}
		Bundle params = new Bundle();
		params.putString("name", accounts[0].name);
		params.putString("scope", android.text.TextUtils.join(",", granted));
		new GraphRequest(null, "/oauth/access_token", params, HttpMethod.POST, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if (cb == null) {
					return;
				}
				if (response.getError() != null) {
					cb.onError(new FacebookException(response.getError().getErrorMessage()));
					return;
				}
				JSONObject json = response.getJSONObject();
				Set<String> perms = new HashSet<String>();
				JSONArray arr = json.optJSONArray("permissions");
				for (int i = 0; arr != null && i < arr.length(); i++) {
					perms.add(arr.optString(i));
				}
				AccessToken token = new AccessToken(json.optString("access_token"), json.optString("user_id"), perms,
						new Date(System.currentTimeMillis() + json.optLong("expires_in") * 1000L));
				AccessToken.setCurrentAccessToken(token);
				cb.onSuccess(new LoginResult(token));
			}
		}).executeAsync();
	}
}
