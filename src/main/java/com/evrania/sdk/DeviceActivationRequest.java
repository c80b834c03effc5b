/*
 * Device activation call: wraps a device id in a DeviceIdRequest, sends it to the
 * DEVICE_ACTIVATION endpoint with a try count of 3, and parses the reply into
 * ResponseDeviceActivationData.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.request.DeviceIdRequest;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.entity.response.ResponseDeviceActivationData;

public class DeviceActivationRequest extends ApiRequest {
	DeviceIdRequest deviceParams = null;
	ResponseDeviceActivationData response = null;

	public DeviceActivationRequest(Context context,String deviceId,R2Callback<ResponseDeviceActivationData> callback) {
		super(context,callback);
		this.deviceParams = new DeviceIdRequest(getContext());
		this.deviceParams.setDeviceId(deviceId);
	}
	
	public DeviceIdRequest getDeviceParams() {
		return deviceParams;
	}

	public  ResponseDeviceActivationData parseDeviceActivation(String responseText) {
		// A null or empty reply leaves the field unchanged, so the result is the previous parse,
		// or null on the first call; RequestThread reports null as a cancel.
		if ((null != responseText) && !"".equals(responseText)) {
			this.response = new ResponseDeviceActivationData(responseText);
		}

		return this.response;
	}

	@Override
	public ResponseData parseResponse(String responseText){
		return parseDeviceActivation(responseText);
	}
	
	@Override
	public String getAction(){
		return ApiEndpoint.DEVICE_ACTIVATION.getUrl();
	}
	
	@Override
	public int getTryCount(){
		// 3 is the try count that HttpUtil.sendRequestWithRetry uses.
		return 3;
	}
	
	@Override
	public BaseLoginRequest getParams(){
		return getDeviceParams();
	}
}
