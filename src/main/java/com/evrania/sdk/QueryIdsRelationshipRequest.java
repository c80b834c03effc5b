/*
 * Queries the relationship between account ids, either by muid or by open id and open type. Each
 * constructor fills one identifier and sets the other fields to empty strings. The request goes to
 * the QUERY_IDS_RELATIONSHIP endpoint with one try, and the reply is parsed into
 * ResponseQueryIdsRelationshipData.
 */
package com.evrania.sdk;

import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.request.MuidOrOpenIdRequest;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;

public class QueryIdsRelationshipRequest extends ApiRequest {
	private MuidOrOpenIdRequest queryParams = null;
	private ResponseQueryIdsRelationshipData response = null;

	public QueryIdsRelationshipRequest(Context context, String muid,
			R2Callback<ResponseQueryIdsRelationshipData> callback) {
		super(context, callback);
		this.queryParams = new MuidOrOpenIdRequest(getContext());
		this.queryParams.setMuid(muid);
		// Open type and open id are empty, so the muid is the only identifier sent.
		this.queryParams.setOpenType("");
		this.queryParams.setOpenId("");
	}

	public QueryIdsRelationshipRequest(Context context, String openId,
			String openType, R2Callback<ResponseQueryIdsRelationshipData> callback) {
		super(context, callback);
		this.queryParams = new MuidOrOpenIdRequest(getContext());
		// Muid is empty, so the open id and open type identify the account.
		this.queryParams.setMuid("");
		this.queryParams.setOpenId(openId);
		this.queryParams.setOpenType(openType);
	}

	public MuidOrOpenIdRequest getQueryParams() {
		return queryParams;
	}

	public ResponseQueryIdsRelationshipData parseQueryResponse(String responseText) {
		// A null or empty reply keeps the previous parse, or null on the first call; RequestThread
		// reports null as a cancel.
		if ((null != responseText) && !"".equals(responseText)) {
			this.response = new ResponseQueryIdsRelationshipData(responseText);
		}

		return this.response;
	}

	@Override
	public ResponseData parseResponse(String responseText) {
		return parseQueryResponse(responseText);
	}

	@Override
	public String getAction() {
		return ApiEndpoint.QUERY_IDS_RELATIONSHIP.getUrl();
	}

	@Override
	public int getTryCount() {
		// 1 is the try count that HttpUtil.sendRequestWithRetry uses.
		return 1;
	}

	@Override
	public BaseLoginRequest getParams() {
		return getQueryParams();
	}
}
