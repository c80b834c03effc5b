/*
 * Turns a URL and name-value pairs into Apache HttpClient request objects. For POST the pairs go
 * into a UTF-8 url-encoded form body; for GET they are percent-encoded into the query string. Both
 * builders return null for an empty URL.
 */
package com.evrania.sdk.http;

import android.net.Uri;

import com.evrania.sdk.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class HttpRequestBuilder {

	/**
	 * build the HttpPost object
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static HttpPost buildPost(String url, ArrayList<NameValuePair> params) {
		HttpPost httpPost = null;
		if (StringUtils.isEmpty(url)) {
			httpPost = null;
		} else {
			httpPost = new HttpPost(url);
			// Null or empty params leave the POST without an entity. If UTF-8 encoding fails, the
			// exception is printed and the request is still returned, also without a body.
			if (params != null && params.size() > 0) {
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return httpPost;
	}

	/**
	 * build the HttpGet object
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static HttpGet buildGet(String url, ArrayList<NameValuePair> params) {
		HttpGet httpGet = null;
		if (StringUtils.isEmpty(url)) {
			httpGet = null;
		} else {
			// append the params
			StringBuffer queryBuffer = new StringBuffer();
			queryBuffer.append(url);
			if (params != null && params.size() > 0) {
				// The ? is always appended, so url should not already carry a query. For example,
				// pairs (a, "x y") and (b, "1") give url?a=x%20y&b=1, with & only between pairs.
				queryBuffer.append("?");
				int paramsCount = params.size();
				for (int i = 0; i < paramsCount; i++) {
					NameValuePair nameValuePair = params.get(i);
					queryBuffer.append(Uri.encode(nameValuePair.getName()) + "=" + Uri.encode(nameValuePair.getValue()));
					if (i != paramsCount - 1) {
						queryBuffer.append("&");
					}
				}
			}
			httpGet = new HttpGet(queryBuffer.toString());
		}
		return httpGet;
	}

}
