/*
 * Callback through which an inventory query hands over its IabResult and the Inventory.
 */
package com.evrania.sdk.google.iab.billing;

public interface InventoryListener {

	void onQueryFinished(IabResult result, Inventory inventory);
}
