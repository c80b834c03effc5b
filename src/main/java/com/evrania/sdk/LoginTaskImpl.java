/*
 * doInBackground sends whatever request the helper holds in loginRequest, and onResult passes the
 * response to LoginHelper.handleLoginResult. A null request or null response therefore ends as the
 * -404 network error.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.util.BackgroundTask;

class LoginTaskImpl extends BackgroundTask
{
    final LoginHelper helper;

    LoginTaskImpl(LoginHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public Activity getActivity()
    {
        return helper.activity;
    }

    protected void onLoginDataReceived(ResponseLoginData loginData)
    {
        helper.handleLoginResult(loginData);
    }
    
    @Override
    protected void onUiFinished()
    {
    }

    protected ResponseLoginData getResponseData()
    {
        // Reads helper.loginRequest when the task runs, so it sends the request set most recently.
        return (helper.loginRequest != null) ? (ResponseLoginData) helper.loginRequest.request() : null;
    }

    @Override
    protected Object doInBackground()
    {
        return getResponseData();
    }

    @Override
    protected void onResult(Object result)
    {
        onLoginDataReceived((ResponseLoginData)result);
    }
}
