/*
 * Receives the result of the request that binds a Facebook uid to the current account, and turns
 * it into FacebookConnector callback calls or a switch/create dialog. Every outcome clears
 * shouldNotifyCancel before dismissing the progress dialog, because dismissProgressDialog cancels
 * the dialog and would otherwise make FbCancelListener report an extra cancel.
 */
package com.evrania.sdk;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.util.Logger;

class BindFbCallback implements R2Callback<ResponseBindThirdPartyUidData> {
    final FacebookConnector connector;

    BindFbCallback(FacebookConnector connector) {
        this.connector = connector;
    }

    public void handleBindSuccess(ResponseBindThirdPartyUidData responseData) {
        Logger.error("bind r2Uid and fbUid success, so bind Facebook success with current r2Uid");
        connector.callback.onBindSuccess(responseData);
        connector.shouldNotifyCancel = false;
        connector.dismissProgressDialog();
    }

    @Override
    public void onCancel() {
        Logger.error("bind r2Uid and fbUid cancel");
        connector.callback.onCancel();
        connector.shouldNotifyCancel = false;
        connector.dismissProgressDialog();
    }

    @Override
    public void onError(R2Error error) {
        Logger.error("bind r2Uid and fbUid error");
        if (error != null) {
            String code = error.getCode();
            // Codes 1008, 1009 and 1010 open a confirm dialog instead of reporting an error; its
            // buttons lead to SwitchAccountListener or CancelSwitchListener. Any other code, and a
            // null error, goes straight to callback.onError.
            if ("1008".equals(code)) {
                connector.showCreateFbAccountHint();
            } else if ("1009".equals(code)) {
                connector.showSwitchFbAccountPrompt();
            } else if ("1010".equals(code)) {
                connector.showSwitchFbAccountHint();
            } else {
                connector.callback.onError(error);
            }
        } else {
            connector.callback.onError(error);
        }

        connector.shouldNotifyCancel = false;
        connector.dismissProgressDialog();
    }

    @Override
    public void onSuccess(ResponseBindThirdPartyUidData response) {
        handleBindSuccess(response);
    }
}
