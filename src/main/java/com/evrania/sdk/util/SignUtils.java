/*
 * Signs a string as the MD5 hex of its own MD5 hex concatenated with KeyDerivation.getSeedKey().
 * Empty input returns an empty string.
 */
package com.evrania.sdk.util;

import com.evrania.sdk.crypto.KeyDerivation;

public class SignUtils {
	//=======================================================================
	//1.为字符串添加MD5签名
	//=======================================================================
	public static String getSign(String origin) {
		return StringUtils.isNotEmpty(origin)
				? DigestUtils.md5(DigestUtils.md5(origin) + KeyDerivation.getSeedKey())
				: "";
	}
}
