/*
 * Completes a successful login. It saves the username and password as AccountInfo, the record the
 * login screen loads to fill its fields. It then passes the login data to the activity's shared
 * static callback, if one is set, and finishes the activity.
 */
package com.evrania.sdk.r2login;

import com.evrania.sdk.entity.AccountInfo;
import com.evrania.sdk.entity.response.ResponseLoginData;

class SuccessRunnable implements Runnable {
    final R2LoginActivity activity;
    final String username;
    final String password;
    final ResponseLoginData loginData;

    SuccessRunnable(R2LoginActivity activity, String username, String password, ResponseLoginData loginData) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.loginData = loginData;
    }

    @Override
    public void run() {
        // The credentials are saved before the callback and finish, so the stored account is in
        // place before control returns to the caller.
        AccountInfo.save(activity.getApplicationContext(), username, password);
        if (R2LoginActivity.callback != null) {
            R2LoginActivity.callback.onSuccess(loginData);
        }
        activity.finish();
    }
}
