/*
 * Reads named values from the application's manifest meta-data bundle, with one public getter per
 * key from MetaDataKeys. readMetaData first tries the value as a string. When that gives nothing,
 * it tries a positive integer and converts it to text. Every failure or empty result comes back as
 * null.
 */
package com.evrania.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evrania.sdk.config.MetaDataKeys;

public class MetaDataReader {

    public static String getChannelId(Context context) {
        return readMetaData(context, MetaDataKeys.CHANNEL_ID_KEY);
    }

    private static String readMetaData(Context context, String key) {
        if (context == null) return null;
        if (key == null || "".equals(key)) return null;

        String value = null;
        Bundle metaData = null;
        try {

            PackageManager pm = context.getPackageManager();
            if (pm == null) return null;

            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo == null) return null;

            metaData = appInfo.metaData;
            if (metaData == null) return null;

            // getString returns null when the entry is stored as a number, which triggers the
            // integer fallback below.
            value = metaData.getString(key);

        } catch (Exception ex) {
            value = null;
        }

        if (value == null || "".equals(value)) {
            try {
                // If the lookup failed before metaData was assigned, this call throws and the
                // catch leaves null. Only positive numbers count: 12345 becomes "12345", but 0 or
                // a missing key stays null.
                int intValue = metaData.getInt(key);
                if (intValue > 0) {
                    Logger.info(key + " is considered as an integer");
                    value = intValue + "";
                }
            } catch (Exception ex) {
                value = null;
            }
        }

        // Empty strings are normalised to null, so callers need to test for one case only.
        if (value == null || "".equals(value)) {
            value = null;
        }

        return value;
    }

    public static String getGameId(Context context) {
        return readMetaData(context, MetaDataKeys.GAME_ID_KEY);
    }

    public static String getGooglePublicKey(Context context) {
        return readMetaData(context, MetaDataKeys.IAB_PUBLIC_KEY_KEY);
    }

    public static String getPlatform(Context context) {
        return readMetaData(context, MetaDataKeys.OP_PLATFORM_KEY);
    }

    public static String getUserTermsUrl(Context context) {
        return readMetaData(context, MetaDataKeys.USER_TERMS_URL_KEY);
    }

}
