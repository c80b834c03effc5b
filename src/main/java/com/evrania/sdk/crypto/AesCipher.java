/*
 * Encrypts and decrypts strings and byte arrays with AES under a key fixed in the class, and wraps
 * text results in Base64. getInstance builds one shared object, and its constructor prepares one
 * encrypt Cipher and one decrypt Cipher that every later call reuses. The string methods turn
 * UTF-8 text into bytes, pass them through encryptBytes or decryptBytes, and Base64-encode or
 * Base64-decode around that step. Any failure is printed and returned as null rather than thrown.
 */
package com.evrania.sdk.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	/**
	 * Volatile so that the double-checked lock in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile AesCipher instance = null;
	/**
	 * 16 ASCII characters, which give a 16-byte (128-bit) AES key.
	 */
	private final String keyString = "AES_KEY_16_BYTES";
	private SecretKeySpec keySpec;
	private Cipher encryptCipher;
	private Cipher decryptCipher;
	
	private AesCipher() {
		initCiphers();
	}

	public static AesCipher getInstance() {
		if (instance == null) {
			synchronized (AesCipher.class) {
				if (instance == null) {
					instance = new AesCipher();
				}
			}
		}
		return instance;
	}
	
	private void initCiphers() {
		try {
			byte[] raw = keyString.getBytes("ASCII");
			keySpec = new SecretKeySpec(raw, "AES");
			
			// The bare "AES" transformation leaves mode and padding to the provider's defaults, so
			// only the same transformation and key can read the output back.
			encryptCipher = Cipher.getInstance("AES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);

			decryptCipher = Cipher.getInstance("AES");
			decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);

		} catch (Exception e) {
			// If any step throws, the cipher fields not yet assigned stay null, so later doFinal
			// calls throw inside their own try blocks and the public methods return null.
			e.printStackTrace();
		}
	}

	/**
	 * 加密
	 * @return base64格式字符串
	 */
  	public String encrypt(String string) {
 		String base64Code = null;
 		if (string != null) {
 			try {
				byte[] bytes = string.getBytes("utf-8");
				bytes = encryptBytes(bytes);
 				if (bytes != null && bytes.length > 0) {
 					// Base64.DEFAULT wraps long output and ends it with a newline; decrypt decodes
 					// with the same flag, which skips those line breaks.
 					base64Code = Base64.encodeToString(bytes, Base64.DEFAULT);
 				}
			} catch (Exception e) {
				e.printStackTrace();
			}
 		}
 		return base64Code;
  	}
  	
	/**
	 * 加密
	 */
	public byte[] encryptBytes(byte[] src) {
		byte[] result = null;
		try {
			if (src != null && src.length > 0) {
				// doFinal resets the cipher to its initialized state, so the same object can serve
				// the next call.
				result = encryptCipher.doFinal(src);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 解密
	 */
	public byte[] decryptBytes(byte[] src, int offset, int len) {
		byte[] result = null;
		try {
			if (src != null && len > 0) {
				result = decryptCipher.doFinal(src, offset, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
  	/**
  	 * 解密
  	 * @param base64Code base64格式字符串
  	 * @return 原文字符串
  	 */
 	public String decrypt(String base64Code) {
 		String string = null;
 		if (base64Code != null) {
 			try {
				byte[] bytes = Base64.decode(base64Code, Base64.DEFAULT);
				// An empty input decodes to a zero-length array, and decryptBytes answers that
				// with null.
				bytes = decryptBytes(bytes, 0, bytes.length);
				if (bytes != null && bytes.length > 0) {
					string = new String(bytes, "utf-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
 		}
 		return string;
  	}
}
