/*
 * Names of the SharedPreferences file, its keys and the SDK directories; the two directory names
 * have the same value.
 */
package com.evrania.sdk.config;

public final class PrefKeys {
	public static final String PREF_FILE_NAME = "UserInfoR2";
	public static final String ACCOUNT_KEY = "account";
	public static final String NEW_ACCOUNT_KEY = "nacct";
	public static final String SDK_DIR_NAME = "r2ac";
	public static final String LEGACY_DIR_NAME = "r2ac";
}
