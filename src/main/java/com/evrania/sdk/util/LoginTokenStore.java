/*
 * Keeps the login token in two places, an app file through FileStorage and a file on external
 * storage, both encrypted with AesCipher. Reads try the app file first and fall back to external
 * storage. Any token found is written back to both places. Writes go to each location on its own,
 * and each reports its own success, so one can succeed while the other fails.
 */
package com.evrania.sdk.util;

import android.content.Context;

import com.evrania.sdk.config.StoragePaths;
import com.evrania.sdk.crypto.AesCipher;

public class LoginTokenStore {
	/**
	 * 获取本地保存的Token
	 */
	public static String getLoginToken(Context context) {
		Logger.info("getLoginToken() called");
		
		String token = null;
		try {
			// first: read from app file
			token = readAppFileToken(context);
			if (token != null && !"".equals(token)) {
				Logger.info("find login token in the app file");
			} else {
				Logger.info("cannot find login token in the app file");
				
				// second: read from the built-in SD card
				token = readSdcardToken(context);
				if (token != null && !"".equals(token)) {
					Logger.info("find login token in the built-in sdcard file");
				} else {
					Logger.info("cannot find login token in the built-in sdcard file");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			token = null;
		}

		// Writing back after a read restores the app-file copy when only the external copy was
		// found, and it refreshes the external copy too.
		if (token != null && !"".equals(token)) {
			storeLoginToken(context, token);
		}
		return token;
	}
	
	/**
	 * Returns null for null or empty input instead of passing it to the cipher.
	 */
	private static String encryptToken(String token) {
		if (token == null || "".equals(token)) {
			return null;
		}
		return AesCipher.getInstance().encrypt(token);
	}
	
	/**
	 * save token to the app file and the built-in SD card
	 * @param context
	 * @param token
	 */
	public static void storeLoginToken(Context context, String token) {
		// A null context or an empty token is ignored, so a stored token is never overwritten with
		// an empty value.
		if (context == null || StringUtils.isEmpty(token)) {
			return;
		}
		persistLoginToken(context, token);
	}

	// first
	private static String readAppFileToken(Context context) {
		String cipherText = FileStorage.readFile(context, StoragePaths.getTokenFileName());
		return decryptToken(cipherText);
	}

	private static String decryptToken(String cipherText) {
		if (cipherText == null || "".equals(cipherText)) {
			return null;
		}
		return AesCipher.getInstance().decrypt(cipherText);
	}
	
	private static void persistLoginToken(Context context, String token) {
		Logger.info("saveLoginToken() called");

		if (saveToAppFile(context, token)) {
			Logger.info("login token is saved in the app file");
		}
		
		if (saveToSdcard(context, token)) {
			Logger.info("login token is saved in the built-in sdcard file");
		}
	}
	
	// second
	private static String readSdcardToken(Context context) {
		String str = null;

		if (!NetworkChecker.isStorageReady(context)) {
			return null;
		}

		try {
			String tmp = FileUtils.readTextFile(
					context, StoragePaths.getTokenFilePath(context));
			// Null or empty file content is returned as it is, without decryption; getLoginToken
			// treats both as no token.
			if (tmp == null || "".equals(tmp)) {
				str = tmp;
			} else {
				str = decryptToken(tmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}

		return str;
	}
	
	private static boolean saveToAppFile(Context context, String token) {
		if (!StringUtils.isNotEmpty(token)) {
			return false;
		}
		return FileStorage.writeFile(context, StoragePaths.getTokenFileName(), 
				encryptToken(token));
	}

	/**
	 * Returns false when external storage is not ready, when the token is empty, or when the write
	 * throws.
	 */
	private static boolean saveToSdcard(Context context, String token) {
		boolean success = false;

		if (!NetworkChecker.isStorageReady(context)) {
			return success;
		}
		if (StringUtils.isNotEmpty(token)) {
			try {
				success = FileUtils.writeTextFile(
						context, encryptToken(token), StoragePaths.getTokenFilePath(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}
}
