/*
 * Records the data of one processed order and moves it between two forms: a PayResultDb row,
 * through toContentValues and fromCursor, and a list of form parameters, through toNameValuePairs.
 * The public key is the only value stored encrypted: toContentValues passes it through
 * AesCipher.encryptString and fromCursor through decryptString, so the object itself holds it as
 * plain text. The order id goes to the database and toString but not into the parameter list, and
 * toString leaves out the public key.
 */
package com.evrania.sdk.google.iab.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrania.sdk.google.iab.PayResultDb;
import com.evrania.sdk.google.iab.util.AesCipher;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class is used to record information of the order that has been operated.
 *
 */
public class PayResult 
{
	/**
	 * Starts as ""; after a database round trip an empty key comes back null, because
	 * encryptString("") returns null, null is stored, and decryptString(null) returns null.
	 */
	private String publicKey = "";
	private String productId = "";
	private String originalJson = "";
	private String signature = "";
	private String gameId = "";
	private String serverId = "";
	private String userId = "";
	private String roleId = "";
	private String orderId = "";
	private String langId = "";
	private String transId = "";

	public static PayResult fromCursor(Cursor cursor)
	{
		// A null cursor, or one past its last row, gives null; otherwise the current row is read
		// and the cursor is not moved.
		if (cursor == null || cursor.isAfterLast()){
			return null;
		}
		PayResult data = null;
		try {
			data = new PayResult();
			int orderIdPos = cursor.getColumnIndex(PayResultDb.COLUMN_ORDER_ID);
			// Each column is optional: getColumnIndex returns -1 when it is missing, and the field
			// then keeps its "" default.
			if (orderIdPos >= 0){
				data.setOrderId(cursor.getString(orderIdPos));
			}
			int publicKeyPos = cursor.getColumnIndex(PayResultDb.COLUMN_PUBLIC_KEY);
			if (publicKeyPos >= 0){
				// If decryption fails, decryptString returns null rather than throwing, so the row
				// is kept with a null public key.
				data.setPublicKey(AesCipher.getInstance().decryptString(cursor.getString(publicKeyPos)));
			}
			int productIdPos = cursor.getColumnIndex(PayResultDb.COLUMN_PRODUCT_ID);
			if (productIdPos >= 0){
				data.setProductId(cursor.getString(productIdPos));
			}
			int orderJsonPos = cursor.getColumnIndex(PayResultDb.COLUMN_ORIGINAL_JSON);
			if (orderJsonPos >= 0){
				data.setOriginalJson(cursor.getString(orderJsonPos));
			}
			int signaturePos = cursor.getColumnIndex(PayResultDb.COLUMN_PURCHASE_SIG);
			if (signaturePos >= 0){
				data.setSignature(cursor.getString(signaturePos));
			}
			int gameIdPos = cursor.getColumnIndex(PayResultDb.COLUMN_GAME_ID);
			if (gameIdPos >= 0){
				data.setGameId(cursor.getString(gameIdPos));
			}
			int serverIdPos = cursor.getColumnIndex(PayResultDb.COLUMN_SERVER_ID);
			if (serverIdPos >= 0){
				data.setServerId(cursor.getString(serverIdPos));
			}
			int roleIdPos = cursor.getColumnIndex(PayResultDb.COLUMN_ROLE_ID);
			if (roleIdPos >= 0){
				data.setRoleId(cursor.getString(roleIdPos));
			}
			int userIdPos = cursor.getColumnIndex(PayResultDb.COLUMN_USER_ID);
			if (userIdPos >= 0){
				data.setUserId(cursor.getString(userIdPos));
			}
			
			// The language and transaction columns are read in their own try blocks, so a failure
			// on either leaves that field "" without discarding the row.
			try {
				int langIdPos = cursor.getColumnIndex(PayResultDb.COLUMN_LANG_ID);
				if (langIdPos >= 0){
					data.setLangId(cursor.getString(langIdPos));
				}
			} catch (Exception e) {
			}
			try {
				int transIdPos = cursor.getColumnIndex(PayResultDb.COLUMN_TRANS_ID);
				if (transIdPos >= 0){
					data.setTransId(cursor.getString(transIdPos));
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			// Any other read failure drops the whole record and returns null.
			data = null;
		}
		return data;
	}
	

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public void setOriginalJson(String originalJson) {
		this.originalJson = originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}


	public String getLangId() {
		return langId;
	}


	public void setLangId(String langId) {
		this.langId = langId;
	}


	public String getTransId() {
		return transId;
	}


	public void setTransId(String transId) {
		this.transId = transId;
	}
	
	/**
	 * Builds the upload parameters in a fixed order under their own key names, which differ from
	 * the column names (serverId goes out as "server"); the public key is sent as held in memory,
	 * not encrypted, and orderId is not included.
	 */
	public ArrayList<NameValuePair> toNameValuePairs(){
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("public_key", publicKey));
		list.add(new BasicNameValuePair("proid", productId));
		list.add(new BasicNameValuePair("signature", signature));
		list.add(new BasicNameValuePair("order_json", originalJson));
		list.add(new BasicNameValuePair("gameid", gameId));
		list.add(new BasicNameValuePair("server", serverId));
		list.add(new BasicNameValuePair("userid", userId));
		list.add(new BasicNameValuePair("role", roleId));
		list.add(new BasicNameValuePair("langid", langId));
		list.add(new BasicNameValuePair("mobile_transid", transId));
		return list;
	}
	
	/**
	 * Writes all eleven columns that fromCursor reads back; only the public key is transformed,
	 * encrypted here and decrypted there.
	 */
	public ContentValues toContentValues(){
		ContentValues values = new ContentValues();
		values.put(PayResultDb.COLUMN_ORDER_ID, orderId);
		values.put(PayResultDb.COLUMN_PUBLIC_KEY, AesCipher.getInstance().encryptString(publicKey));
		values.put(PayResultDb.COLUMN_PRODUCT_ID, productId);
		values.put(PayResultDb.COLUMN_ORIGINAL_JSON, originalJson);
		values.put(PayResultDb.COLUMN_PURCHASE_SIG, signature);
		values.put(PayResultDb.COLUMN_GAME_ID, gameId);
		values.put(PayResultDb.COLUMN_SERVER_ID, serverId);
		values.put(PayResultDb.COLUMN_ROLE_ID, roleId);
		values.put(PayResultDb.COLUMN_USER_ID, userId);
		values.put(PayResultDb.COLUMN_LANG_ID, langId);
		values.put(PayResultDb.COLUMN_TRANS_ID, transId);
		
		return values;
	}
	
	@Override
	public String toString() {
		// Prints every field except the public key, with orderId labelled googleIabOrderId and
		// transId labelled mobileTransId.
		StringBuffer buffer = new StringBuffer();
		buffer.append("R2PayResult = [productId=" + productId + ",");
		buffer.append("originalJson=" + originalJson + ",");
		buffer.append("signature=" + signature + ",");
		buffer.append("gameId=" + gameId + ",");
		buffer.append("serverId=" + serverId + ",");
		buffer.append("userId=" + userId + ",");
		buffer.append("roleId=" + roleId + ",");
		buffer.append("googleIabOrderId=" + orderId + ",");
		buffer.append("langId=" + langId + ",");
		buffer.append("mobileTransId=" + transId + "]");
		return buffer.toString();
	}
}
