/*
 * Holds a product id, token and amount as one database row: fromCursor reads the cursor's current
 * row by AdjustDbHelper column names, and toContentValues writes the same three columns back, so
 * the two round-trip.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrania.sdk.google.iab.AdjustDbHelper;

public class AdjustData 
{
	private String productId = "";
	private String token = "";
	private double amount = 0f;

	public static AdjustData fromCursor(Cursor cursor){
		// A null cursor, or one positioned past its last row, yields null rather than an empty
		// object.
		if (cursor == null || cursor.isAfterLast()){
			return null;
		}
		AdjustData data = null;
		try {
			data = new AdjustData();
			int productIdPos = cursor.getColumnIndex(AdjustDbHelper.COLUMN_PRODUCT_ID);
			// getColumnIndex returns -1 for an absent column, so that field keeps its default (""
			// or 0).
			if (productIdPos >= 0){
				data.setProductId(cursor.getString(productIdPos));
			}
			int tokenPos = cursor.getColumnIndex(AdjustDbHelper.COLUMN_TOKEN);
			if (tokenPos >= 0){
				data.setToken(cursor.getString(tokenPos));
			}
			int amountPos = cursor.getColumnIndex(AdjustDbHelper.COLUMN_AMOUNT);
			if (amountPos >= 0){
				data.setAmount(cursor.getDouble(amountPos));
			}
		} catch (Exception e) {
			// Any read error discards the partly filled object instead of returning it.
			data = null;
		}
		return data;
	}
	
	public String getProductId() {
		return productId;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public boolean isSameProduct(AdjustData anotherAdjustData){
		boolean result = false;
		if (anotherAdjustData != null){
			String anotherProductId = anotherAdjustData.getProductId();
			// Only a non-empty equal id matches: two records whose ids are both "" compare false.
			if (anotherProductId != null && !"".equals(anotherProductId) && anotherProductId.equals(this.productId)){
				result = true;
			}
		}
		return result;
	}
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	public double getAmount() {
		return this.amount;
	}

	/**
	 * A null or empty id or token makes the record invalid; the amount is not checked.
	 */
	public boolean isInvalid() {
		return productId == null || "".equals(productId) 
				|| token == null || "".equals(token);
	}
	
	public ContentValues toContentValues(){
		ContentValues values = new ContentValues();
		
		values.put(AdjustDbHelper.COLUMN_PRODUCT_ID, productId);
		values.put(AdjustDbHelper.COLUMN_TOKEN, token);
		values.put(AdjustDbHelper.COLUMN_AMOUNT, amount);
		return values;
	}

	@Override
	public String toString() {
		return "R2AdjustData [productId=" + productId + ", trackToken="
				+ token + ", trackAmount=" + amount
				+ "]";
	}
}
