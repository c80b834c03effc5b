/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.share.model;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public final class GameRequestContent {

	public enum ActionType { SEND, ASKFOR, TURN }

	public enum Filters { APP_USERS, APP_NON_USERS }

	private final Bundle params = new Bundle();

	private GameRequestContent(Builder builder) {
		params.putAll(builder.params);
	}

	/**
	 * A copy of the request fields keyed by their web parameter names; the SDK's class has a
	 * getter for each field and no such method.
	 */
	public Bundle toBundle() {
		return new Bundle(params);
	}

	public static class Builder {
		private final Bundle params = new Bundle();

		public Builder setMessage(String message) {
			params.putString("message", message);
			return this;
		}

		public Builder setTo(String to) {
			params.putString("to", to);
			return this;
		}

		public Builder setObjectId(String objectId) {
			params.putString("object_id", objectId);
			return this;
		}

		public Builder setTitle(String title) {
			params.putString("title", title);
			return this;
		}

		public Builder setData(String data) {
			params.putString("data", data);
			return this;
		}

		public Builder setSuggestions(List<String> suggestions) {
			params.putString("suggestions", TextUtils.join(",", suggestions));
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			params.putString("action_type", actionType.name().toLowerCase());
			return this;
		}

		public Builder setFilters(Filters filters) {
			params.putString("filters", filters.name().toLowerCase());
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
