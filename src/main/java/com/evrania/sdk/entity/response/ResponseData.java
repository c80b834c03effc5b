/*
 * Base for server responses: the constructor parses the JSON text, stores its "code", "message"
 * and "data" values, and hands a "data" object to the subclass's parseData. Every subclass in this
 * package leaves parseData empty and reads its fields later through getData.
 */
package com.evrania.sdk.entity.response;

import com.evrania.sdk.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseData implements JsonSerializable {
	
	private static final String _CODE_ = "code";
	private static final String _MSG_ = "message";
	private static final String _DATA_ = "data";
	
	private String code = "";
	private String msg = "";
	private JSONObject data = null;
	
	/**
	 * Null, empty or malformed text leaves code and msg "" and data null; a parse error is only
	 * printed, never thrown.
	 */
	public ResponseData(String jsonString){
		if(jsonString == null || "".equals(jsonString)){
			return ;
		} 
		try {
			JSONObject json = new JSONObject(jsonString);
			if(json != null){
				parseJson(json);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public JSONObject buildJson() {
		return null;
	}

	public String getCode() {
		return code;
	}

	public JSONObject getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String getMyJsonName() {
		return null;
	}

	/**
	 * Runs from the superclass constructor, before subclass field initializers, so a subclass
	 * field assigned here would be reset by its own initializer.
	 */
	public abstract void parseData(JSONObject json);
	
	@Override
	public void parseJson(JSONObject json) {
		if(json != null){
			code = json.optString(_CODE_,"");
			msg = json.optString(_MSG_,"");
			// A "data" value that is missing or not an object gives null, and parseData is then
			// skipped.
			data = json.optJSONObject(_DATA_);
			if(data != null){
				parseData(data);
			}
		}
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "ResponseResult [code=" + code + ", msg=" + msg + ", data="
				+ data + "]";
	}
	
	
	
}
