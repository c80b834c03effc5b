/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.share.model.AppInviteContent;

import org.json.JSONObject;

public class AppInviteDialog extends StandInDialog<AppInviteContent, AppInviteDialog.Result> {

	public AppInviteDialog(Activity activity) {
		super(activity);
	}

	public static final class Result {
		private final Bundle data;

		Result(Bundle data) {
			this.data = data;
		}

		public Bundle getData() {
			return data;
		}
	}

	@Override
	protected String graphPath(AppInviteContent content) {
		return "/me/appinvites";
	}

	@Override
	protected Bundle parameters(AppInviteContent content) {
		Bundle params = new Bundle();
		params.putString("app_link_url", content.getApplinkUrl());
		params.putString("preview_image_url", content.getPreviewImageUrl());
		return params;
	}

	@Override
	protected Result result(JSONObject reply) {
		Bundle data = new Bundle();
		data.putString("invite_id", reply.optString("id"));
		data.putString("app_link_url", reply.optString("app_link_url"));
		return new Result(data);
	}
}
