/*
 * Turns game-request JSON into flat public string fields. getGameRequests parses a response whose
 * "data" array holds request objects, fills one instance per element through parseJsonObject, and
 * returns them in order. Null input yields an empty list, and a parse failure is printed while the
 * list keeps whatever was read before it. originalJson keeps each element's full text, and
 * toString prints the parsed fields.
 */
package com.evrania.sdk.facebook.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FbGameRequest {
	public String applicationName;
	public String applicationNamespace;
	public String applicationId;
	public String created_time;
	public String data;
	public String fromUserFbId;
	public String fromUserFbName;
	public String message;
	public String toUserFbId;
	public String toUserFbName;
	public String requestId;
	public String originalJson;
	public FbGameRequest() {
		
	}
	
	public FbGameRequest(JSONObject jobj) {
		parseJsonObject(jobj);
	}

	public void parseJsonObject(JSONObject myjson) {

		if(myjson != null) {

			originalJson = myjson.toString();
			
			JSONObject application = myjson.optJSONObject("application");
			// When application, from or to is absent, their fields keep their prior value, which
			// is null on a new instance, while missing top-level strings default to an empty
			// string.
			if (application != null) {
				applicationName = application.optString("name", "");
				applicationNamespace = application.optString("namespace", "");
				applicationId = application.optString("id", "");
			}
			created_time = myjson.optString("created_time", "");
			data = myjson.optString("data", "");
			
			JSONObject from = myjson.optJSONObject("from");
			if (from != null) {
				fromUserFbId = from.optString("id", "");
				fromUserFbName = from.optString("name", "");
			}
			
			JSONObject to = myjson.optJSONObject("to");
			if (to != null) {
				toUserFbId = to.optString("id", "");
				toUserFbName = to.optString("name", "");
			}
			
			message = myjson.optString("message", "");
			
			// the request id is the part before the first "_"
			String tempRequestId = myjson.optString("id", "");
			if(tempRequestId != null && !"".equals(tempRequestId)) {
				// Example: an id of 123_456 gives requestId 123; an id with no underscore is kept
				// whole, and an empty id leaves requestId unset.
				String[] tempArray = tempRequestId.split("_");
				if(tempArray != null && tempArray.length > 0) {
					requestId = tempArray[0];
				}
			}
		}
	}
	
	@Override
	public String toString () {
		// Null fields print as the text null.
		StringBuffer sb = new StringBuffer();
		sb.append("Request:[");

		sb.append("applicationName=" + applicationName + ",");
		sb.append("applicationNamespace=" + applicationNamespace + ",");
		sb.append("applicationId=" + applicationId + ",");
		sb.append("created_time=" + created_time + ",");
		sb.append("data=" + data + ",");
		sb.append("fromUserFbId=" + fromUserFbId + ",");
		sb.append("fromUserFbName=" + fromUserFbName + ",");
		sb.append("message=" + message + ",");
		sb.append("toUserFbId=" + toUserFbId + ",");
		sb.append("toUserFbName=" + toUserFbName + ",");
		sb.append("requestId=" + requestId);
		
		sb.append("]");
		
		return sb.toString();
	}
	
	public static ArrayList<FbGameRequest> getGameRequests(String json) {
		ArrayList<FbGameRequest> gameRequests = new ArrayList<FbGameRequest>();

		if(json != null) {
			
			try {
				JSONObject jobj = new JSONObject(json);
				
				JSONArray arr = jobj.optJSONArray("data");
				if(arr != null) {
					
					int len = arr.length();
					
					for(int i=0;i<len;i++) {
						
						// getJSONObject throws when an element is not an object; the catch lies
						// outside the loop, so later elements are skipped and the partial list is
						// returned.
						JSONObject temp = arr.getJSONObject(i);
						
						if(temp != null) {
							FbGameRequest req = new FbGameRequest();
							req.parseJsonObject(temp);
							gameRequests.add(req);
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		return gameRequests;
	}
}
