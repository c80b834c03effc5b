/*
 * Returns a random UUID as 32 lowercase hexadecimal characters, made by removing the four hyphens
 * from UUID.toString, or "" if generation throws.
 */
package com.evrania.sdk.util;

import java.util.UUID;

public class UuidGenerator
{
    public static String generateUuid()
    {
        String result = "";
        try
        {
            UUID uuid = UUID.randomUUID();
            if(uuid != null)
            {
                result = uuid.toString().replace("-", "");
            }
        }
        catch(Exception e)
        {
            result = "";
            e.printStackTrace();
        }
        
        return result;
    }
}
