/*
 * Negative button of the switch/create dialog: it only reports a cancel to the connector's
 * callback, and no login request is sent.
 */
package com.evrania.sdk;

import android.content.DialogInterface;

import com.evrania.sdk.util.Logger;

class CancelSwitchListener implements DialogInterface.OnClickListener {
    final FacebookConnector connector;

    CancelSwitchListener(FacebookConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.error("user cancels to switch or create the another r2Uid, so connecting with facebook is considered to be a cancel operation");
        connector.callback.onCancel();
    }
}
