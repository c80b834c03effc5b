/*
 * Response for binding a newly registered account; only the inherited code, message and data
 * object are kept.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBindNewRegisteredAccountData extends ResponseData {

	public ResponseBindNewRegisteredAccountData(String jsonString) {
		super(jsonString);
	}

	@Override
	public void parseData(JSONObject json) {
		
	}

}
