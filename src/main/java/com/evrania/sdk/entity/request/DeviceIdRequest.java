/*
 * Login request body that adds the device ID under the deviceid key on top of the common fields.
 */
package com.evrania.sdk.entity.request;

import android.content.Context;

import org.json.JSONException;

public class DeviceIdRequest extends BaseLoginRequest {
	private static final String DEVICE_ID_KEY = "deviceid";
	
	private String deviceId = "";
	
	public DeviceIdRequest(Context context) {
		super(context);
	}
	
	public DeviceIdRequest(Context context, String deviceId) {
		super(context);
		setDeviceId(deviceId);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public void putFields() {
		if (this.json != null) {
			try {
				// Written even when empty; a null deviceId makes org.json remove the key instead.
				json.put(DEVICE_ID_KEY, this.deviceId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
