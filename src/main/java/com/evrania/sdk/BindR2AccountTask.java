/*
 * Sends a uid together with a mail account and password to the endpoint that binds an R2 account
 * to that uid, using a MuidLoginRequest, and parses the JSON reply into ResponseBindR2AccountData.
 * Construction fills the request, and getParams, getAction and parseResponse give ApiRequest the
 * request, the endpoint and the parsed reply. R2SDK calls start for the callback path and request
 * for the synchronous one.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.request.MuidLoginRequest;
import com.evrania.sdk.entity.response.ResponseBindR2AccountData;
import com.evrania.sdk.entity.response.ResponseData;

public class BindR2AccountTask extends ApiRequest {
	
    private MuidLoginRequest request = null;
    
    private ResponseBindR2AccountData response = null;

    public BindR2AccountTask(Context context, String uid, String mailAccount, 
    		String mailPassword, R2Callback<ResponseBindR2AccountData> callback) {
    	
        super(context, callback);
        request = new MuidLoginRequest(getContext());
        request.setMuid(uid);
        request.setMail(mailAccount);
        request.setPwd(mailPassword);
    }

    public MuidLoginRequest getRequest() {
    	
        return request;
    }

    public ResponseBindR2AccountData createResponse(String jsonText) {

        // An empty or null reply skips parsing and returns the field unchanged, which is null if
        // nothing was parsed yet.
        if (jsonText != null && !"".equals(jsonText)) {
        	
            response = new ResponseBindR2AccountData(jsonText);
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

    /**
     * Every task shown here returns 1 for its try count. Keep this consistent with how ApiRequest
     * interprets it.
     */
    @Override
    public int getTryCount() {
    	
        return 1;
    }

    @Override
    public String getAction() {
    	
        return ApiEndpoint.BIND_R2_ACCOUNT_TO_R2_UID.getUrl();
    }

}
