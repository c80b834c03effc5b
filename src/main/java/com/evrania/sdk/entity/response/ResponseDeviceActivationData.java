/*
 * Response to a device activation call; only the inherited code, message and data object are kept.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseDeviceActivationData extends ResponseData {

	public ResponseDeviceActivationData(String jsonString) {
		super(jsonString);
	}

	@Override
	public void parseData(JSONObject json) {
		
	}

}
