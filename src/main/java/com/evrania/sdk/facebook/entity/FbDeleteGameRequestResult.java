/*
 * Result of deleting a game request: the reply's raw JSON text, empty by default, and a success
 * flag that stays false until set.
 */
package com.evrania.sdk.facebook.entity;

public class FbDeleteGameRequestResult {

	private String originalJsonResult = "";
	private boolean success;

	public String getOriginalJsonResult() {
		return originalJsonResult;
	}

	public void setOriginalJsonResult(String originalJsonResult) {
		this.originalJsonResult = originalJsonResult;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
