/*
 * Registers a mail account with a password: the constructor puts both into a MailPasswordRequest,
 * getAction gives the register endpoint, and a non-empty JSON reply is parsed into
 * ResponseLoginData, the same type the login calls return. R2SDK uses start with a callback for
 * the asynchronous path and request with a null callback for the synchronous one.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.request.MailPasswordRequest;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * 注册任务
 */
public class RegisterTask extends ApiRequest {
    private MailPasswordRequest request = null;
    private ResponseLoginData response = null;
    
    public RegisterTask(Context context, String mailAccount, String password,
            R2Callback<ResponseLoginData> callback) {
        super(context, callback);
        request = new MailPasswordRequest(getContext());
        request.setMail(mailAccount);
        request.setPwd(password);
    }
    
    public MailPasswordRequest getRequest() {
        return request;
    }
    
    public ResponseLoginData createResponse(String jsonText) {
        // Null or empty input keeps the previous response, so the first such call yields null.
        if (jsonText != null && !"".equals(jsonText)) {
            response = new ResponseLoginData(jsonText);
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
        return ApiEndpoint.REGISTER.getUrl();
    }
    
}
