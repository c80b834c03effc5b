/*
 * Receives how a Google login ended: a GoogleLoginResult on success, a GoogleLoginError on
 * failure, or a cancel.
 */
package com.evrania.sdk.google.login.callbacks;

import com.evrania.sdk.google.login.entity.GoogleLoginError;
import com.evrania.sdk.google.login.entity.GoogleLoginResult;

public interface GoogleLoginCallback {

	void onSuccess(GoogleLoginResult result);

	void onError(GoogleLoginError error);

	void onCancel();
}
