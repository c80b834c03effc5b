/*
 * Builds the paths of the SDK's files on external storage, each under <external
 * storage>/android/data/rt. The token, last-account and activation-flag files sit in a folder
 * named after the app's package. Each file name is an MD5 digest of a fixed string, so it is the
 * same on every call. Every path getter returns an empty string when NetworkChecker.isStorageReady
 * reports false, so callers must treat an empty result as "no path" before using it.
 */
package com.evrania.sdk.config;

import android.content.Context;
import android.os.Environment;

import com.evrania.sdk.util.DigestUtils;
import com.evrania.sdk.util.NetworkChecker;

import java.io.File;

public final class StoragePaths {

	public static String getTokenFileName() {
		return DigestUtils.md5("r2tokensavename");
	}

	public static String getTokenFilePath(Context context) {
		if (!NetworkChecker.isStorageReady(context)) {
			return "";
		}
		// For example, for package p the token path is <external
		// storage>/android/data/rt/p/<digest of the fixed token name>.
		return Environment.getExternalStorageDirectory() + File.separator + ExternalDirConfig.EXTERNAL_DATA_DIR + File.separator +
				context.getPackageName() + File.separator + getTokenFileName();
	}

	public static String getLastAccountFileName() {
		return DigestUtils.md5("r2lastloginaccountsavename");
	}

	public static String getLastAccountFilePath(Context context) {
		if (!NetworkChecker.isStorageReady(context)) {
			return "";
		}
		return Environment.getExternalStorageDirectory() + File.separator + ExternalDirConfig.EXTERNAL_DATA_DIR + File.separator +
				context.getPackageName() + File.separator + getLastAccountFileName();
	}

	public static String getActivationFlagFileName() {
		return DigestUtils.md5("r2activationflagsavename");
	}

	public static String getActivationFlagFilePath(Context context) {
		if (!NetworkChecker.isStorageReady(context)) {
			return "";
		}
		return Environment.getExternalStorageDirectory() + File.separator + ExternalDirConfig.EXTERNAL_DATA_DIR + File.separator +
				context.getPackageName() + File.separator + getActivationFlagFileName();
	}

	/**
	 * Unlike the file paths, this folder ends in PrefKeys.SDK_DIR_NAME rather than the package
	 * name, so every package gets the same directory.
	 */
	public static String getSdkRootDir(Context context) {
		if (!NetworkChecker.isStorageReady(context)) {
			return "";
		}
		return Environment.getExternalStorageDirectory() + File.separator + ExternalDirConfig.EXTERNAL_DATA_DIR + File.separator +
				PrefKeys.SDK_DIR_NAME;
	}

	/**
	 * The string value stored to mean a flag has not been set.
	 */
	public static final String FLAG_NOT_SET = "0";  // 没有设置。

	public static final String ACTIVATION_FLAG_KEY = "ActivationFlagIsSent";
}
