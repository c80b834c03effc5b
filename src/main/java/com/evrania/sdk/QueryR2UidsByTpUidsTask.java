/*
 * Looks up R2 uids for a set of third-party ids of one open type: the constructor passes the set
 * to addOpenIds on an OpenIdListRequest and sets the type, and the reply is parsed into
 * ResponseQueryR2UidsByTPUidsData. getParams, getAction and parseResponse give ApiRequest the
 * request, the query endpoint and the parsed result.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.request.OpenIdListRequest;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.entity.response.ResponseQueryR2UidsByTPUidsData;

import java.util.HashSet;

/**
 * 
 * 通过第三方帐号UID列表获取相应的R2 UID列表信息任务
 */

public class QueryR2UidsByTpUidsTask extends ApiRequest {
    private OpenIdListRequest request = null;
    private ResponseQueryR2UidsByTPUidsData response = null;    

    public QueryR2UidsByTpUidsTask(Context context, HashSet<String> openIds,
            String openType, R2Callback<ResponseQueryR2UidsByTPUidsData> callback) {
        super(context, callback);
        request = new OpenIdListRequest(getContext());
        // R2SDK only checks that the set is non-null, so an empty set reaches this call unchanged.
        request.addOpenIds(openIds);
        request.setOpenType(openType);
    }
    
    public OpenIdListRequest getRequest() {
        return request;
    }
    
    public ResponseQueryR2UidsByTPUidsData createResponse(String result) {
        // A null or empty reply returns the stored response, which is null until a reply has been
        // parsed.
        if (result != null && !"".equals(result)) {
            response = new ResponseQueryR2UidsByTPUidsData(result);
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
        return ApiEndpoint.QUERY_R2_UIDS_BY_THIRD_PARTY_UIDS.getUrl();
    }
}
