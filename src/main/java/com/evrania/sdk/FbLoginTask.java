/*
 * Runs a LoginRequest synchronously in the background through BackgroundTask and hands the result
 * to the FacebookConnector that started it.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.util.BackgroundTask;

class FbLoginTask extends BackgroundTask<ResponseLoginData> {
    final FacebookConnector connector;
    final LoginRequest request;

    FbLoginTask(FacebookConnector connector, LoginRequest loginRequest) {
        this.connector = connector;
        this.request = loginRequest;
    }

    @Override
    public Activity getActivity() {
        return connector.activity;
    }
    @Override
    protected void onUiFinished() {
        // Intentionally left blank
    }

    protected void onLoginResult(ResponseLoginData response) {
        // The flag is cleared before the dismiss so that cancelling the dialog is not reported as
        // a user cancel; handleLoginResult then chooses success or error.
        connector.shouldNotifyCancel = false;
        connector.dismissProgressDialog();

        connector.handleLoginResult(response);
    }

    @Override
    protected void onResult(ResponseLoginData result) {
        onLoginResult(result);
    }

    protected ResponseLoginData getLoginData() {
        // The cast is needed because LoginRequest extends the raw ApiRequest. A null request gives
        // a null result, which handleLoginResult reports as -404.
        return (request != null) ? (ResponseLoginData) request.request() : null;
    }

    @Override
    protected ResponseLoginData doInBackground() {
        return getLoginData();
    }
}
