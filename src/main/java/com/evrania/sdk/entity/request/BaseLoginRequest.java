/*
 * Base for login request bodies. It fills one shared JSONObject with the fields common to every
 * request and lets each subclass add its own in putFields. The constructor fills in os, gameid,
 * channel, device, platform and sdk_version from the Context, manifest metadata and DeviceUtils.
 * putFields runs only when the body is rendered, either by toString or by toEncryptedString, which
 * also passes the text through KeyedAesCipher.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import com.evrania.sdk.common.util.DeviceUtils;
import com.evrania.sdk.config.SdkVersion;
import com.evrania.sdk.util.MetaDataReader;
import com.evrania.sdk.util.StringUtils;
import com.evrania.sdk.crypto.KeyedAesCipher;
import com.evrania.sdk.entity.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoginRequest {
	private static final String GAME_ID_KEY = "gameid";
	private static final String CHANNEL_KEY = "channel";
	private static final String OS_KEY = "os";
	private static final String DEVICE_KEY = "device";
	private static final String PLATFORM_KEY = "platform";
	private static final String SDK_VERSION_KEY = "sdk_version";
	private String gameId = "";
	private String channel = "";
	private String os = "";
	private DeviceInfo device = null;
	/**
	 * Overwritten by putPlatform from MetaDataReader; if that gives an empty value, the platform
	 * key is left out.
	 */
	private String platform = "googleplay";
	private String sdkVersion = "";
	
	private Context context = null;
	/**
	 * Public so that subclasses write straight into it; common and subclass keys share this one
	 * object, so a subclass key with the same name would replace a common one.
	 */
	public JSONObject json = null;

	public BaseLoginRequest(Context context) {
		this.context = context;
		// Must exist before the put helpers below run, since each of them writes into it.
		this.json = new JSONObject();
		putOs();
		putGameId();
		putChannel();
		putDevice();
		putPlatform();
		putSdkVersion();
	}

	private void putPlatform() {
		platform = MetaDataReader.getPlatform(context);
		try {
			if (StringUtils.isNotEmpty(platform)) {
				json.put(PLATFORM_KEY, platform);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void putSdkVersion() {
		this.sdkVersion = SdkVersion.SDK_VERSION_NAME;
		try {
			// Written unconditionally, unlike gameid, channel and platform, which are skipped when
			// empty.
			json.put(SDK_VERSION_KEY, this.sdkVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void putOs() {
		this.os = "android";
		try {
			json.put(OS_KEY, this.os);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void putGameId() {
		this.gameId = MetaDataReader.getGameId(this.context);
		try {
			if (StringUtils.isNotEmpty(this.gameId)) {
				json.put(GAME_ID_KEY, this.gameId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void putChannel() {
		this.channel = MetaDataReader.getChannelId(this.context);
		try {
			if (StringUtils.isNotEmpty(this.channel)) {
				json.put(CHANNEL_KEY, this.channel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void putDevice() {
		this.device = DeviceUtils.getDeviceInfo(this.context);
		try {
			if (this.device != null) {
				// Nests the device's own JSON object under device instead of spreading its keys
				// into this object.
				json.put(DEVICE_KEY, this.device.buildJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not called from this constructor, because subclass fields are assigned only after super
	 * returns. Each rendering calls it again: a put with an existing key replaces the old value,
	 * but nothing here removes keys written by an earlier call.
	 */
	public abstract void putFields();

	public String toEncryptedString() {
		putFields();
		// Returns null when encryption fails, since KeyedAesCipher reports errors that way.
		return KeyedAesCipher.getInstance().encrypt(json.toString());
	}

	@Override
	public String toString() {
		// Also writes the subclass fields into json, so printing a request has the same side
		// effect as rendering it.
		putFields();
		return json.toString();
	}
}
