/*
 * The tag string used for the SDK's log output.
 */
package com.evrania.sdk.config;

public final class SdkConfig {

	/**
	 * 打印的日志Tag
	 */
	public static final String LOG_TAG = "r2_sdk";  

}
