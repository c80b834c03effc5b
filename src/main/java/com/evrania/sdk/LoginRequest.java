package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * The value set with setActionUrl is returned by getAction as the request URL, so it must be set
 * before request().
 */
public class LoginRequest extends ApiRequest {
	com.evrania.sdk.entity.request.LoginRequest loginParams = null;
	ResponseLoginData response = null;
	/**
	 * Empty by default; request() with no action URL set gives an empty action.
	 */
	private String actionUrl = "";

	public LoginRequest(Context context, R2Callback callback) {
		super(context, callback);
		this.loginParams = new com.evrania.sdk.entity.request.LoginRequest(getContext());
	}

	public void putFirstTempParams() {
		this.loginParams.initFirstTemp();
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	/**
	 * putThirdPartyParams and the other put methods only fill loginParams; call one of them before
	 * request().
	 */
	public void putThirdPartyParams(String openId, String openType) {
		this.loginParams.initThirdParty(openId, openType);
	}

	public void putTokenParams(String token, String openId, String openType) {
		loginParams.initToken(token, openId, openType);
	}

	@Override
	public ResponseData parseResponse(String responseText) {
		return parseLoginResponse(responseText);
	}

	@Override
	public String getAction() {
		return getActionUrl();
	}

	public void putR2Params(String mail, String pwd) {
		this.loginParams.initR2(mail, pwd);
	}

	public void putOldIdParams(String oldId, String openId, String openType) {
		loginParams.initOldId(oldId, openId, openType);
	}

	@Override
	public int getTryCount() {
		return 1;
	}

	/**
	 * Empty or null text keeps any earlier response; on first use returns null.
	 */
	public ResponseLoginData parseLoginResponse(String responseText) {
		if ((null != responseText) && !"".equals(responseText)) {
			this.response = new ResponseLoginData(responseText);
		}

		return this.response;
	}

	@Override
	public BaseLoginRequest getParams() {
		return getLoginParams();
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public com.evrania.sdk.entity.request.LoginRequest getLoginParams() {
		return loginParams;
	}
}
