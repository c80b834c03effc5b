/*
 * Gathers a billing outcome into one flat object: setIabResult copies the response code and
 * message from an IabResult, and setIabPurchase copies the purchase details from a Purchase. The
 * two setters write disjoint fields, so they can run in either order or only one of them, and each
 * ignores a null argument. Until a setter runs, fields keep their defaults: Integer.MIN_VALUE or
 * Long.MIN_VALUE for numbers and "" for strings, except mMessage, which starts null.
 */
package com.evrania.sdk.google.iab.entity;

import com.evrania.sdk.google.iab.billing.IabResult;
import com.evrania.sdk.google.iab.billing.Purchase;

/**
 * This class provides the information get from r2 game iab result 
 * which is used to transmit equal data conducting purchasing.
 *
 */
public class GoogleIabResult
{
	/**
	 * Stays Integer.MIN_VALUE until setIabResult receives a non-null result.
	 */
	int mResponse = Integer.MIN_VALUE;
	String mMessage;
	String mItemType = "";
	String mOrderId = "";
	String mPackageName = "";
	String mSku = "";
	/**
	 * Stays Long.MIN_VALUE when setIabPurchase was never called or was given null.
	 */
	long mPurchaseTime = Long.MIN_VALUE;
	int mPurchaseState = Integer.MIN_VALUE;
    String mDeveloperPayload = ""; 
    String mToken = "";
	String mOriginalJson = "";
	String mSignature = "";

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getItemType() {
		return mItemType;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public int getResponse() {
		return mResponse;
	}

	public String getSignature() {
		return mSignature;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
	
    public void setIabPurchase(Purchase purchase){
		if (purchase != null){
			// Values are copied as the Purchase returns them, so a null from one of its getters
			// replaces the "" default with null.
			this.mItemType = purchase.getItemType();
			this.mOrderId = purchase.getOrderId();
			this.mPackageName = purchase.getPackageName();
			this.mSku = purchase.getSku();
			this.mPurchaseTime = purchase.getPurchaseTime();
			this.mPurchaseState = purchase.getPurchaseState();
			this.mDeveloperPayload = purchase.getDeveloperPayload();
			this.mToken = purchase.getToken();
			this.mOriginalJson = purchase.getOriginalJson();
			this.mSignature = purchase.getSignature();
		}
	}
	
	public void setIabResult(IabResult result){
		if (result != null){
			this.mResponse = result.getResponse();
			this.mMessage = result.getMessage();
		}
	}
	
	@Override
	public String toString() {
		// Lists every field in a fixed order, mResponse first and mToken last, each followed by a
		// comma except the last.
		StringBuffer buffer = new StringBuffer();
		buffer.append("GooglePayResult = [mResponse=" + mResponse + ",");
		buffer.append("mMessage=" + mMessage + ",");
		buffer.append("mItemType=" + mItemType + ",");
		buffer.append("mOrderId=" + mOrderId + ",");
		buffer.append("mPackageName=" + mPackageName + ",");
		buffer.append("mSku=" + mSku + ",");
		buffer.append("mPurchaseTime=" + mPurchaseTime + ",");
		buffer.append("mPurchaseState=" + mPurchaseState + ",");
		buffer.append("mDeveloperPayload=" + mDeveloperPayload + ",");
		buffer.append("mOriginalJson=" + mOriginalJson + ",");
		buffer.append("mSignature=" + mSignature + ",");
		buffer.append("mToken=" + mToken + "]");
		return buffer.toString();
	}
	
}
