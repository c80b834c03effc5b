/*
 * Reports a cancelled login to the login activity's shared static callback, if one is set, and
 * then finishes that activity.
 */
package com.evrania.sdk.r2login;

class CancelRunnable implements Runnable {
    final R2LoginActivity activity;

    CancelRunnable(R2LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (R2LoginActivity.callback != null) {
            R2LoginActivity.callback.onCancel();
        }
        activity.finish();
    }
}
