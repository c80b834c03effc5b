/*
 * Builds a mail-login request that ties a new mail account and password to an existing uid, and
 * turns the server's JSON reply into ResponseBindNewRegisteredAccountData. The constructor fills
 * the request, getParams hands it over as a BaseLoginRequest, getAction names the endpoint, and
 * parseResponse delegates to createResponse. R2SDK runs it asynchronously through start with a
 * callback, or synchronously through request with a null callback.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.request.MailLoginRequest;
import com.evrania.sdk.entity.response.ResponseBindNewRegisteredAccountData;
import com.evrania.sdk.entity.response.ResponseData;

/**
 * 
 * 绑定新注册帐号
 */
public class BindNewRegisteredAccountTask extends ApiRequest {
    private MailLoginRequest request = null;
    /**
     * Holds the last parsed reply and stays null until a non-empty reply arrives.
     */
    private ResponseBindNewRegisteredAccountData response = null;
    
    public BindNewRegisteredAccountTask(Context context, String uid,
            String mailAccount, String mailPassword, R2Callback<ResponseBindNewRegisteredAccountData> callback) {
        super(context, callback);
        request = new MailLoginRequest(getContext());
        request.setMuid(uid);
        request.setMail(mailAccount);
        request.setPwd(mailPassword);
    }
    
    public MailLoginRequest getRequest() {
        return request;
    }
    
    public ResponseBindNewRegisteredAccountData createResponse(String jsonText) {
        // A null or empty reply leaves response as it was, so the result is null before any parse
        // and the previous object afterwards.
        if (jsonText != null && !"".equals(jsonText)) {
            response = new ResponseBindNewRegisteredAccountData(jsonText);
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
        return ApiEndpoint.BIND_NEW_REGISTERED_ACCOUNT_TO_R2_UID.getUrl();
    }
    
}
