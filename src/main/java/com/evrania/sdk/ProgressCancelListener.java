/*
 * Runs when the login progress dialog is cancelled. It sets the helper's cancelled flag, which
 * stops later login steps, and posts a ProgressCancelRunnable through the helper's handler if
 * shouldNotifyCancel is set.
 */
package com.evrania.sdk;

import android.content.DialogInterface;

import com.evrania.sdk.util.Logger;

class ProgressCancelListener implements DialogInterface.OnCancelListener
{
    final LoginHelper helper;

    ProgressCancelListener(LoginHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        helper.cancelled = true;
        Logger.error("progressDialog is cancelled,now isCancelled = true");

        if(helper.shouldNotifyCancel)
        {
            helper.handler.post(new ProgressCancelRunnable(this));
        }
    }
}
