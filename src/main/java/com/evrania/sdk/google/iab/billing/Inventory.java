package com.evrania.sdk.google.iab.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 */
public class Inventory {
    /**
     * Both maps are keyed by product ID, so adding a second entry for the same ID replaces the
     * first.
     */
    Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    /**
     * Package-private, so only code in this package builds and fills an inventory.
     */
    Inventory() {
    }

    /** Returns the listing details for an in-app product. */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    /** Returns purchase information for a given product, or null if there is no purchase. */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /** Returns whether or not there exists a purchase of the given product. */
    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    /** Return whether or not details about the given product are available. */
    public boolean hasSkuDetails(String sku) {
        return skuDetailsMap.containsKey(sku);
    }

    /**
     * Erase a purchase (locally) from the inventory, given its product ID. This just
     * modifies the Inventory object locally and has no effect on the server.
     */
    public void removePurchase(String sku) {
        // A product ID with no purchase is a no-op.
        if (purchaseMap.containsKey(sku)) {
            purchaseMap.remove(sku);
        }
    }

    // Returns a list of all owned product IDs.
    List<String> getPurchasedSkus() {
        // Returns a copy, so changing the list leaves the inventory untouched; order follows the
        // HashMap and is unspecified.
        return new ArrayList<String>(purchaseMap.keySet());
    }

    // Returns a list of all owned product IDs of a given type
    List<String> getSkusOfType(String itemType) {
        List<String> result = new ArrayList<String>();
        // A null itemType argument matches nothing and yields an empty list.
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(itemType)) result.add(p.getSku());
        }
        return result;
    }

    // Returns a list of all purchases.
    List<Purchase> getPurchases() {
        return new ArrayList<Purchase>(purchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        // Keyed by the "productId" read from the JSON; a listing without that key is stored under
        // "".
        skuDetailsMap.put(d.getProductId(), d);
    }

    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
