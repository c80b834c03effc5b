/*
 * Relays the result of a registration request back to the registration fragment: success hands the
 * entered username, password and response data to the owning activity, while cancellation and
 * errors stop the progress indicator and show a toast. Every callback first checks the fragment's
 * submitting flag, so a result that arrives while no submission is in progress is ignored.
 */
package com.evrania.sdk.r2login;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;

class RegisterCallback implements R2Callback {
	
	final R2RegisterFrag registerFragment;
	
	RegisterCallback(R2RegisterFrag fragment) {
		registerFragment = fragment;
	}
	
	public void loginSuccess(ResponseLoginData data) {
		if(registerFragment.isDoingSubmitting){
			registerFragment.ownerActivity.quitOnSuccess(registerFragment.registerUsername, registerFragment.registerPassword,data);
		}
	}

	@Override
	public void onCancel() {
		if(registerFragment.isDoingSubmitting){
			registerFragment.stopProgress();
			// A cancelled request is reported to the user with the network-error message.
			registerFragment.ownerActivity.showToastMessage(R2LoginStringFactory.getNetworkError(registerFragment.mContext));
		}
	}

	@Override
	public void onError(R2Error error) {
		if(registerFragment.isDoingSubmitting){
			registerFragment.stopProgress();
			String code = error.getCode();
			// Codes 301, 302 and 303 each get their own message, compared case-insensitively; any
			// other code, including null, falls through to the unknown-error message.
			if("301".equalsIgnoreCase(code)){
				registerFragment.ownerActivity.showToastMessage(R2LoginStringFactory.getUsernameFormatError(registerFragment.mContext));
			}else if("302".equalsIgnoreCase(code)){
				registerFragment.ownerActivity.showToastMessage(R2LoginStringFactory.getUsernameExistsError(registerFragment.mContext));
			}else if("303".equalsIgnoreCase(code)){
				registerFragment.ownerActivity.showToastMessage(R2LoginStringFactory.getPasswordFormatError(registerFragment.mContext));
			}else{
				registerFragment.ownerActivity.showToastMessage(R2LoginStringFactory.getUnknownError(registerFragment.mContext));
			}
		}
	}
	
	@Override
	public void onSuccess(Object data) {
		// The cast assumes the payload is a ResponseLoginData; any other type throws
		// ClassCastException here.
		loginSuccess((ResponseLoginData)data);
	}
}
