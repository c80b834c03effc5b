/*
 * Server API endpoints. Each constant stores a path segment, and the constructor prefixes it with
 * the fixed HTTPS base, so getUrl returns the full request URL.
 */
package com.evrania.sdk.config;

public enum ApiEndpoint {
	REGISTER("signup"),
	LOGIN("login"),
	OLD_ACCOUNT_LOGIN("oldlogin"), //绑定老账号登录
	RESET_PASSWORD("resetPwd"),
	BIND_R2_ACCOUNT_TO_R2_UID("bindUser"),
	BIND_NEW_REGISTERED_ACCOUNT_TO_R2_UID("resetUser"),
	BIND_THIRD_PARTY_UID_TO_R2_UID("bind"),
	DEVICE_ACTIVATION("active"), // 激活
	QUERY_IDS_RELATIONSHIP("bindQuery"),
	QUERY_R2_UIDS_BY_THIRD_PARTY_UIDS("batchBindQuery");
	
	private String url;
	ApiEndpoint(String url) {
		this.url = "https://sdk.gamevendor.example/api/" + url;
	}

	public String getUrl() {
		return this.url;
	}
	
}
