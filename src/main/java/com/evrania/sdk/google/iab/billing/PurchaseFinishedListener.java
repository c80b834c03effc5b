/*
 * Callback handed the result of a purchase flow together with its Purchase.
 */
package com.evrania.sdk.google.iab.billing;

public interface PurchaseFinishedListener {

	void onPurchaseFinished(IabResult result, Purchase purchase);
}
