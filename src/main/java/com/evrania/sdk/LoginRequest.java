package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * The value set with setToken is returned by getAction as the request URL, so it must be set
 * before request().
 */
public class LoginRequest extends ApiRequest {
	com.evrania.sdk.entity.request.LoginRequest loginParams = null;
	ResponseLoginData response = null;
	/**
	 * Empty by default; request() with no token set gives an empty action.
	 */
	private String token = "";

	public LoginRequest(Context context, R2Callback callback) {
		super(context, callback);
		this.loginParams = new com.evrania.sdk.entity.request.LoginRequest(getContext());
	}

	public void send() {
		this.loginParams.initFirstTemp();
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * putParam and the other put methods only fill loginParams; call one of them before request().
	 */
	public void putParam(String first, String second) {
		this.loginParams.initThirdParty(first, second);
	}

	public void putParamWithType(String first, String second, String third) {
		loginParams.initToken(first, second, third);
	}

	@Override
	public ResponseData parseResponse(String responseText) {
		return parseLoginResponse(responseText);
	}

	@Override
	public String getAction() {
		return getToken();
	}

	public void putExtraParam(String first, String second) {
		this.loginParams.initR2(first, second);
	}

	public void putExtraParamWithType(String first, String second, String third) {
		loginParams.initOldId(first, second, third);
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

	public String getToken() {
		return token;
	}

	public com.evrania.sdk.entity.request.LoginRequest getLoginParams() {
		return loginParams;
	}
}
