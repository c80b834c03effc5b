/*
 * Callback that receives the result of billing setup as an IabResult.
 */
package com.evrania.sdk.google.iab.billing;

public interface SetupFinishedListener {

	void onIabSetupFinished(IabResult result);
}
