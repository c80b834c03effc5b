/*
 * Reacts to the end of a consume call using the activity's purchasing and cancelled flags: it
 * either disposes the billing helper, reports a failed consume, or, after a successful consume,
 * starts the purchase flow for the activity's product.
 */
package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.billing.ConsumeFinishedListener;
import com.evrania.sdk.google.iab.billing.IabResult;
import com.evrania.sdk.google.iab.billing.Purchase;
import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.entity.GoogleIabError;

class ConsumeListener implements ConsumeFinishedListener {

	final GoogleIabAct activity;

	ConsumeListener(GoogleIabAct act) {
		activity = act;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		DebugLog.logError("onConsumeFinished() called in thread "
						+ Thread.currentThread().getId());
		if (activity.purchasing) {
			DebugLog.logInfo("New Purchase Consume,Do Nothing Further");
			activity.disposeHelper();
		} else if (activity.cancelled) {
			activity.disposeHelper();
		} else {
			if (!result.isSuccess()) {
				activity.disposeHelper();
				activity.quitOnError(new GoogleIabError(result.getResponse(),
						"IAB CONSUME FAILED [" + result.getMessage() + "]"));
			} else {
				// Set before launching, so the consume callback that follows the new purchase
				// takes the first branch and only disposes the helper.
				activity.purchasing = true;
				activity.dismissProgress();
				try {
					activity.iabHelper.launchPurchaseFlow(activity,
							activity.productId, GoogleIabAct.REQUEST_CODE_IAB,
							activity.purchaseListener,
							activity.payload);
				} catch (Exception e) {
					e.printStackTrace();
					activity.quitOnError(new GoogleIabError(-1,
							"exception when iab"));
				}
			}
		}
	}
}
