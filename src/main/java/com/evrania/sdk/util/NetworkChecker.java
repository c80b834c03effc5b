/*
 * Answers whether the network is up and whether external storage can be written. The storage
 * answer needs the media mounted and the write permission granted, with the permission checked
 * through the API that fits the device's Android level. A null context gives false from every
 * method.
 */
package com.evrania.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.evrania.sdk.common.util.DeviceUtils;

public class NetworkChecker {

	public static boolean isNetworkAvailable(Context context) {
		return context != null && NetworkUtils.isNetworkConnected(context);
	}

	// WRITE_EXTERNAL_STORAGE is granted at install time below Android 6; from 6 on it must be
	// granted at run time, which checkSelfPermission reports.
	public static boolean hasStoragePermission(Context context) {
		if (context == null) {
			return false;
		}
		if (DeviceUtils.isSdkAtLeast23()) {
			return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED;
		}
		return context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isStorageReady(Context context) {
		// The mount state is checked first, so the permission lookup runs only once media is
		// mounted.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& hasStoragePermission(context);
	}

	/**
	 * Gives exactly the same answer as isStorageReady.
	 */
	public static boolean canAccessStorage(Context context) {
		return isStorageReady(context);
	}
}
