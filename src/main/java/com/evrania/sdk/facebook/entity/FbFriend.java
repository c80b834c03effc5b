/*
 * Holds one Facebook friend's ID, name and image URL; each is an empty string until set, so
 * unfilled fields read as "" rather than null.
 */
package com.evrania.sdk.facebook.entity;

public class FbFriend {

	private String fbId = "";
	private String fbName = "";
	private String fbImageUrl = "";

	public String getFbId() {
		return fbId;
	}

	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	public String getFbName() {
		return fbName;
	}

	public void setFbName(String fbName) {
		this.fbName = fbName;
	}

	public String getFbImageUrl() {
		return fbImageUrl;
	}

	public void setFbImageUrl(String fbImageUrl) {
		this.fbImageUrl = fbImageUrl;
	}
}
