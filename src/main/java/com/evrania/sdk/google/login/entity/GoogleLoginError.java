/*
 * Error value of the Google login path: a numeric code plus a description. The nested TYPE enum
 * holds predefined errors and builds a fresh error object from any of them on demand.
 */
package com.evrania.sdk.google.login.entity;

public class GoogleLoginError {

	private int code;
	private String description;

	public GoogleLoginError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public enum TYPE {
		GOOGLE_SERIVCES_UNAVAILABLE(-100, "GOOGLE PLAY SERVICES UNAVAILABLE");

		private final int code;
		private final String description;

		TYPE(int code, String description) {
			this.code = code;
			this.description = description;
		}

		/**
		 * Each call builds a new GoogleLoginError carrying this constant's code and description.
		 */
		public GoogleLoginError create() {
			return new GoogleLoginError(code, description);
		}
	}

	@Override
	public String toString() {
		return "GoogleLoginError [code=" + code + ",description=" + description + "]";
	}
}
