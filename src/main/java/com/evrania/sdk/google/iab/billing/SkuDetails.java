/*
 * Parses one product-listing JSON string into string fields and keeps the raw text, which getJson
 * and toString return unchanged; malformed JSON makes either constructor throw JSONException.
 */
package com.evrania.sdk.google.iab.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
	/**
	 * Set only from the constructor argument and read by no getter; getType reports the JSON
	 * "type" field instead.
	 */
	String itemType;
	String json;
	
	String productId;
	String type;
	String price;
	String title;
	String description;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		this("inapp", jsonSkuDetails);
	}

	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		this.itemType = itemType;
		this.json = jsonSkuDetails;
		JSONObject o = new JSONObject(json);
		// optString yields "" for a missing key, so absent fields read as empty, never null.
		this.productId = o.optString("productId");
		this.type = o.optString("type");
		this.price = o.optString("price");
		this.title = o.optString("title");
		this.description = o.optString("description");
	}

	public String getProductId() { return productId; }
	public String getType() { return type; }
	public String getPrice() { return price; }
	public String getTitle() { return title; }
	public String getDescription() { return description; }
	public String getJson() { return json; }
	
	@Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
