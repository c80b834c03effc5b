/*
 * Relays the SDK login outcome to R2LoginFrag, but only while the fragment's isDoingLogin flag is
 * set, so a result that arrives after stopProgress has cleared the flag is dropped.
 */
package com.evrania.sdk.r2login;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;

class LoginCallback implements R2Callback {
	final R2LoginFrag frag;
	LoginCallback(R2LoginFrag frag){
		this.frag=frag;
	}

	public void handleLoginSuccess(ResponseLoginData loginData) {
		if (frag.isDoingLogin) {
			// Hands over the space-stripped username and password that the fragment stored in
			// processUsernameAndPassword before the login started.
			frag.ownerActivity.quitOnSuccess(frag.loginUsername, frag.loginPassword, loginData);
		}
	}

	@Override
    public void onCancel() {
        if (frag.isDoingLogin) {
            frag.stopProgress();
            frag.ownerActivity.showToastMessage(R2LoginStringFactory.getNetworkError(frag.mContext));
        }
	}

	@Override
    public void onError(R2Error error) {
        if (frag.isDoingLogin) {
            frag.stopProgress();
            String errorCode = error.getCode();
            // Codes 306 and 400, compared ignoring case, produce the wrong-username-or-password
            // message; any other code, including null, produces the generic unknown-error text.
            if("306".equalsIgnoreCase(errorCode) || "400".equalsIgnoreCase(errorCode)){
            	frag.ownerActivity.showToastMessage(R2LoginStringFactory.getUsernameOrPasswordError(frag.mContext));
            }else{
            	//other error
            	frag.ownerActivity.showToastMessage(R2LoginStringFactory.getUnknownError(frag.mContext));
            }
        }
	}

	@Override
    public void onSuccess(Object o) {
        // The result is cast to ResponseLoginData, so any other type throws ClassCastException.
        handleLoginSuccess((ResponseLoginData) o);
	}
}
