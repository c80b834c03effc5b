/*
 * Contract for objects that build and parse their own named JSONObject form.
 */
package com.evrania.sdk.json;

import org.json.JSONObject;

public interface JsonSerializable {
	
	public String getMyJsonName();
	
	public JSONObject buildJson();
	
	public void parseJson(JSONObject jsonObject);
	
}
