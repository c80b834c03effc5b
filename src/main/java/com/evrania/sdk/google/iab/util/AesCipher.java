/*
 * Lazily created singleton that encrypts and decrypts with one AES key: encryptString turns UTF-8
 * text into Base64 ciphertext and decryptString reverses it. The string and byte methods return
 * null instead of throwing for null or empty input or any cipher error.
 */
package com.evrania.sdk.google.iab.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile AesCipher instance = null;

	private static String aesKey = "REPLACE_WITH_KEY";
	private SecretKeySpec keySpec;
	private Cipher encryptCipher;
	private Cipher decryptCipher;

	public static AesCipher getInstance()
	{
		if(instance == null)
		{
			synchronized (AesCipher.class)
			{
				if(instance == null)
				{
					instance = new AesCipher();
				}
			}
		}

		return instance;
	}

	private AesCipher()
	{
		init();
	}

	private void init()
	{
		try 
		{
			// The key is the ASCII bytes of aesKey, so its length must be 16, 24 or 32 bytes;
			// otherwise init throws, the error is only printed, the ciphers stay null, and every
			// later encrypt or decrypt returns null.
			byte[] key = aesKey.getBytes("ASCII");
			keySpec = new SecretKeySpec(key, "AES");

			encryptCipher = Cipher.getInstance("AES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
			decryptCipher = Cipher.getInstance("AES");
			decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String encryptString(String s)
	{
		String result = null;
		if (s != null){
			try {
				byte[] b = encrypt(s.getBytes("utf-8"));
				if (b != null && b.length > 0){
					result = Base64.encodeToString(b, Base64.DEFAULT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public byte[] encrypt(byte[] rawdata)
	{
		byte[] result = null;
		if (rawdata != null && rawdata.length > 0){
			try {
				result = encryptCipher.doFinal(rawdata);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public byte[] decrypt(byte[] encryptedData, int offset, int length)
	{
		byte[] result = null;
		if (encryptedData != null && length > 0){
			try {
				result = decryptCipher.doFinal(encryptedData, offset, length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public String decryptString(String s)
	{
		String result = null;
		if (s != null){
			try {
				byte[] b = Base64.decode(s, Base64.DEFAULT);
				b = decrypt(b, 0, b.length);
				if (b != null && b.length > 0){
					result = new String(b, "utf-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
