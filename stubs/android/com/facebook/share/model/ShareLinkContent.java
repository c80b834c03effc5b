/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public final class ShareLinkContent {

	private final Bundle params = new Bundle();

	private ShareLinkContent(Builder builder) {
		params.putAll(builder.params);
	}

	public Bundle toBundle() {
		return new Bundle(params);
	}

	public static class Builder {
		private final Bundle params = new Bundle();

		public Builder setContentTitle(String title) {
			params.putString("name", title);
			return this;
		}

		public Builder setContentDescription(String description) {
			params.putString("description", description);
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			params.putString("picture", imageUrl.toString());
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			params.putString("link", contentUrl.toString());
			return this;
		}

		public Builder setPeopleIds(List<String> peopleIds) {
			params.putString("tags", TextUtils.join(",", peopleIds));
			return this;
		}

		public Builder setPlaceId(String placeId) {
			params.putString("place", placeId);
			return this;
		}

		public Builder setRef(String ref) {
			params.putString("ref", ref);
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
