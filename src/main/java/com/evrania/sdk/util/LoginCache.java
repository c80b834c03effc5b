/*
 * Keeps the last logged-in account string in two copies holding the same AesCipher ciphertext: an
 * app file through FileStorage and an external file through FileUtils. Loading tries the app file
 * first and falls back to the external file. Whatever was found is then saved back to both, so a
 * copy present in only one place is restored to the other. Storage failures end as an empty or
 * null account rather than an exception.
 */
package com.evrania.sdk.util;

import android.content.Context;

import com.evrania.sdk.config.StoragePaths;
import com.evrania.sdk.crypto.AesCipher;

/**
 * 登录缓存
 */
public class LoginCache {
    //=======================================================================
    //1.加载上次登录的帐号数据
    //=======================================================================
    public static String loadLoginAccount(Context context) {
        String account = "";

        try {
            account = loadFromAppFile(context);
            if (account != null && !"".equals(account)) {
                Logger.info("find last login account in the app file");
            } else {
                Logger.info("cannot find last login account in the app file");
                account = loadFromSdcard(context);
                if (account != null && !"".equals(account)) {
                    Logger.info("find last login account in the built-in sdcard file");
                } else {
                    Logger.info("cannot find last login account in the built-in sdcard file");
                }
            }
        } catch (Exception ex) {
            account = "";
        }

        // Re-saving after every successful load rewrites both copies, so an account found only on
        // external storage is copied back into the app file.
        if (account != null && !"".equals(account)) {
            saveLoginAccount(context, account);
        }

        return account;
    }

    /**
     * Null or empty input returns null without calling AesCipher.
     */
    private static String encryptAccount(String account) {
        String encryptedAccount = null;

        if (account == null || "".equals(account)) {
            return encryptedAccount;
        }

        encryptedAccount = AesCipher.getInstance().encrypt(account);

        return encryptedAccount;
    }

    //=======================================================================
    //2.保存登录的帐号数据
    //=======================================================================
    public static void saveLoginAccount(Context context, String account) {
        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(account)) {
            return;
        }

        try {
            String encryptedAccount = encryptAccount(account);
            // The external save is attempted even when the app-file save returns false.
            if (saveToAppFile(context, encryptedAccount)) {
                Logger.info("login account is saved in the app file");
            }
            if (saveToSdcard(context, encryptedAccount)) {
                Logger.info("login account is saved in the built-in sdcard file");
            }
        } catch (Exception ex) {

        }
    }

    //=======================================================================
    //3.缓存文件1: app私有文件
    //=======================================================================
    private static String loadFromAppFile(Context context) {
        String account = "";

        String encryptedAccount = FileStorage
                .readFile(context, StoragePaths.getLastAccountFileName());

        // An absent or empty file gives null, which loadLoginAccount treats the same as empty.
        account = decryptAccount(encryptedAccount);

        return account;
    }

    private static String decryptAccount(String encryptedAccount) {
        String account = null;

        if (encryptedAccount == null || "".equals(encryptedAccount)) {
            return account;
        }

        account = AesCipher.getInstance().decrypt(encryptedAccount);

        return account;
    }

    private static boolean saveToAppFile(Context context, String encryptedAccount) {
        return FileStorage
                .writeFile(context, StoragePaths.getLastAccountFileName(), encryptedAccount);
    }

    //=======================================================================
    //4.缓存文件2: sdcard上的加密文件
    //=======================================================================
    private static String loadFromSdcard(Context context) {
        String account = null;

        if (!NetworkChecker.canAccessStorage(context)) return account;

        try {
            String encryptedAccount =
                    FileUtils.readTextFile(context, StoragePaths.getLastAccountFilePath(context));
            // Raw text is returned unchanged only when it is null or empty. Non-empty text is
            // replaced by its decryption.
            account = encryptedAccount;
            if (encryptedAccount != null && !"".equals(encryptedAccount)) {
                account = decryptAccount(encryptedAccount);
            }
        } catch (Exception ex) {
        }

        return account;
    }

    private static boolean saveToSdcard(Context context, String encryptedAccount) {
        boolean success = false;

        if (!NetworkChecker.canAccessStorage(context)) return success;

        // The already-encrypted string is written as plain UTF-8 text, so the external file holds
        // the same ciphertext as the app file.
        success = FileUtils
                .writeTextFile(context, encryptedAccount, StoragePaths.getLastAccountFilePath(context));

        return success;
    }

}
