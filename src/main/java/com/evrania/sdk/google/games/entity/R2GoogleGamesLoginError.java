/*
 * Error reported by a Play Games login: a numeric code and its description, both fixed at
 * construction.
 */
package com.evrania.sdk.google.games.entity;

public class R2GoogleGamesLoginError {

	private int code;
	private String description;

	public R2GoogleGamesLoginError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Named errors with a preset code and text; create builds a new error object on each call, so
	 * GOOGLE_SERIVCES_UNAVAILABLE.create() yields code -100 with its description.
	 */
	public enum TYPE {
		GOOGLE_SERIVCES_UNAVAILABLE(-100, "GOOGLE PLAY SERVICES UNAVAILABLE");

		private final int code;
		private final String description;

		TYPE(int code, String description) {
			this.code = code;
			this.description = description;
		}

		public R2GoogleGamesLoginError create() {
			return new R2GoogleGamesLoginError(code, description);
		}
	}

	@Override
	public String toString() {
		return "R2GoogleGamesLoginError [code=" + code + ",description=" + description + "]";
	}
}
