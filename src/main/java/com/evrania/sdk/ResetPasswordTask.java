/*
 * Asks the server to reset the password for one mail account: only the mail is put into a
 * MailRequest, the reset endpoint comes from getAction, and a non-empty reply becomes
 * ResponseResetPasswordData. R2SDK builds it without checking the mail, then starts it with a
 * callback or calls request with a null callback.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.request.MailRequest;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.entity.response.ResponseResetPasswordData;

/**
 * 重设密码
 */
public class ResetPasswordTask extends ApiRequest {
    private MailRequest request = null;
    private ResponseResetPasswordData response = null;
    
    public ResetPasswordTask(Context context, String mailAccount, R2Callback<ResponseResetPasswordData> callback) {
        super(context, callback);
        request = new MailRequest(getContext());
        request.setMail(mailAccount);
    }
    
    public MailRequest getRequest() {
        return request;
    }
    
    public ResponseResetPasswordData createResponse(String jsonText) {
        // Null or empty replies return the stored field instead of a new object.
        if (jsonText != null && !"".equals(jsonText)) {
            response = new ResponseResetPasswordData(jsonText);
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
        // One attempt only, matching the other tasks.
        return 1;
    }
    
    @Override
    public String getAction() {
        return ApiEndpoint.RESET_PASSWORD.getUrl();
    }
    
}
