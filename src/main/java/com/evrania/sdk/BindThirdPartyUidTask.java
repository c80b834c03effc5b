/*
 * Binds a third-party account id of a given type to a uid by filling a ThirdPartyLoginRequest with
 * the uid, open id and open type, and parses the reply into ResponseBindThirdPartyUidData.
 * getParams exposes the request, getAction picks the bind endpoint, and parseResponse forwards to
 * createResponse. R2SDK rejects empty arguments before building this task.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.util.StringUtils;
import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.request.ThirdPartyLoginRequest;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseData;

/**
 * 
 * 绑定第三方UID任务
 */

public class BindThirdPartyUidTask extends ApiRequest {
    /**
     * These fields have no access modifier, unlike the other tasks' private fields, so code in the
     * same package can read or replace them directly.
     */
    ThirdPartyLoginRequest request = null;
    ResponseBindThirdPartyUidData response = null;
    
    public BindThirdPartyUidTask(Context context, String uid, String thirdPartyUid, String type, R2Callback<ResponseBindThirdPartyUidData> callback) {
        super(context, callback);
        request = new ThirdPartyLoginRequest(getContext());
        request.setMuid(uid);
        request.setOpenId(thirdPartyUid);
        request.setOpenType(type);
    }
    
    public ThirdPartyLoginRequest getRequest() {
        return request;
    }
    
    public ResponseBindThirdPartyUidData createResponse(String result) {
        // When StringUtils reports the reply empty, the earlier response, or null, is returned.
        if (StringUtils.isNotEmpty(result)) {
            response = new ResponseBindThirdPartyUidData(result);
        }
        return response;
    }
    
    @Override
    public ResponseData parseResponse(String result) {
        return createResponse(result);
    }
    
    @Override
    public BaseLoginRequest getParams() {
        return getRequest();
    }
    
    @Override
    public int getTryCount() {
        return 1;
    }
    
    @Override
    public String getAction() {
        return ApiEndpoint.BIND_THIRD_PARTY_UID_TO_R2_UID.getUrl();
    }
    
}
