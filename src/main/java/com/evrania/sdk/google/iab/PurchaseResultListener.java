/*
 * Handles the outcome of the purchase UI. Failures other than a user cancel are reported as
 * errors; on success the result and purchase are stored in the activity's iabResult, the pay data
 * is saved and sent, consumption is started and success is reported.
 */
package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.billing.IabHelper;
import com.evrania.sdk.google.iab.billing.IabResult;
import com.evrania.sdk.google.iab.billing.Purchase;
import com.evrania.sdk.google.iab.billing.PurchaseFinishedListener;
import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.entity.GoogleIabError;

class PurchaseResultListener implements PurchaseFinishedListener {
	final GoogleIabAct act;
	
	PurchaseResultListener(GoogleIabAct act){
		this.act = act;
	}
	
	@Override
	public void onPurchaseFinished(IabResult result, Purchase purchase) {
		DebugLog.logError("IAB Purchase Done [ result:{response="+ result.getResponse()+",message="+result.getMessage()+"]");
		if (!result.isSuccess()) {
			DebugLog.logError("google iab purchase failed");
			// A user cancel is handled as a cancel rather than an error
			if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED)
				act.quitOnCancel();
			else
				act.quitOnError(new GoogleIabError(result.getResponse(),"IAB PURCHASE FAILED [" + result.getMessage() + "]"));
		}
		else {
			DebugLog.logInfo("---google iab purchase successfully---");
			
			act.iabResult.setIabResult(result);
			act.iabResult.setIabPurchase(purchase);
			
			act.handlePayResult(act.iabResult);
			
			// quitOnSuccess runs as soon as consume returns or throws, and an exception here is
			// only printed, so the caller still gets success.
			try {
				act.iabHelper.consume(purchase, act.consumeListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			act.quitOnSuccess(act.iabResult);
		}
	}
}
