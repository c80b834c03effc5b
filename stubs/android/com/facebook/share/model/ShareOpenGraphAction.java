/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphAction {

	private final String actionType;
	private final Bundle properties;

	private ShareOpenGraphAction(Builder builder) {
		actionType = builder.actionType;
		properties = new Bundle(builder.properties);
	}

	public String getActionType() {
		return actionType;
	}

	public Bundle toBundle() {
		return new Bundle(properties);
	}

	public static class Builder {
		private String actionType;
		private final Bundle properties = new Bundle();

		public Builder setActionType(String actionType) {
			this.actionType = actionType;
			return this;
		}

		public Builder putString(String key, String value) {
			properties.putString(key, value);
			return this;
		}

		public ShareOpenGraphAction build() {
			return new ShareOpenGraphAction(this);
		}
	}
}
