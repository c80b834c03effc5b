/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import org.json.JSONObject;

public class ShareDialog extends StandInDialog<ShareLinkContent, Sharer.Result> {

	public ShareDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected String graphPath(ShareLinkContent content) {
		return "/me/feed";
	}

	@Override
	protected Bundle parameters(ShareLinkContent content) {
		return content.toBundle();
	}

	@Override
	protected Sharer.Result result(JSONObject reply) {
		return new Sharer.Result(reply.optString("id"));
	}
}
