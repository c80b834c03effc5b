/*
 * Holds one account's identifiers and login token as six strings, each starting as "". parseData
 * fills every field from keys of a JSON object, and ResponseLoginData uses this class to read
 * nested objects out of a login response.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class LoginData {
	
	private static final String _R2_UID_ = "muid";
	private static final String _TOKEN_ = "token";
	private static final String _FB_UID_ = "fbid";
	private static final String _GP_UID_ = "gpid";
	
	private static final String _R2_EMAIL_ACCOUNT_ = "r2";
	private static final String _R2_USER_NAME_ = "username";
	
	
	private String R2Uid = "";
	private String token = "";
	private String FBUid = "";
	private String GPUid = "";
	private String r2EmailAccount = "";
	private String r2UserName = "";
	
	
	
	public LoginData(){
		
	}
	
	/**
	 * Same as calling parseData on a fresh instance, so a null object leaves all six fields "".
	 */
	public LoginData(JSONObject json){
		parseData(json);
	}
	
	public String getFBUid() {
		return FBUid;
	}

	public String getGPUid() {
		return GPUid;
	}

	public String getR2EmailAccount() {
		return r2EmailAccount;
	}

	public String getR2Uid() {
		return R2Uid;
	}

	public String getR2UserName() {
		return r2UserName;
	}

	public String getToken() {
		return token;
	}
	
	/**
	 * A key missing from the object resets its field to "", even one set earlier by a setter; a
	 * null object changes nothing and keeps the previous values.
	 */
	public void parseData(JSONObject json){
		if(json != null){
			R2Uid = json.optString(_R2_UID_,"");
			token = json.optString(_TOKEN_,"");
			FBUid = json.optString(_FB_UID_,"");
			GPUid = json.optString(_GP_UID_,"");
			r2EmailAccount = json.optString(_R2_EMAIL_ACCOUNT_,"");
			r2UserName = json.optString(_R2_USER_NAME_,"");
		}
	}

	public void setFBUid(String fBUid) {
		FBUid = fBUid;
	}

	public void setGPUid(String gPUid) {
		GPUid = gPUid;
	}

	public void setR2EmailAccount(String r2EmailAccount) {
		this.r2EmailAccount = r2EmailAccount;
	}

	public void setR2Uid(String r2Uid) {
		R2Uid = r2Uid;
	}

	public void setR2UserName(String r2UserName) {
		this.r2UserName = r2UserName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	
	
	
}
