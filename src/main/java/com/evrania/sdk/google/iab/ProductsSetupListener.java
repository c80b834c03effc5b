/*
 * Second step of a product lookup: a failed setup is reported as an error with the setup's
 * response code and message, and a successful one starts an asynchronous inventory query for the
 * helper's skus, answered by its queryListener.
 */
package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.billing.IabResult;
import com.evrania.sdk.google.iab.billing.SetupFinishedListener;
import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.entity.GoogleIabError;

class ProductsSetupListener implements SetupFinishedListener {
	final IabProductsHelper productsHelper;
	
	ProductsSetupListener(final IabProductsHelper productsHelper) {
		this.productsHelper = productsHelper;
	}
	
	@Override
	public void onIabSetupFinished(IabResult result) {
		if (!result.isSuccess()) {
			DebugLog.logError("---iab setup failed---");
			this.productsHelper.quitOnError(new GoogleIabError(result.getResponse(),result.getMessage()));
		}
		else {
			DebugLog.logError("---iab setup succeeded,now start to query---");
			this.productsHelper.helper.queryInventoryAsync(true, this.productsHelper.skus, this.productsHelper.queryListener);
		}
	}
}
