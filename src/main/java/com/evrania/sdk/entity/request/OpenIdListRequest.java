/*
 * Request body that sends a list of open IDs as a JSON array together with one openType. IDs build
 * up in the array through addOpenIds, and putFields writes both keys each time the body is
 * rendered.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class OpenIdListRequest extends BaseLoginRequest {
	private static final String OPENID_KEY = "openid";
	private static final String OPEN_TYPE_KEY = "openType";
	
	/**
	 * Builds up across addOpenIds calls and is never cleared, so an ID added in two separate calls
	 * appears twice.
	 */
	private JSONArray openIds = new JSONArray();
	private String openType = "";
	
	public OpenIdListRequest(Context context) {
		super(context);
	}
	
	public OpenIdListRequest(Context context, HashSet<String> openIds, String openType) {
		super(context);
		addOpenIds(openIds);
		setOpenType(openType);
	}

	public String getOpenIds() {
		return openIds.toString();
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public void addOpenIds(HashSet<String> openIds) {
		if (openIds != null && openIds.size() > 0) {
			Iterator<String> iterator = openIds.iterator();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String openId = iterator.next();
					// HashSet iteration order is unspecified, so the order inside the array is not
					// under the caller's control.
					this.openIds.put(openId);
				}
			}
		}
	}

	public String getOpenType() {
		return openType;
	}

	@Override
	public void putFields() {
		if (this.json != null) {
			try {
				// Written even when empty; a null openType makes org.json remove the key.
				json.put(OPEN_TYPE_KEY, openType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try {
				// An empty list is sent as an empty array rather than left out.
				json.put(OPENID_KEY, openIds);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
