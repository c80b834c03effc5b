/*
 * Queries ConnectivityManager about the active network: whether it is Wi-Fi, whether it is
 * connected, and a display name for it. Each method returns false or null when the service or the
 * active network info is unavailable. DeviceUtils.getNetworkName combines the name and the Wi-Fi
 * check.
 */
package com.evrania.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}

		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return false;
		}

		// Only TYPE_WIFI counts as Wi-Fi; mobile and every other type give false.
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return false;
		}

		return false;
	}

	public static String getActiveNetworkName(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}

		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return null;
		}

		// Extra info is preferred over the type name, with quotes stripped, so "HomeNet" becomes
		// HomeNet. When extra info is empty, a type name such as WIFI or MOBILE is returned
		// instead.
		String extraNetInfo = info.getExtraInfo();
		if (extraNetInfo != null && extraNetInfo.length() > 0) {
			extraNetInfo = extraNetInfo.replace("\"", "");
			return extraNetInfo;
		}

		String typeName = info.getTypeName();
		if (typeName != null && typeName.length() > 0) {
			typeName = typeName.replace("\"", "");
			return typeName;
		}

		return null;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}

		NetworkInfo info = manager.getActiveNetworkInfo();
		// Active info alone is not enough. isConnected must also be true, so a network that is
		// still connecting counts as offline.
		if (info != null && info.isConnected()) {
			return true;
		}

		return false;
	}
}
