/*
 * Told on the main thread, through IabHelper.post, which purchase a consume was for and the
 * consume's result.
 */
package com.evrania.sdk.google.iab.billing;

public interface ConsumeFinishedListener {

	void onConsumeFinished(Purchase purchase, IabResult result);
}
