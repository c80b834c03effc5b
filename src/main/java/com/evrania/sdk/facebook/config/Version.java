/*
 * Exposes the SDK's name string and integer code as constants.
 */
package com.evrania.sdk.facebook.config;

public class Version {

	public static final String name = "r2_facebook_sdk_v3.0.6";
	public static final int code = 306;
}
