/*
 * Reads, writes and deletes files at absolute paths, optionally passing the contents through
 * AesCipher. Every public method first asks NetworkChecker.canAccessStorage. Each one, directly or
 * through a delegate, also requires external storage to be mounted, and returns false or null
 * otherwise. Text and encrypted writes encode UTF-8 and funnel into writeBytesFile, while text and
 * decrypted reads go through readBytesFile, so stream handling lives in those two methods.
 * Failures are printed and turned into false or null rather than thrown.
 */
package com.evrania.sdk.util;

import android.content.Context;
import android.os.Environment;

import com.evrania.sdk.crypto.AesCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 文件辅助类
 */
public class FileUtils {
	/**
	 * 删除文件
	 */
	public static boolean deleteFile(Context context, String filePath) {
		boolean result = false;

		if (!NetworkChecker.canAccessStorage(context)) {
			return result;
		}

		if (StringUtils.isEmpty(filePath)) {
			return result;
		}

		try {
			// The file is touched only while external storage reports mounted. True means the file
			// existed when delete was called.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 以文本方式写文件
	 */
	public static boolean writeTextFile(Context context, String contents, String filePath) {
		boolean result = false;

		if (!NetworkChecker.canAccessStorage(context)) {
			return result;
		}

		if (StringUtils.isEmpty(contents) || StringUtils.isEmpty(filePath)) {
			return result;
		}

		try {
			byte[] data = contents.getBytes("utf-8");
			// Encoding happens here, and writeBytesFile then repeats the storage checks on the
			// byte form.
			result = writeBytesFile(context, data, filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 以字节方式写文件
	 */
	public static boolean writeBytesFile(Context context, byte[] data, String filePath) {
		FileOutputStream fileOutputStream = null;
		boolean result = false;
		File file = null;

		if (!NetworkChecker.canAccessStorage(context)) {
			return result;
		}

		if (StringUtils.isEmpty(filePath)) {
			return result;
		}

		if (data == null || data.length <= 0) {
			return result;
		}

		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				file = new File(filePath);
				File parentFile = file.getParentFile();
				// Missing parent directories are created so that a first write to a new path can
				// succeed.
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				// An existing file is removed and recreated, so the write replaces the old
				// contents instead of appending to them.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				fileOutputStream.write(data);
				fileOutputStream.flush();
				fileOutputStream.close();
				// Nulling the stream after closing it keeps the catch block from closing it a
				// second time.
				fileOutputStream = null;
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				fileOutputStream = null;
			}
			// On failure the partly written file is deleted, so readers never see a truncated
			// copy.
			if (file != null && file.exists()) {
				file.delete();
				file = null;
			}
		}

		return result;
	}

	/**
	 * 以文本方式读文件
	 */
	public static String readTextFile(Context context, String filePath) {
		String result = null;

		if (!NetworkChecker.canAccessStorage(context)) {
			return result;
		}

		if (StringUtils.isEmpty(filePath)) {
			return result;
		}

		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				byte[] data = readBytesFile(context, filePath);
				// Zero-length or unreadable files give null, not an empty string.
				if (data != null && data.length > 0) {
					result = new String(data, "utf-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 以加密方式写文件
	 */
	public static boolean writeEncryptedFile(Context context, String contents, String filePath) {
		boolean result = false;

		if (!NetworkChecker.canAccessStorage(context)) {
			return result;
		}

		if (StringUtils.isEmpty(contents) || StringUtils.isEmpty(filePath)) {
			return result;
		}

		try {
			byte[] data = contents.getBytes("utf-8");
			// Contents are UTF-8 encoded before encryption, matching the decoding in
			// readDecryptedFile. Only non-empty ciphertext is written.
			byte[] encryptedData = AesCipher.getInstance().encryptBytes(data);
			if (encryptedData != null && encryptedData.length > 0) {
				result = writeBytesFile(context, encryptedData, filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 以字节方式读文件
	 */
	public static byte[] readBytesFile(Context context, String filePath) {
		ByteArrayOutputStream byteArrayOutputStream = null;
		FileInputStream fileInputStream = null;
		byte[] result = null;

		if (!NetworkChecker.canAccessStorage(context)) {
			return result;
		}

		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return result;
		}

		File file = new File(filePath);
		if (!file.exists()) {
			return result;
		}

		// Reads in 2048-byte chunks into a growing buffer until read returns -1, so the whole file
		// ends up in memory.
		byte[] buffer = new byte[2048];
		int len = -1;

		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			fileInputStream = new FileInputStream(file);
			while ((len = fileInputStream.read(buffer, 0, buffer.length)) != -1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
			byteArrayOutputStream.flush();
			byte[] data = byteArrayOutputStream.toByteArray();
			fileInputStream.close();
			fileInputStream = null;
			byteArrayOutputStream.close();
			byteArrayOutputStream = null;
			result = data;
		} catch (Exception e) {
			// Both streams are closed on failure and the method returns null, so a partial read is
			// discarded.
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				fileInputStream = null;
			}
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				byteArrayOutputStream = null;
			}
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 以加密方式读文件
	 */
	public static String readDecryptedFile(Context context, String filePath) {
		String result = null;

		if (!NetworkChecker.canAccessStorage(context)) {
			return result;
		}

		byte[] data = readBytesFile(context, filePath);
		if (data == null || data.length <= 0) {
			return result;
		}

		// The whole byte array is decrypted. A null or empty plaintext yields null.
		byte[] decryptedData = AesCipher.getInstance().decryptBytes(data, 0, data.length);
		if (decryptedData == null || decryptedData.length <= 0) {
			return result;
		}

		try {
			result = new String(decryptedData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}
}
