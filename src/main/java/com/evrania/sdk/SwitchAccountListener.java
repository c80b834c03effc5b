/*
 * Positive button of the switch/create dialog: builds a third-party LoginRequest with the
 * connector's fbUid and open type "2" against the LOGIN endpoint, then runs it through the
 * connector.
 */
package com.evrania.sdk;

import android.content.DialogInterface;

import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.util.Logger;

class SwitchAccountListener implements DialogInterface.OnClickListener {
    final FacebookConnector connector;

    SwitchAccountListener(FacebookConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.error("user switches or creates the another r2Uid");
        // The callback is null because FbLoginTask takes the result and hands it to
        // handleLoginResult.
        LoginRequest loginRequest = new LoginRequest(connector.appContext, null);
        loginRequest.putThirdPartyParams(connector.fbUid, "2");
        // setActionUrl stores the URL used as the request action.
        loginRequest.setActionUrl(ApiEndpoint.LOGIN.getUrl());
        // Showing the dialog first resets isCancelled (when showProgress is true) before
        // startLoginTask checks it.
        connector.showProgressDialog();
        connector.startLoginTask(loginRequest);
    }
}
