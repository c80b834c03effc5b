/*
 * Marks the connector as cancelled whenever the progress dialog is cancelled, whether by the user
 * or by dismissProgressDialog. It reports a cancel to the callback only while shouldNotifyCancel
 * is still true.
 */
package com.evrania.sdk;

import android.content.DialogInterface;

import com.evrania.sdk.util.Logger;

class FbCancelListener implements DialogInterface.OnCancelListener {
    final FacebookConnector connector;

    FbCancelListener(FacebookConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        connector.isCancelled = true;
        Logger.error("progressDialog is cancelled,now isCancelled = true");
        if (connector.shouldNotifyCancel) {
            connector.callback.onCancel();
        }
    }
}
