/*
 * Static helpers that read device and app facts from the Android framework: model, OS version,
 * locale, screen metrics, package and version data, network name and a hashed device identifier.
 * Most getters wrap the framework call in try/catch and return an empty string, 0 or -1 on failure
 * rather than throwing. getScreenDensityDpi, and the PackageManager lookups at the top of
 * getAppName, getVersionName and getVersionCode, sit outside any guard, so those need a non-null
 * context. getDeviceId chains getAndroidId into DigestUtils.md5. The lazily built DeviceInfo and
 * the last-call timestamp are the only shared state.
 */
package com.evrania.sdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.evrania.sdk.entity.DeviceInfo;
import com.evrania.sdk.util.DigestUtils;
import com.evrania.sdk.util.NetworkUtils;
import com.evrania.sdk.util.UuidGenerator;

import java.util.Locale;

public class DeviceUtils {
	/**
	 * Built once by getDeviceInfo. It is volatile so that the unlocked first null check sees a
	 * fully published instance.
	 */
	private static volatile DeviceInfo instance = null;//手机信息, 供外部公用
	/**
	 * Wall-clock time in milliseconds of the last call that allowAction accepted. Starting at 0
	 * lets the first call pass.
	 */
	private static long lastCallTime = 0;

	/**
	 * Lazily builds one shared DeviceInfo with double-checked locking; the first caller's context
	 * is the one captured, and later contexts are ignored.
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		if (instance == null) {
			synchronized (DeviceUtils.class) {
				if (instance == null) {
					instance = new DeviceInfo(context);
				}
			}
		}
		return instance;
	}

	//判断手机系统版本SDK等级
	public static boolean isSdkAtLeast23() {
		// Stays 0 if reading SDK_INT throws, which makes the comparison with M (API 23) below
		// return false.
		int sdkInt = 0;
		try {
			sdkInt = Build.VERSION.SDK_INT;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Log.i("r2_sdk", "current android sdk is " + sdkInt);
		return sdkInt >= Build.VERSION_CODES.M;
	}

	//获取手机型号
	public static String getModel() {
		String result = "";
		try {
			result = Build.MODEL;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//获取设备ID
	public static String getDeviceId(Context context) {
		String deviceId = null;
		String androidId = DeviceUtils.getAndroidId(context);
		// A null or empty Android ID falls back to UuidGenerator.generateUuid(). A present ID has
		// its spaces stripped before hashing.
		if (androidId == null || "".equals(androidId)) {
			deviceId = UuidGenerator.generateUuid();
		} else {
			deviceId = androidId.replace(" ", "");
		}
		// The result is the lowercase 32-character hex MD5 of the chosen string, or null if that
		// string is empty.
		return DigestUtils.md5(deviceId);
	}

	//获取安卓版本号
	public static String getOsVersion() {
		String result = "";
		try {
			result = Build.VERSION.RELEASE;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//返回当前设备的语言
	public static String getLocale(Context context) {
		String result = "";
		try {
			// A configuration locale such as en_US becomes EN_US. Locale.US keeps the uppercasing
			// independent of the device's own case rules.
			result = context.getResources().getConfiguration().locale.toString().toUpperCase(Locale.US);
			if (result == null || "".equals(result)) {
				// The fallback builds LANGUAGE_COUNTRY from the default locale, so zh and CN give
				// ZH_CN. An empty country still leaves a trailing underscore, so the result is not
				// empty.
				result = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
				result = result.toUpperCase(Locale.US);
			}
			if (result == null || "".equals(result)) {
				result = "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//获取安卓ID
	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context context) {
		String result = "";
		try {
			result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//判断两次调用是否过快
	public static boolean allowAction() {
		long nowCallTime = System.currentTimeMillis();
		// A call is accepted only when more than 2000 ms have passed since the last accepted one.
		// Rejected calls leave the timestamp alone: after a call accepted at t, a call at t+1500
		// gives false and a call at t+2100 gives true.
		if (nowCallTime - lastCallTime > 2000) {
			lastCallTime = nowCallTime;
			return true;
		}
		return false;
	}

	//获取屏幕宽度
	public static int getScreenWidth(Context context) {
		int result = 0;
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			result = dm.widthPixels;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//获取屏幕高度
	public static int getScreenHeight(Context context) {
		int result = 0;
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			result = dm.heightPixels;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//获取屏幕密度dpi
	public static int getScreenDensityDpi(Context context) {
		// Unlike the width and height getters, this has no try/catch, so any failure reaches the
		// caller.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}

	//获取包名
	public static String getPackageName(Context context) {
		String result = "";
		try {
			// A null context yields an empty string instead of an exception.
			if (context != null) {
				result = context.getPackageName();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//获取当前App的名称
	public static String getAppName(Context context) {
		PackageManager pm = context.getPackageManager();
		String result = "";
		try {
			// getApplicationLabel returns a CharSequence, hence String.valueOf. A failed lookup
			// leaves the empty string.
			result = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//获取当前App的版本名称
	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String result = "";
		try {
			result = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//获取当前App的版本号
	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		// -1 marks a failed package lookup.
		int result = -1;
		try {
			result = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	//获取当前网络名称
	public static String getNetworkName(Context context) {
		String result = NetworkUtils.getActiveNetworkName(context);
		// A null or empty name becomes unknown. Otherwise Wi-Fi names get a wifi_ prefix, so an
		// extra info of HomeNet on Wi-Fi gives wifi_HomeNet.
		if (result == null || "".equals(result)) {
			result = "unknown";
		} else {
			if (NetworkUtils.isWifiConnected(context)) {
				result = "wifi_" + result;
			}
		}
		return result;
	}

}
