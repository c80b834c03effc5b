/*
 * Holds an account name and a password and moves them between memory, a JSON object with the keys
 * account and password, and the LoginCache store. load reads the cached JSON text, parses it, and
 * returns null unless both fields are non-empty. store and save write only pairs that pass the
 * same check, so this class never caches a half-filled record.
 */
package com.evrania.sdk.entity;

import android.content.Context;

import com.evrania.sdk.util.LoginCache;
import com.evrania.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {

	private String account = "";
	private String password = "";

	public AccountInfo() {
		this.account = "";
		this.password = "";
	}
	
	/**
	 * Missing keys become empty strings, and unparseable text leaves both fields empty, which
	 * isValid then rejects.
	 */
	public AccountInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			this.account = jsonObject.optString("account", "");
			this.password = jsonObject.optString("password", "");
		} catch (JSONException e) {
			e.printStackTrace();
			this.account = "";
			this.password = "";
		}
	}
	
	public AccountInfo(String account, String password) {
		this.account = account;
		this.password = password;
	}
	
	public static AccountInfo load(Context context) {
		AccountInfo accountInfo = null;
		String accountStr = LoginCache.loadLoginAccount(context);
		if (StringUtils.isNotEmpty(accountStr)) {
			accountInfo = new AccountInfo(accountStr);
			// Drops a cached record that lacks either field, so callers get null both when nothing
			// is cached and when the cached record is incomplete.
			if (!accountInfo.isValid()) {
				accountInfo = null;
			}
		}
		return accountInfo;
	}
	
	public static void store(Context context, AccountInfo accountInfo) {
		if (context != null && accountInfo != null) {
			if (accountInfo.isValid()) {
				JSONObject json = accountInfo.toJson();
				if (json != null) {
					LoginCache.saveLoginAccount(context, json.toString());
				}
			}
		}
	}
	
	public static void save(Context context, String account, String pwd) {
		// Empty values are filtered out before an object is built; store still checks for a null
		// context and validity itself.
		if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(pwd)) {
			store(context, new AccountInfo(account, pwd));
		}
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isValid() {
		return !StringUtils.isEmpty(account) && !StringUtils.isEmpty(password);
	}
	
	public JSONObject toJson() {
		JSONObject json = null;
		// Returns null instead of a partial object when either field is empty.
		if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)) {
			json = new JSONObject();
			try {
				json.put("account", account);
				json.put("password", password);
			} catch (JSONException e) {
				e.printStackTrace();
				json = null;
			}
		}
		return json;
	}

	@Override
	public String toString() {
		return "R2Account [account=" + account + ", password=" + password
				+ "]";
	}

}
