/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.share;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.model.ShareOpenGraphContent;

/** Publishes an Open Graph action of the logged-in user through the Graph stand-in. */
public class ShareApi {

	private final ShareOpenGraphContent content;

	public ShareApi(ShareOpenGraphContent content) {
		this.content = content;
	}

	public boolean canShare() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return content != null && content.getAction() != null && token != null && !token.isExpired()
				&& token.getPermissions().contains("publish_actions");
	}

	public void share(final FacebookCallback<Sharer.Result> callback) {
		Bundle params = content.getAction().toBundle();
		new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/" + content.getAction().getActionType(),
				params, HttpMethod.POST, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if (response.getError() != null) {
					callback.onError(new FacebookException(response.getError().getErrorMessage()));
				} else {
					callback.onSuccess(new Sharer.Result(response.getJSONObject().optString("id")));
				}
			}
		}).executeAsync();
	}
}
