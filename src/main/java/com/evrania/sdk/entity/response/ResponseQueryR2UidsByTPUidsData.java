/*
 * Treats the data object as a map from third-party id to account id.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseQueryR2UidsByTPUidsData extends ResponseData {

	public ResponseQueryR2UidsByTPUidsData(String jsonString) {
		super(jsonString);
	}
	
	/**
	 * Example: data {"abc":"42"} returns "42" for "abc" and "" for any id not among its keys.
	 */
	public String getR2UidByThirdPartyUid(String thirdPartyUid){
		String rst = "";
		JSONObject data = getData();
		if(data == null){
			return rst;
		}
		rst = data.optString(thirdPartyUid, "");
		return rst;
	}


	@Override
	public void parseData(JSONObject json) {
		
	}

}
