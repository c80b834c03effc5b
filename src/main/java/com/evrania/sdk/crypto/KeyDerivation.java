/*
 * Builds the key text for KeyedAesCipher: the first 16 characters of the seed's MD5 digest string,
 * lowercased with Locale.US, or an empty string if the digest is shorter.
 */
package com.evrania.sdk.crypto;

import com.evrania.sdk.util.DigestUtils;
import com.evrania.sdk.util.StringUtils;

import java.util.Locale;

public class KeyDerivation {

	public static String getSeedKey() {
		return "YOUR_SEED_KEY";
	}

	public static String deriveKey() {
		String seedMD5 = DigestUtils.md5(getSeedKey());
		if (StringUtils.isNotEmpty(seedMD5) && seedMD5.length() >= 16) {
			return seedMD5.substring(0, 16).toLowerCase(Locale.US);
		} else {
			return "";
		}
	}

}
