/*
 * Result of a Play Games login, as given to R2GoogleGamesLoginCallback.onSuccess: the Google uid
 * and display name. Each is an empty string until set, and toString shows both.
 */
package com.evrania.sdk.google.games.entity;

public class R2GoogleGamesLoginResult {

	private String googleUid = "";
	private String googleDisplayName = "";

	public String getGoogleUid() {
		return googleUid;
	}

	public void setGoogleUid(String googleUid) {
		this.googleUid = googleUid;
	}

	public String getGoogleDisplayName() {
		return googleDisplayName;
	}

	public void setGoogleDisplayName(String googleDisplayName) {
		this.googleDisplayName = googleDisplayName;
	}

	@Override
	public String toString() {
		return "R2GoogleGamesLoginResult [googleUid=" + googleUid + ",googleDisplayName=" + googleDisplayName + "]";
	}
}
