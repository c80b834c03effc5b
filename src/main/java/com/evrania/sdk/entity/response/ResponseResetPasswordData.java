/*
 * Password reset response carrying only the inherited code, message and data object.
 */
package com.evrania.sdk.entity.response;

import org.json.JSONObject;

public class ResponseResetPasswordData extends ResponseData {

	public ResponseResetPasswordData(String jsonString) {
		super(jsonString);
	}

	@Override
	public void parseData(JSONObject json) {
		
	}

}
