/*
 * Reads and writes the saved account string in the private SharedPreferences file
 * PrefKeys.PREF_FILE_NAME, under ACCOUNT_KEY.
 */
package com.evrania.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrania.sdk.config.PrefKeys;

public class AccountPrefs {
	
	public static String getAccount(Context context) {
		String accountStr = "";
		// Returns an empty string for a null context, and also when no account has been saved yet.
		if (context == null) {
			return accountStr;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(PrefKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
		if (sharedPreferences == null) {
			return accountStr;
		}
		accountStr = sharedPreferences.getString(PrefKeys.ACCOUNT_KEY, "");
		return accountStr;
	}
	
	/**
	 * context must not be null here. commit writes synchronously, and its boolean result is
	 * ignored.
	 */
	public static void saveAccount(Context context, String account) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PrefKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
		if (sharedPreferences == null) {
			return;
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PrefKeys.ACCOUNT_KEY, account);
		editor.commit();
	}
}
