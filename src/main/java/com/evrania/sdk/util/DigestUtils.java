/*
 * Computes MD5 and SHA-1 digests of strings or byte ranges and renders them as lowercase hex. The
 * string entry points encode the text as UTF-8 and delegate to the range methods. Those check the
 * range with isValidRange, run MessageDigest through digest, and pass the bytes to toHex. Each
 * stage answers bad input with null and lets that null flow onward, so callers get null for empty
 * input, an invalid range or an unavailable algorithm.
 */
package com.evrania.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
	private static final String MD5_ALGORITHM = "MD5";
	private static final String SHA1_ALGORITHM = "SHA1";
	/**
	 * Lowercase digits indexed by a 4-bit value, so each input byte yields two characters.
	 */
	private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b',
			'c', 'd', 'e', 'f'};

	//=======================================================================
	//1.采用MD5算法生成十六进制表示的摘要
	//=======================================================================
	public static String md5(String origin) {
		String result = null;

		// Empty input returns null, not the digest of zero bytes.
		if (origin == null || "".equals(origin)) {
			return result;
		}

		try {
			// UTF-8 bytes, so non-ASCII text is hashed in its multi-byte encoding.
			byte[] originBytes = origin.getBytes("utf-8");
			result = md5Hex(originBytes, 0, originBytes.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	//=======================================================================
	//2.将字节数组转换成十六进制表示字符串
	//=======================================================================
	private static String toHex(byte[] bytes) {
		String result = null;

		if (bytes == null || bytes.length <= 0) {
			return result;
		}

		int len = bytes.length;

		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = 0; i < len; i++) {
			// Upper nibble first. Byte 0xAF (-81) masks to 0xA0, shifts to 10 and prints a, then
			// the low nibble 0x0F prints f, giving af. The mask stops a negative byte's sign bits
			// from reaching the index.
			sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[bytes[i] & 0x0f]);
		}

		result = sb.toString();

		return result;
	}

	//=======================================================================
	//3.检测字节数组指定区间是否合法
	//=======================================================================
	public static boolean isValidRange(byte[] bytes, int offset, int length) {
		// Requires a non-null, non-empty array and a range fully inside it. For a 10-byte array,
		// offset 8 with length 2 ends at index 9 and is accepted, while offset 8 with length 3
		// ends at index 10 and is rejected.
		if (bytes == null || offset < 0 || length <= 0) {
			return false;
		}

		int len = bytes.length;
		if (len <= 0) {
			return false;
		}

		int maxIndex = (len - 1);
		if (offset > maxIndex) {
			return false;
		}

		if ((offset + length - 1) > maxIndex) {
			return false;
		}

		return true;
	}

	//=======================================================================
	//4.采用指定算法生成摘要
	//=======================================================================
	private static byte[] digest(byte[] bytes, int offset, int length, String algorithm) {
		byte[] result = null;

		if (!isValidRange(bytes, offset, length)) {
			return result;
		}

		try {
			// A new MessageDigest is created for each call, so no digest state is shared between
			// calls.
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			digest.update(bytes, offset, length);
			result = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return result;
	}

	//=======================================================================
	//5.使用SHA1算法生成字符串摘要
	//=======================================================================
	public static String sha1(String origin) {
		String result = null;

		if (origin == null || "".equals(origin)) {
			return result;
		}

		try {
			byte[] originBytes = origin.getBytes("utf-8");
			// Unlike md5, all exceptions are caught by one clause. On success the result is the
			// 40-character hex SHA-1.
			result = sha1Hex(originBytes, 0, originBytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	//=======================================================================
	//1.采用MD5算法生成指定字节数组区间的摘要
	//=======================================================================
	public static byte[] md5Bytes(byte[] bytes, int offset, int length) {
		return digest(bytes, offset, length, MD5_ALGORITHM);
	}

	//=======================================================================
	//2.采用MD5算法生成十六进制表示的摘要
	//=======================================================================
	public static String md5Hex(byte[] bytes, int offset, int length) {
		// toHex accepts the null that md5Bytes returns for an invalid range, so this returns null
		// instead of throwing.
		return toHex(md5Bytes(bytes, offset, length));
	}

	//=======================================================================
	//3.采用SHA1算法生成指定字节数组区间摘要
	//=======================================================================
	public static byte[] sha1Bytes(byte[] bytes, int offset, int length) {
		return digest(bytes, offset, length, SHA1_ALGORITHM);
	}

	//=======================================================================
	//4.采用SHA1算法生成十六进制表示的摘要
	//=======================================================================
	public static String sha1Hex(byte[] bytes, int offset, int length) {
		return toHex(sha1Bytes(bytes, offset, length));
	}
}
