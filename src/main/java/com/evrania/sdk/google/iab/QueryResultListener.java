/*
 * Decides what follows a completed inventory query for the purchase activity. A cancelled flow
 * only disposes the helper, a failed query is reported, an owned copy of the product is consumed
 * first, and otherwise the purchase UI is launched.
 */
package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.billing.IabResult;
import com.evrania.sdk.google.iab.billing.Inventory;
import com.evrania.sdk.google.iab.billing.InventoryListener;
import com.evrania.sdk.google.iab.billing.Purchase;
import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.entity.GoogleIabError;

class QueryResultListener implements InventoryListener{
	final GoogleIabAct act;
	
	QueryResultListener(GoogleIabAct act) {
		this.act = act;
	}
	
	@Override
	public void onQueryFinished(IabResult result, Inventory inventory) {
		if (act.cancelled) {
			act.disposeHelper();
		}
		else {
			if (!result.isSuccess()) {
				DebugLog.logError("google iab query failed");
				act.quitOnError(new GoogleIabError(result.getResponse(),"IAB QUERY INVENTORY FAILED [" + result.getMessage() + "]"));
			}
			else {
				DebugLog.logInfo("google iab query succeeded");
				// A non-null purchase means this product is still owned from an earlier purchase
				// and must be consumed before it can be bought again; consumeListener receives the
				// outcome.
				Purchase purchase = inventory.getPurchase(act.productId);
				
				if (purchase != null) {
					DebugLog.logError("google iab need to comsume current product before purchasing again");
					try {
						act.iabHelper.consume(purchase, act.consumeListener);
					} catch (Exception e) {
						e.printStackTrace();
						act.quitOnError(new GoogleIabError(-1, "exception when iab"));
					}
				}
				else {
					DebugLog.logInfo("---current product is ready to buy,launch iab purchase ui---");
					// The progress dialog is dismissed rather than cancelled so the purchase UI
					// can show; the result returns through onActivityResult to purchaseListener.
					act.dismissProgress();
					
					try {
						act.purchasing = true;
						act.iabHelper.launchPurchaseFlow(act,
								                         act.productId, 
                                                         GoogleIabAct.REQUEST_CODE_IAB,
                                                         act.purchaseListener,
                                                         act.payload);
					} catch (Exception e) {
						e.printStackTrace();
						act.quitOnError(new GoogleIabError(-1, "exception when iab"));
					}
				}
			}
		}
	}
}
