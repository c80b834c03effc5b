/*
 * Carries the post ID of a link share; FbShareLinkContent passes an empty string when there is
 * none.
 */
package com.evrania.sdk.facebook.entity;

public class FbShareResult {

	private String postId;

	public FbShareResult(String postId) {
		this.postId = postId;
	}

	public String getPostId() {
		return postId;
	}
}
