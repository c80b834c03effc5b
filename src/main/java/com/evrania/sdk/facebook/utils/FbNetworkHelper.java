/*
 * Thin HTTP helpers for the Facebook module. GET requests go through HttpUtil.getForm, with or
 * without form parameters. DELETE requests run on a client from HttpUtil.newHttpClient.
 */
package com.evrania.sdk.facebook.utils;

import com.evrania.sdk.http.HttpUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;

public class FbNetworkHelper {

	public static String doHttpGetRequest(String url, ArrayList<NameValuePair> params) {
		return HttpUtil.getForm(url, params);
	}

	public static String simpleHttpGetRequest(String url) {
		// Same as doHttpGetRequest with a null parameter list.
		return HttpUtil.getForm(url, null);
	}

	// The body of a 200 reply; "" for another status or a failure, which the callers retry once.
	public static String simpleHttpDeleteRequest(String url) {
		String html = "";
		try {
			HttpResponse response = HttpUtil.newHttpClient().execute(new HttpDelete(url));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// A 200 reply with no entity also yields the empty string.
				if (entity != null) {
					html = EntityUtils.toString(entity, HTTP.UTF_8);
				}
			}
		} catch (Exception e) {
			// Exceptions are only logged, so the caller sees the same empty string as for a
			// non-200 status.
			FbLogger.e("exception when deleting " + e);
		}
		return html;
	}
}
