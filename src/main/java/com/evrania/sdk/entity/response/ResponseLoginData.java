/*
 * Login response whose getters read the stored data object on each call instead of copying values
 * in parseData, which stays empty. Flat getters return one string key, or "" when data or the key
 * is absent; two getters wrap a nested object in a new LoginData and return null when that object
 * is missing.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseLoginData extends ResponseData {
	
	private static final String _R2_UID_ = "muid";
	private static final String _TOKEN_ = "token";
	private static final String _FB_UID_ = "fbid";
	private static final String _GP_UID_ = "gpid";
	private static final String _R2_EMAIL_ACCOUNT_ = "r2";
	private static final String _R2_USER_NAME_ = "username";
	/**
	 * "openid" and "token" name nested objects; "token" is also read as a plain string by
	 * getToken.
	 */
	private static final String _THIRD_PARTY_RELATED_LOGIN_DATA_ = "openid";
	private static final String _TOKEN_RELATED_LOGIN_DATA_ = "token";
	private static final String _RESPONSE_DATA_SIGN_ = "sign";
	private static final String _RESPONSE_TIME_STAMP_ = "time";
	
	public ResponseLoginData(String jsonString) {
		super(jsonString);
	}

	public String getFBUid() {
		String rst = "";
		JSONObject json = getData();
		if(json == null){
			return rst;
		}
		
		rst = json.optString(_FB_UID_, "");
		return rst;
	}

	public String getGPUid() {
		String rst = "";
		JSONObject json = getData();
		if(json == null){
			return rst;
		}
		
		rst = json.optString(_GP_UID_, "");
		return rst;
	}

	public String getR2EmailAccount() {
		String rst = "";
		JSONObject json = getData();
		if(json == null){
			return rst;
		}
		
		rst = json.optString(_R2_EMAIL_ACCOUNT_, "");
		return rst;
	}

	public String getR2Uid() {
		String rst = "";
		JSONObject json = getData();
		if(json == null){
			return rst;
		}
		
		rst = json.optString(_R2_UID_, "");
		return rst;
	}

	public String getR2UserName() {
		String rst = "";
		JSONObject json = getData();
		if(json == null){
			return rst;
		}
		
		rst = json.optString(_R2_USER_NAME_, "");
		return rst;
	}
	
	public String getSign(){
		String sign = "";
		JSONObject json = getData();
		if(json == null){
			return sign;
		}
		sign = json.optString(_RESPONSE_DATA_SIGN_, "");
		return sign;
	}
	/**
	 * Example: data {"openid":{"muid":"9","fbid":"f1"}} yields a LoginData with R2Uid "9", FBUid
	 * "f1" and the other four fields "".
	 */
	public LoginData getThirdPartyRelatedLoginData(){
		LoginData loginData = null;
		JSONObject json = getData();
		if(json == null){
			return loginData;
		}
		JSONObject relatedData = json.optJSONObject(_THIRD_PARTY_RELATED_LOGIN_DATA_);
		if(relatedData != null){
			loginData = new LoginData();
			loginData.parseData(relatedData);
		}
		return loginData;
	}
	/**
	 * The time value is returned as text, with no conversion to a number.
	 */
	public String getTimestamp(){
		String timestamp = "";
		JSONObject json = getData();
		if(json == null){
			return timestamp;
		}
		timestamp = json.optString(_RESPONSE_TIME_STAMP_, "");
		return timestamp;
	}
	
	public String getToken() {
		String rst = "";
		JSONObject json = getData();
		if(json == null){
			return rst;
		}
		
		rst = json.optString(_TOKEN_, "");
		return rst;
	}
	
	/**
	 * optJSONObject gives null when "token" holds a string, so this returns null whenever getToken
	 * finds plain text under the same key.
	 */
	public LoginData getTokenRelatedLoginData(){
		LoginData loginData = null;
		JSONObject json = getData();
		if(json == null){
			return loginData;
		}
		JSONObject relatedData = json.optJSONObject(_TOKEN_RELATED_LOGIN_DATA_);
		if(relatedData != null){
			loginData = new LoginData();
			loginData.parseData(relatedData);
		}
		return loginData;
	}

	@Override
	public void parseData(JSONObject json) {
		
	}

	

}
