/*
 * Response to an account bind call, exposing just the inherited code, message and raw data object.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBindR2AccountData extends ResponseData {

	public ResponseBindR2AccountData(String jsonString) {
		super(jsonString);
	}

	@Override
	public void parseData(JSONObject json) {
		
	}

}
