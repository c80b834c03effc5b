/*
 * Exposes five identifier strings from the response's data object; each getter looks its key up on
 * every call and returns "" when data or the key is missing, since parseData stores nothing.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseQueryIdsRelationshipData extends ResponseData {
	
	/**
	 * These key names equal the ones LoginData and ResponseLoginData read.
	 */
	private static final String _R2_UID_ = "muid";
	private static final String _FB_UID_ = "fbid";
	private static final String _GP_UID_ = "gpid";
	private static final String _R2_EMAIL_ACCOUNT_ = "r2";
	private static final String _R2_USER_NAME_ = "username";
	
	public ResponseQueryIdsRelationshipData(String jsonString) {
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

	@Override
	public void parseData(JSONObject json) {
	}

	

}
