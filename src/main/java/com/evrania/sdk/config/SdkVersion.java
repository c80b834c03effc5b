/*
 * The SDK's numeric version and display version; 306 matches v3.0.6.
 */
package com.evrania.sdk.config;

public final class SdkVersion {

	/**
	 * SDK 内部版本号。比如，第一个版本是：1      
	 */
	public static final int SDK_VERSION_CODE = 306;

	/**
	 * SDK 软件版本。比如，第一个版本是：V1.0       
	 */
    public static final String SDK_VERSION_NAME = "v3.0.6";

}
