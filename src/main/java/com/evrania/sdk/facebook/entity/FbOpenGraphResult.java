/*
 * Carries the post ID of an Open Graph action, fixed at construction.
 */
package com.evrania.sdk.facebook.entity;

public class FbOpenGraphResult {

	private String postId;

	public FbOpenGraphResult(String postId) {
		this.postId = postId;
	}

	public String getPostId() {
		return postId;
	}
}
