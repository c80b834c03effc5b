/*
 * First step after the purchase activity's IabHelper setup. If the dialog was cancelled,
 * CancelDialogListener has already dealt with the cancel, so the helper is only disposed. A failed
 * setup is reported, and a successful one starts the inventory query answered by
 * QueryResultListener, with a thrown exception reported as error -1.
 */
package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.billing.IabResult;
import com.evrania.sdk.google.iab.billing.SetupFinishedListener;
import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.entity.GoogleIabError;

class SetupResultListener implements SetupFinishedListener {
	final GoogleIabAct act;
	
	SetupResultListener(GoogleIabAct act) {
		this.act = act;
	}
	
	@Override
	public void onIabSetupFinished(IabResult result) {
		if (act.cancelled) { 
			act.disposeHelper();
		}
		else {
			if (!result.isSuccess()) {
				DebugLog.logError("google iab failed to set up");
				act.quitOnError(new GoogleIabError(result.getResponse(), "IAB SETUP FAILED [" + result.getMessage() + "]"));
			}
			else {  
				DebugLog.logError("google iab done setting up,start to query");
				
				try {
					act.iabHelper.queryInventoryAsync(act.queryListener);
				} catch (Exception e) {
					e.printStackTrace();
					act.quitOnError(new GoogleIabError(-1, "exception when iab"));
				}
			}
		}
	}
}
