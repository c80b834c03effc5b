/*
 * Request body that adds muid and an open ID with its type to the common fields, and can send both
 * identifiers at once. Each value is written only when non-empty, and openType only together with
 * openid.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.util.StringUtils;

import org.json.JSONException;

public class ThirdPartyLoginRequest extends BaseLoginRequest {
	private static final String MUID_KEY = "muid";
	private static final String OPENID_KEY = "openid";
	private static final String OPEN_TYPE_KEY = "openType";
	
	private String muid = "";
	private String openId = "";
	private String openType = "";
	
	public ThirdPartyLoginRequest(Context context) {
		super(context);
	}
	
	public ThirdPartyLoginRequest(Context context, String muid, String openId, String openType) {
		super(context);
		this.muid = muid;
		this.openId = openId;
		this.openType = openType;
	}

	public String getMuid() {
		return muid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	@Override
	public void putFields() {
		if (this.json != null) {
			// muid and openid are independent here: when both are set, both are sent.
			if (StringUtils.isNotEmpty(this.muid)) {
				try {
					json.put(MUID_KEY, this.muid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if (StringUtils.isNotEmpty(this.openId)) {
				try {
					json.put(OPENID_KEY, this.openId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// openType follows openid; an openType without an openId is dropped.
				if (StringUtils.isNotEmpty(this.openType)) {
					try {
						json.put(OPEN_TYPE_KEY, this.openType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
