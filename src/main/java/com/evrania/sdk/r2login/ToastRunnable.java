/*
 * Shows the stored message as a short toast through the activity's base context; it must run on a
 * thread with a Looper, normally the UI thread.
 */
package com.evrania.sdk.r2login;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final R2LoginActivity activity;
    final String message;

    ToastRunnable(R2LoginActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }
}
