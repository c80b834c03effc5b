/*
 * Last step of a product lookup: a failed query is reported with its response code and message,
 * while on success each requested sku that has SkuDetails in the inventory is added to the
 * helper's products map before success is reported.
 */
package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.billing.IabResult;
import com.evrania.sdk.google.iab.billing.Inventory;
import com.evrania.sdk.google.iab.billing.InventoryListener;
import com.evrania.sdk.google.iab.billing.SkuDetails;
import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;

class ProductsQueryListener implements InventoryListener {
	final IabProductsHelper helper;
	
	ProductsQueryListener(final IabProductsHelper helper) {
		this.helper = helper;
	}
	
	
	@Override
	public void onQueryFinished(IabResult result, Inventory inv) {
		if (!result.isSuccess()) {
			DebugLog.logError("---google iab query failed---");
			helper.quitOnError(new GoogleIabError(result.getResponse(),result.getMessage()));
		}
		else {
			if (inv == null || helper.products == null || helper.skus == null) {
				helper.quitOnError(new GoogleIabError(-2, "UNKNOWN ERROR"));
				return;
			}
			
			int size = helper.skus.size();
			// Skus absent from the inventory are skipped, so for requested [a, b] with details
			// only for a, the map holds just a.
			for (int i = 0; i< size;++i) {
				String sku = helper.skus.get(i);
				SkuDetails details = inv.getSkuDetails(sku);
				if (details == null)
					continue;
				
				helper.products.put(sku, new GoogleIabProduct(details));
			}
			
			helper.quitOnSuccess();
		}
	}
}
