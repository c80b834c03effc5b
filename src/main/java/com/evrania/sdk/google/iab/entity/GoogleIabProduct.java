/*
 * Copies a SkuDetails listing into its own fields and parses that listing's JSON once more to read
 * the currency code, which SkuDetails does not extract. The JSON text itself is kept for getJson
 * and toString. A null SkuDetails makes the constructor throw NullPointerException.
 */
package com.evrania.sdk.google.iab.entity;

import com.evrania.sdk.google.iab.billing.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides the information get from r2 game iab product 
 * which is used to transmit equal data conducting purchasing.
 *
 */
public class GoogleIabProduct
{
	String mItemType;
	String mSku;
	String mType;
	/**
	 * Left null if the JSON fails to parse, since that exception is only printed; "" when the key
	 * is absent.
	 */
	String mPriceCurrencyCode;
	String mPrice;
	String mTitle;
	String mDescription;
	String mJson; 

	public GoogleIabProduct(SkuDetails skuDetails) {
		this.mItemType = skuDetails.getType();
		this.mSku = skuDetails.getProductId();
		this.mTitle = skuDetails.getTitle();
		this.mPrice = skuDetails.getPrice();
		this.mDescription = skuDetails.getDescription();
		this.mJson = skuDetails.getJson();

		try 
		{
			JSONObject object = new JSONObject(this.mJson);
			if(object != null)
			{
				this.mPriceCurrencyCode = object.optString("price_currency_code", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getDescription() {
		return mDescription;
	}

	public String getJson() {
		return mJson;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getPriceCurrencyCode() {
		return mPriceCurrencyCode;
	}

	public String getSku() {
		return mSku;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getType() {
		return mType;
	}

	@Override
	public String toString() {
		return "IabProductDetails:" + mJson;
	}

}
