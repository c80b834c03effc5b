/*
 * Builds a signed form POST that asks the server to mail password-recovery details for an account,
 * and sends it with HttpUtil. Parameters live in a TreeMap, so they iterate in key order. The
 * constructor stores time, method and account. toHttpParams computes the sign with buildSign, adds
 * it, and turns the map into name-value pairs, and exec() posts them.
 */
package com.evrania.sdk.r2login;

import android.util.Log;

import com.evrania.sdk.http.HttpUtil;
import com.evrania.sdk.util.DigestUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindPwdByEmailRequest {

	private final static String _TIME_ = "time";
	private final static String _METHOD_ = "method";
	/**
	 * Key order in the map is account, key, method, time, so the signed string is
	 * "account=...&key=...&method=...&time=...".
	 */
	private final static String _REGISTERED_EMAIL_ = "account";
	private static final String _KEY_ = "key";
	private static final String _SIGN_ = "sign";

	private final static String FIND_URL = "https://www.gameportal.example/?ct=api&ac=mobile";

	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	private static final String FIND_METHOD_NAME = "findPwdByMail";

	private String registeredEmail = "";

	private TreeMap<String, String> httpPostParams = null;

	public FindPwdByEmailRequest( String registeredEmail) {
		httpPostParams = new TreeMap<String, String>();
		
		this.registeredEmail = registeredEmail;

		// Milliseconds as a decimal string, fixed at construction, so every exec() on one instance
		// sends the same time.
		setKeyValuePair(_TIME_, System.currentTimeMillis() + "");
		setKeyValuePair(_METHOD_, FIND_METHOD_NAME);
		setKeyValuePair(_REGISTERED_EMAIL_, this.registeredEmail);
	}

	public String buildSign() {
		// The signing key takes part only in the hash; it is removed again before returning, so it
		// is never among the posted pairs.
		setKeyValuePair(_KEY_, SIGN_KEY);

		// 按key排序
		Iterator<Map.Entry<String, String>> it = httpPostParams.entrySet()
				.iterator();// 取得循环器

		String pairUrl = "";// 组合后得到的结果"key=value&key=value&key=value"
		StringBuffer sb = new StringBuffer();
		while (it != null && it.hasNext()) {
			Map.Entry<String, String> se = it.next();
			String kValue = se.getKey() + "=" + URLEncoder.encode(se.getValue());
			sb.append(kValue);

			if (it.hasNext()) {
				sb.append("&");
			}
		}
		pairUrl = sb.toString();
		String sign = DigestUtils.md5(pairUrl);
		// If md5 returns null, setKeyValuePair later stores the sign as an empty string.
		if (sign != null) {
			sign = sign.toLowerCase();
		}

		removeKeyValuePair(_KEY_);

		return sign;
	}

	public String exec() {
		Log.i("r2_sdk", "request url -> "+FIND_URL);

		return HttpUtil.postForm(FIND_URL, toHttpParams());

	}

	public void removeKeyValuePair(String key) {
		if (httpPostParams != null && key != null && !"".equals(key)) {
			httpPostParams.remove(key);
		}
	}

	public void setKeyValuePair(String key, String value) {
		// Null or empty keys are ignored, and a null value is stored as "" so the map holds no
		// nulls.
		if (httpPostParams != null && key != null && !"".equals(key)) {
			if (value == null) {
				value = "";
			}
			httpPostParams.put(key, value);
		}
	}

	public ArrayList<NameValuePair> toHttpParams() {
		// Added before iterating so sign is among the pairs; on a second call the earlier sign is
		// still in the map and becomes part of the hashed string.
		setKeyValuePair(_SIGN_, buildSign());

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// 按key排序
		Iterator<Map.Entry<String, String>> it = httpPostParams.entrySet()
				.iterator();// 取得循环器

		StringBuffer sb = new StringBuffer();
		while (it != null && it.hasNext()) {
			Map.Entry<String, String> se = it.next();
			String k = se.getKey();
			String v = se.getValue();

			NameValuePair pair = new BasicNameValuePair(k, v);

			nameValuePairs.add(pair);

			sb.append(se.getKey() + "=" + se.getValue());
			if (it.hasNext()) {
				sb.append("&");
			}
		}
		Log.i("r2_sdk", "request data -> "+sb.toString());
		
		return nameValuePairs;

	}

}
