/*
 * Adapts Google login callbacks to GooglePlusLoginRequest. Each outcome calls
 * onThirdPartyLoginFinished once: cancel and error pass an empty open id, and success passes the
 * Google uid.
 */
package com.evrania.sdk;

import com.evrania.sdk.google.login.callbacks.GoogleLoginCallback;
import com.evrania.sdk.google.login.entity.GoogleLoginError;
import com.evrania.sdk.google.login.entity.GoogleLoginResult;
import com.evrania.sdk.util.Logger;

class GooglePlusLoginListener implements GoogleLoginCallback {
    final GooglePlusLoginRequest helper;

    GooglePlusLoginListener(GooglePlusLoginRequest helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel() {
        Logger.info("GooglePlusLogin cancelled.");
        // Cancel passes the same empty open id as error, so the helper sees no difference between
        // them.
        this.helper.onThirdPartyLoginFinished("");
    }

    @Override
    public void onError(GoogleLoginError error) {
        Logger.error("GooglePlusLogin failed [code:" + error.getCode() + "desc=" + error.getDescription() + "]");
        this.helper.onThirdPartyLoginFinished("");
    }

    /**
     * A null result or null uid is passed on as an empty open id.
     */
    @Override
    public void onSuccess(GoogleLoginResult result) {
        Logger.info("GooglePlusLogin Succeeded.");
        String openId = "";
        if (result != null) {
            openId = result.getGoogleUid();
            if (openId == null) {
                openId = "";
            }
        }

        this.helper.onThirdPartyLoginFinished(openId);
    }
}
