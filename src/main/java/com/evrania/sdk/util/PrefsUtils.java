/*
 * Thin wrappers over SharedPreferences that read and write strings in named private preference
 * files, plus one read from the default preferences. getString and putString reject a null context
 * or an empty name or key, returning an empty string and null respectively.
 */
package com.evrania.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {
	public static SharedPreferences getPrefs(Context context, String name) {
		return getPrefs(context, name, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPrefs(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}

	public static String getInstallReferrer(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads a fixed key from the default preferences, not from a named file, and gives an
		// empty string when the key is absent.
		return prefs.getString("AdjustInstallReferrer", "");
	}

	public static String getString(Context context, String name, String key) {
		String result = "";

		if (context == null || !StringUtils.isNotEmpty(name) || !StringUtils.isNotEmpty(key)) {
			return result;
		}

		SharedPreferences prefs = getPrefs(context, name);
		if (prefs != null) {
			// Missing keys read as an empty string, so an absent key and an empty value look the
			// same.
			result = prefs.getString(key, "");
		}

		return result;
	}

	public static String putString(Context context, String name, String key, String value) {
		String result = null;

		if (context == null || !StringUtils.isNotEmpty(name) || !StringUtils.isNotEmpty(key)) {
			return result;
		}

		SharedPreferences prefs = getPrefs(context, name);
		if (prefs != null && prefs.edit() != null) {
			result = value;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			// commit writes synchronously and blocks the calling thread until the save finishes.
			// The method returns value whatever commit reports.
			editor.commit();
		}

		return result;
	}

}
