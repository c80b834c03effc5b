/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.share.model.GameRequestContent;

import org.json.JSONObject;

public class GameRequestDialog extends StandInDialog<GameRequestContent, GameRequestDialog.Result> {

	public GameRequestDialog(Activity activity) {
		super(activity);
	}

	public static final class Result {
		private final String requestId;

		Result(String requestId) {
			this.requestId = requestId;
		}

		public String getRequestId() {
			return requestId;
		}
	}

	@Override
	protected String graphPath(GameRequestContent content) {
		return "/me/apprequests";
	}

	@Override
	protected Bundle parameters(GameRequestContent content) {
		return content.toBundle();
	}

	@Override
	protected Result result(JSONObject reply) {
		return new Result(reply.optString("request"));
	}
}
