/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.share.internal;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.share.widget.StandInDialog;

import org.json.JSONObject;

public class LikeDialog extends StandInDialog<LikeContent, Bundle> {

	public LikeDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected String graphPath(LikeContent content) {
		return "/" + content.getObjectId() + "/likes";
	}

	@Override
	protected Bundle parameters(LikeContent content) {
		Bundle params = new Bundle();
		params.putString("object_type", content.getObjectType());
		return params;
	}

	@Override
	protected Bundle result(JSONObject reply) {
		Bundle data = new Bundle();
		data.putBoolean("success", reply.optBoolean("success"));
		return data;
	}
}
