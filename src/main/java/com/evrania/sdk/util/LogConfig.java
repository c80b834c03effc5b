/*
 * Eagerly created singleton whose log switch reads R2SDK's static debug flag afresh on every call.
 */
package com.evrania.sdk.util;

import com.evrania.sdk.R2SDK;

public class LogConfig {

	private static final LogConfig instance = new LogConfig();

	private LogConfig() {
	}

	public static LogConfig getInstance() {
		return instance;
	}

	public boolean isLogEnabled() {
		return R2SDK.IS_R2_SDK_DEBUG_ON;
	}
}
