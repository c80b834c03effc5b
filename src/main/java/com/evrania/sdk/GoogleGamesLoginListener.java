/*
 * Adapts the Google Games login callbacks to GoogleGamesLoginRequest. Each outcome calls
 * onThirdPartyLoginFinished once: cancel and error pass an empty open id, and success passes the
 * Google uid.
 */
package com.evrania.sdk;

import com.evrania.sdk.google.games.callbacks.R2GoogleGamesLoginCallback;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginError;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;
import com.evrania.sdk.util.Logger;

class GoogleGamesLoginListener implements R2GoogleGamesLoginCallback {
    final GoogleGamesLoginRequest helper;

    GoogleGamesLoginListener(GoogleGamesLoginRequest helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel() {
        Logger.info("LoginWithGoogleGames cancelled.");
        // Cancel passes the same empty open id as error, so the helper cannot tell the two apart
        // from its argument.
        this.helper.onThirdPartyLoginFinished("");
    }

    @Override
    public void onError(R2GoogleGamesLoginError error) {
        // Only the error's code and description are logged; the helper then gets an empty open id.
        Logger.error("GLoginWithGoogleGames failed [code:" + error.getCode()  + "desc=" + error.getDescription() + "]");
        this.helper.onThirdPartyLoginFinished("");
    }

    /**
     * A null result or null uid is passed on as an empty open id.
     */
    @Override
    public void onSuccess(R2GoogleGamesLoginResult result) {
        Logger.info("LoginWithGoogleGames Succeeded.");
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
