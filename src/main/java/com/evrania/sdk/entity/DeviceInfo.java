/*
 * Takes a snapshot of device facts at construction and turns it into a JSON object, such as the
 * device entry that BaseLoginRequest nests. The constructor reads model, OS version, locale,
 * Android ID, package name, network name and screen metrics once, through DeviceUtils and the
 * Context. buildJson then writes each value under its key and skips empty strings and non-positive
 * numbers. Only the outgoing direction carries data: parseJson leaves the fields as they are, and
 * getMyJsonName returns null.
 */
package com.evrania.sdk.entity;

import android.content.Context;

import com.evrania.sdk.common.util.DeviceUtils;
import com.evrania.sdk.util.StringUtils;
import com.evrania.sdk.json.JsonSerializable;

import org.json.JSONObject;

public class DeviceInfo implements JsonSerializable {
	/**
	 * The key names differ from the field names: androidId goes out as device_id, phoneModel as
	 * brand, and osVersion as version.
	 */
	private static final String DEVICE_ID_KEY = "device_id";
	private static final String BRAND_KEY = "brand";
	private static final String VERSION_KEY = "version";
	private static final String LOCALE_LANGUAGE_KEY = "localeLanguage";
	private static final String ACTIVE_NETWORK_KEY = "activeNetworkInfo";
	private static final String PACKAGE_NAME_KEY = "packageName";
	private static final String PIXELS_WIDTH_KEY = "pixelsInWidth";
	private static final String PIXELS_HEIGHT_KEY = "pixelsInHeight";
	private static final String PIXELS_PER_DOT_KEY = "pixelsPerDot";
	private String phoneModel = "";

	private String osVersion = "";

	private String localeLanguage = "";

	private String androidId = "";

	private String packageName = "";

	private String activeNetworkInfo = "";

	/**
	 * Screen metrics stay 0 unless DeviceUtils reports a value, and 0 or a negative number keeps
	 * the key out of the JSON.
	 */
	private int pixelsInWidth = 0;

	private int pixelsInHeight = 0;

	private int pixelsPerDot = 0;

	/**
	 * The context must be non-null, because getPackageName is called on it directly.
	 */
	public DeviceInfo(Context context) {
		this.phoneModel = DeviceUtils.getModel();
		this.osVersion = DeviceUtils.getOsVersion();
		this.localeLanguage = DeviceUtils.getLocale(context);
		this.androidId = DeviceUtils.getAndroidId(context);
		this.packageName = context.getPackageName();
		this.activeNetworkInfo = DeviceUtils.getNetworkName(context);
		this.pixelsInWidth = DeviceUtils.getScreenWidth(context);
		this.pixelsInHeight = DeviceUtils.getScreenHeight(context);
		this.pixelsPerDot = DeviceUtils.getScreenDensityDpi(context);
	}

	@Override
	public String getMyJsonName() {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {

	}

	@Override
	public JSONObject buildJson() {
		JSONObject json = new JSONObject();
		// Each put has its own try, so a failure on one key still lets the remaining keys be
		// written.
		try {
			if (StringUtils.isNotEmpty(this.androidId)) {
				json.put(DEVICE_ID_KEY, this.androidId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (StringUtils.isNotEmpty(this.phoneModel)) {
				json.put(BRAND_KEY, this.phoneModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (StringUtils.isNotEmpty(this.osVersion)) {
				json.put(VERSION_KEY, this.osVersion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (StringUtils.isNotEmpty(this.localeLanguage)) {
				json.put(LOCALE_LANGUAGE_KEY, this.localeLanguage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (StringUtils.isNotEmpty(this.packageName)) {
				json.put(PACKAGE_NAME_KEY, this.packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (StringUtils.isNotEmpty(this.activeNetworkInfo)) {
				json.put(ACTIVE_NETWORK_KEY, this.activeNetworkInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Example: a width of 1080 adds pixelsInWidth: 1080, while a width of 0 leaves the key
			// out.
			if (this.pixelsInWidth > 0) {
				json.put(PIXELS_WIDTH_KEY, this.pixelsInWidth);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (this.pixelsInHeight > 0) {
				json.put(PIXELS_HEIGHT_KEY, this.pixelsInHeight);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (this.pixelsPerDot > 0) {
				json.put(PIXELS_PER_DOT_KEY, this.pixelsPerDot);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Never null; when every value is empty or zero, it is an empty object.
		return json;
	}

	@Override
	public String toString() {
		return "DeviceInfo [phoneModel=" + phoneModel + ", osVersion="
				+ osVersion + ", localeLanguage=" + localeLanguage
				+ ", androidId=" + androidId + ", activeNetworkInfo="
				+ activeNetworkInfo + ", pixelsInWidth=" + pixelsInWidth
				+ ", pixelsInHeight=" + pixelsInHeight + ", pixelsPerDot="
				+ pixelsPerDot + "]";
	}
}
