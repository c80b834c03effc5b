/*
 * Null-tolerant string checks: emptiness, token validity and a simple email shape, plus a
 * pass-through to NetworkChecker's network test.
 */
package com.evrania.sdk.util;

import android.content.Context;

import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	// A usable token is one with some non-blank text that is not the literal "null".
	public static boolean isValid(String token) {
		return isNotEmpty(token) && token.trim().length() > 0 && !"null".equalsIgnoreCase(token.trim());
	}

	public static boolean isEmailFormat(String mail) {
		// The address is trimmed before matching, so surrounding spaces are accepted.
		return isNotEmpty(mail) && EMAIL.matcher(mail.trim()).matches();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkChecker.isNetworkAvailable(context);
	}
}
