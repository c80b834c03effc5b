/*
 * Wraps the data bundle of an app invite's result; FbAppInvite passes null when the dialog gave no
 * result.
 */
package com.evrania.sdk.facebook.entity;

import android.os.Bundle;

public class FbInviteResult {

	private Bundle data;

	public FbInviteResult(Bundle data) {
		this.data = data;
	}

	public Bundle getData() {
		return data;
	}
}
