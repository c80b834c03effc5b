/*
 * Kinds of token, each with a short label string returned by getLabel.
 */
package com.evrania.sdk.config;

public enum TokenType {

	TOKEN("token"), THIRD_PARTY("open"), R2("r2"), FIRST_TEMP("tmp"), UNKNOWN("unknown");
	private String label = "";

	private TokenType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}
}
