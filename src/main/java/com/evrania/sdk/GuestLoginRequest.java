/*
 * Guest login with an empty open type: performLogin skips any third-party step and calls
 * onThirdPartyLoginFinished with an empty open id at once.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.response.ResponseLoginData;

public class GuestLoginRequest extends LoginHelper {

	public GuestLoginRequest(Activity activity,
			R2Callback<ResponseLoginData> callback) {
		super(activity, "", callback);
	}
	
	@Override
	public void performLogin() {
		onThirdPartyLoginFinished("");  
	}
	
}
