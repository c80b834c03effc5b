/*
 * Mutable holder for the uid and display name that a Google login produced.
 */
package com.evrania.sdk.google.login.entity;

public class GoogleLoginResult {

	/**
	 * Both fields start as empty strings rather than null, so an unset value prints as empty. The
	 * setters still accept null.
	 */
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
		return "GoogleLoginResult [googleUid=" + googleUid + ",googleDisplayName=" + googleDisplayName + "]";
	}
}
