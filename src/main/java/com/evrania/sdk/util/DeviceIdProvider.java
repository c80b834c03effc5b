/*
 * Returns the channel ID from MetaDataReader. If that is null or empty, it falls back to
 * PrefsUtils.getInstallReferrer. It returns "" when both are missing or the context is null.
 */
package com.evrania.sdk.util;

import android.content.Context;

public class DeviceIdProvider
{
    public static String getDeviceId(Context context)
    {
        String result = "";
        if(context == null)
        {
            return result;
        }
        
        String id = MetaDataReader.getChannelId(context);
        if(id == null || "".equals(id))
        {
            id = PrefsUtils.getInstallReferrer(context);
        }
        if(id == null || "".equals(id))
        {
            id = "";
        }

        result = id;
        return result;
    }
}
