/*
 * Computes a Base64 SHA digest of each of the app's signing certificates and logs it. The value
 * returned is the digest of the last signature. On any exception the exception's localized message
 * is returned instead.
 */
package com.evrania.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class KeyHashUtils {
	public static String getKeyHashes(Context context) {
		String keyhashes = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());

				// Base64.DEFAULT ends the encoded string with a newline.
				keyhashes = Base64.encodeToString(md.digest(), Base64.DEFAULT);

				Log.e("getKeyHashes()", "keyhashes:" + keyhashes);
			}
		} catch (Exception ex) {
			keyhashes = ex.getLocalizedMessage();
			ex.printStackTrace();
		}
		return keyhashes;
	}
}
