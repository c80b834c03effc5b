/*
 * Sends form requests with Apache HttpClient, creating a new client with 30-second timeouts for
 * each call and shutting it down afterward. sendRequest encrypts a BaseLoginRequest, signs the
 * cipher text and posts both as the form fields data and flag. The retry helpers repeat a call
 * until a non-empty body comes back. The single-shot methods return the UTF-8 body on HTTP 200, an
 * empty string on any other status or a caught failure, and null for an empty URL.
 */
package com.evrania.sdk.http;

import com.evrania.sdk.config.NetworkConfig;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.util.Logger;
import com.evrania.sdk.util.SignUtils;
import com.evrania.sdk.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	
	/**
	 * Returns null when request or apiUrl is null or empty, or when encrypting, signing or posting
	 * throws. Otherwise it returns postForm's result, which is an empty string for a non-200
	 * reply.
	 */
	public static String sendRequest(BaseLoginRequest request, String apiUrl) {
		String strContent = null;
		
		if (request == null || apiUrl == null || "".equals(apiUrl)) {
			
		} else {
			try {
				String cipherText = request.toEncryptedString();  // now the request is encrypted.
				String signedText = SignUtils.getSign(cipherText);
				
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("data", cipherText));
				// The flag field holds the signature computed over the cipher text, not over the
				// plain request.
				params.add(new BasicNameValuePair("flag", signedText));
				
				strContent = HttpUtil.postForm(apiUrl, params);
				
				if(strContent==null){
					Logger.info("[network] plain response str= null");
				}else{
					Logger.info("[network] plain response str="+strContent);
				}
			} catch (Exception e) {
				e.printStackTrace(); 
				strContent = null;
			}	
		}

		return strContent;
	}

	public static HttpClient createClient(HttpParams httpParams) {
		return new DefaultHttpClient(httpParams);
	}
	
	/**
	 * Both timeouts come from NetworkConfig in milliseconds, 30000 each, so a stalled connect or a
	 * stalled read fails after 30 seconds.
	 */
	private static HttpParams createDefaultParams() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				NetworkConfig.CONNECT_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(httpParameters,
				NetworkConfig.SOCKET_TIMEOUT_MS);
		return httpParameters;
	}

	/**
	 * Each call builds a new client. The caller owns it and must shut down its connection manager,
	 * as the request methods do in their finally blocks.
	 */
	public static HttpClient newHttpClient() {
		return createClient(createDefaultParams());
	}
	
	/**
	 * tryCount is the total number of attempts: 3 means up to three sendRequest calls, and 0 or
	 * less is raised to 1. The first non-empty reply is returned at once; if every attempt is
	 * empty, the last attempt's value (null or empty) is returned.
	 */
	public static String sendRequestWithRetry(BaseLoginRequest request, String url,
            int tryCount) {
        String strContent = null;
        if (request == null || url == null || "".equals(url)) {
            return strContent;
        }

        if (tryCount <= 0) { // try once at least
            tryCount = 1;
        }

        Logger.info("[network] api request url=" + url);
        Logger.info("[network] plain request data=" + request.toString());

        strContent = "";
        for (int i = 0; i < tryCount; i++) {
        	strContent = sendRequest(request,url);
            if (StringUtils.isNotEmpty(strContent)) { // if has a reply, never retry
                return strContent;
            }
        }

        return strContent;
    }
	
	/**
	 * send the request use the get way
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String getForm(String url, ArrayList<NameValuePair> params) {
		String html = null;

		if (StringUtils.isEmpty(url)) {
		} else {
			HttpGet httpGet = HttpRequestBuilder.buildGet(url, params);
			HttpClient client = newHttpClient();
			// Set to empty before the request so that a non-200 status, a missing entity or an
			// exception yields an empty string rather than null; the retry helpers treat that
			// empty string as a reason to try again.
			html = "";
			try {
				HttpResponse response = client.execute(httpGet);
				if (response != null && response.getStatusLine() != null
						&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						html = EntityUtils.toString(entity, HTTP.UTF_8);
					}
				}
			} catch (Exception e) {
				Logger.error("exception when doHttpGet() is called");
				e.printStackTrace();
			} finally {
				// Runs whether execute succeeded or threw, so the per-call client's connections
				// are released in both cases.
				client.getConnectionManager().shutdown();
			}

		}

		return html;
	}
	
	
	/**
	 * With MAX_RETRY_COUNT at 2, this makes at most two getForm calls in all. It returns null for
	 * an empty URL and an empty string when both calls come back empty.
	 */
	public static String getWithRetry(String url, ArrayList<NameValuePair> params) {
		String html = null;
		if (StringUtils.isEmpty(url)) {
			return html;
		}
		int retry = 0;
		try {
			html = "";
			while (retry < NetworkConfig.MAX_RETRY_COUNT) {
				html = getForm(url, params);

				if (!StringUtils.isEmpty(html)) { // if has a reply, never retry
					return html;
				}
				retry++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}
	
	/**
	 * send the text content with stable way
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String postWithRetry(String url,
			ArrayList<NameValuePair> params) {
		// Same rule over postForm: at most MAX_RETRY_COUNT (2) posts, the first non-empty body
		// wins, and an empty string is returned if none does.
		String html = null;
		if (StringUtils.isEmpty(url)) {
			return html;
		}
		int retry = 0;
		html = "";
		while (retry < NetworkConfig.MAX_RETRY_COUNT) {
			html = postForm(url, params);
			if (StringUtils.isNotEmpty(html)) { // if has a reply, never retry
				return html;
			}
			retry++;
		}
		return html;
	}
    
	/**
	 * send the request use the post way
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String postForm(String url, ArrayList<NameValuePair> params) {
		String html = null;
		if (StringUtils.isEmpty(url)) {

		} else {
			HttpClient client = newHttpClient();
			HttpPost httpPost = HttpRequestBuilder.buildPost(url, params);
			html = "";
			try {
				HttpResponse response = client.execute(httpPost);
				if (response != null && response.getStatusLine() != null
						&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						html = EntityUtils.toString(entity, HTTP.UTF_8);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}

		}
		return html;
	}
	
	
	/**
	 * send a GET request without parameters
	 * 
	 * @param url
	 * @return
	 */
	public static String doGet(String url) {
		// Starts from an empty string. Null is returned only when the URL is empty (so buildGet
		// returns null) or when execute gives no response. Only ClientProtocolException and
		// IOException are caught here.
		String html = "";
		HttpClient client = newHttpClient();
		HttpGet httpGet = HttpRequestBuilder.buildGet(url, null);
		if (client == null || httpGet == null) {
			html = null;
		} else {
			try {
				HttpResponse response = client.execute(httpGet);
				if (response == null) {
					html = null;
				} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						html = EntityUtils.toString(entity, HTTP.UTF_8);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		return html;
	}
}
