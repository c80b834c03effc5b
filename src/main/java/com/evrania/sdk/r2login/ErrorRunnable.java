/*
 * Passes the R2Error captured at construction to the login activity's shared static callback, if
 * one is set, and then finishes the activity.
 */
package com.evrania.sdk.r2login;

import com.evrania.sdk.entity.R2Error;

class ErrorRunnable implements Runnable {
    final R2LoginActivity activity;
    final R2Error error;

    ErrorRunnable(R2LoginActivity activity, R2Error error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        if (R2LoginActivity.callback != null) {
            R2LoginActivity.callback.onError(error);
        }
        activity.finish();
    }
}
