/*
 * Wraps android.util.Base64 with DEFAULT flags, so encoded text has line breaks every 76
 * characters and a trailing newline. Encoding null or empty input gives "". Decoding null, empty
 * or invalid input gives null.
 */
package com.evrania.sdk.util;

import android.util.Base64;

public class Base64Util
{
    public static String encodeBase64(byte[] data)
    {
        String result = "";
        if(data == null || data.length <= 0)
        {
            return result;
        }
        
        result = Base64.encodeToString(data, Base64.DEFAULT);
        return result;
    }
    
    public static byte[] decodeBase64(String data)
    {
        byte[] result = null;
        if(data == null || data.length() <= 0)
        {
            return result;
        }
        
        try
        {
            result = Base64.decode(data, Base64.DEFAULT);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
