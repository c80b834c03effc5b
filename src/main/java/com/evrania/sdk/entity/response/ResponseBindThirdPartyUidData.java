/*
 * Reads a bind-third-party response lazily: each getter takes the data object from ResponseData,
 * picks a nested object under "muid" or "openid", and reads one string key from it. Nothing is
 * cached and parseData does nothing, so each call walks the stored data object afresh, and any
 * missing level gives "".
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBindThirdPartyUidData extends ResponseData {
	
	private static final String _R2_UID_ = "muid";
	private static final String _THIRD_PARTY_USER_ID_ = "openid";
	
	private static final String _R2_UID_INFO_ = "muid";
	private static final String _TP_UID_INFO_ = "openid";
	
	public ResponseBindThirdPartyUidData(String jsonString) {
		super(jsonString);
	}

	
	/**
	 * Example: data {"muid":{"muid":"7","openid":"x"}} gives "7" here and "x" from
	 * getTpUidOfInputR2Uid.
	 */
	public String getInputR2Uid(){
		String rst = "";
		JSONObject json = getData();
		if(json == null){
			return rst;
		}
		JSONObject uidInfo = json.optJSONObject(_R2_UID_INFO_);
		if(uidInfo != null){
			rst = uidInfo.optString(_R2_UID_,"");
		}
		return rst;
	}
	
	public String getInputTPUid(){
		String rst = "";
		JSONObject json = getData();
		if(json == null){
			return rst;
		}
		JSONObject tpUidInfo = json.optJSONObject(_TP_UID_INFO_);
		if(tpUidInfo != null){
			rst = tpUidInfo.optString(_THIRD_PARTY_USER_ID_, "");
		}
		return rst;
	}
	
	/**
	 * Reads "muid" from inside the nested "openid" object, not from the nested "muid" object; ""
	 * when either level is absent.
	 */
	public String getR2UidOfInputTPUid(){
		String rst = "";
		JSONObject json = getData();
		if(json == null){
			return rst;
		}
		JSONObject tpUidInfo = json.optJSONObject(_TP_UID_INFO_);
		if(tpUidInfo != null){
			rst = tpUidInfo.optString(_R2_UID_, "");
		}
		return rst;
	}
	
	public String getTpUidOfInputR2Uid(){
		String rst = "";
		JSONObject json = getData();
		if(json == null){
			return rst;
		}
		JSONObject tpUidInfo = json.optJSONObject(_R2_UID_INFO_);
		if(tpUidInfo != null){
			rst = tpUidInfo.optString(_THIRD_PARTY_USER_ID_, "");
		}
		return rst;
	}

	@Override
	public void parseData(JSONObject json) {
		
	}


	


	

}
