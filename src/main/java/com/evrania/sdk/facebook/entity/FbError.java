/*
 * Error passed to a Facebook callback: a numeric code, 0 unless given, and a description, empty by
 * default. The helpers here use -1 for a Facebook exception and -2 when the launch bundle was
 * missing.
 */
package com.evrania.sdk.facebook.entity;

public class FbError {

	private int code;
	private String description = "";

	public FbError() {
	}

	public FbError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "FbError [code=" + code + ",description=" + description + "]";
	}
}
