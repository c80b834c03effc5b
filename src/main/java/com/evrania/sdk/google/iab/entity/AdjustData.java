package com.evrania.sdk.google.iab.entity;

import android.content.ContentValues;
import android.database.Cursor;

public class AdjustData 
{
	private String productId = "";
	private String token = "";
	private double amount = 0f;

	public static AdjustData fromCursor(Cursor cursor){
		if (cursor == null || cursor.isAfterLast()){
			return null;
		}
		AdjustData data = null;
		try {
			data = new AdjustData();
			int ppidPos = cursor.getColumnIndex("google_product_id");
			if (ppidPos >= 0){
				data.setProductId(cursor.getString(ppidPos));
			}
			int tokenPos = cursor.getColumnIndex("token");
			if (tokenPos >= 0){
				data.setToken(cursor.getString(tokenPos));
			}
			int amountPos = cursor.getColumnIndex("amount");
			if (amountPos >= 0){
				data.setAmount(cursor.getDouble(amountPos));
			}
		} catch (Exception e) {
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

	public boolean isInvalid() {
		return productId == null || "".equals(productId) 
				|| token == null || "".equals(token);
	}
	
	public ContentValues toContentValues(){
		ContentValues values = new ContentValues();
		
		values.put("google_product_id", productId);
		values.put("token", token);
		values.put("amount", amount);
		return values;
	}

	@Override
	public String toString() {
		return "R2AdjustData [productId=" + productId + ", trackToken="
				+ token + ", trackAmount=" + amount
				+ "]";
	}
}
