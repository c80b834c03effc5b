/*
 * Keeps the device's activation flag as two encrypted copies: a file in the app's private storage,
 * and a text file on external storage when the storage permission is granted. Reads try the
 * private copy first and the external copy second, and write whatever they find into the other
 * place, so a lost copy is restored. sendActivationFlagAsync starts an ActivationSender thread.
 * That thread reads the flag through getActivationFlag and calls saveActivationFlag once the
 * server accepts the activation.
 */
package com.evrania.sdk.util;

import android.content.Context;

import com.evrania.sdk.config.StoragePaths;
import com.evrania.sdk.crypto.AesCipher;

public class ActivationFlagStore
{
    /**
     * Null or empty input returns null without calling the cipher; decrypt below follows the same
     * rule.
     */
    private static String encrypt(String data)
    {
        String result = null;
        if(data == null || "".equals(data))
        {
            return result;
        }
        
        result = AesCipher.getInstance().encrypt(data);
        return result;
    }

    /**
     * A null context starts nothing; every other call starts a new sender thread.
     */
    public static void sendActivationFlagAsync(Context context)
    {
        if(context == null)
        {
            return;
        }
        
        ActivationSender sender = new ActivationSender(context);
        sender.start();
    }
    
    private static String decrypt(String data)
    {
        String result = null;
        if(data == null || "".equals(data))
        {
            return result;
        }
        
        result = AesCipher.getInstance().decrypt(data);
        return result;
    }

    /**
     * Both saves are tried independently, and failures are only logged, never returned to the
     * caller. saveFlagToSdCard checks the permission again itself.
     */
    static void saveActivationFlag(Context context, String activationFlag)
    {
        Logger.info("saveActivationFlag() called");

        //保存到应用的私有存储空间中
        if(saveFlagToAppFile(context, activationFlag))
        {
            Logger.info("ActivationFlag is saved in the app file");
        }
        
        if(NetworkChecker.hasStoragePermission(context))
        {
            //保存到Android的内置sdcard中
            if(saveFlagToSdCard(context, activationFlag))
            {
                Logger.info("ActivationFlag is saved in the built-in sdcard file");
            }
        }
    }
    
    //先从应用的私有存储空间中读取，读取不到再从Android设备的内置sdcard中读取(默认值为null)
    static String getActivationFlag(Context context)
    {
        // Any exception while reading or copying gives null. Example: the private file is missing
        // and the external file holds the flag, so the external value is returned and written back
        // to the private file.
        Logger.info("getActivationFlag() called");

        String result = null;
        try
        {
            //从应用的私有存储空间中读取
            result = readFlagFromAppFile(context);
            // An empty string counts as not found.
            if(result != null && !"".equals(result))
            {
                Logger.info("find the activation flag in the app file");

                //再保存到sdcard中
                saveFlagToSdCard(context, result);
            }
            else
            {
                Logger.info("cannot find the activation flag in the app file");

                //从Android设备的内置sdcard中读取
                result = readFlagFromSdCard(context);
                if(result != null && !"".equals(result))
                {
                    Logger.info("find the activation flag in the built-in sdcard file");

                    //再保存到应用的私有存储空间中
                    saveFlagToAppFile(context, result);
                }
                else
                {
                    Logger.info("cannot find the activation flag in the built-in sdcard file");
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            result = null;
        }
        
        return result;
    }

    //保存到应用的私有存储空间中
    private static boolean saveFlagToAppFile(Context context, String activationFlag)
    {
        // An empty flag writes nothing and returns false; otherwise the private file is replaced.
        boolean result = false;
        
        if(StringUtils.isNotEmpty(activationFlag))
        {
            Logger.info("save the activation flag in the app file");
            result = FileStorage.writeFile(context, StoragePaths.getActivationFlagFileName(), encrypt(activationFlag));
        }
        return result;
    }
    
    //从应用的私有存储空间中读取
    private static String readFlagFromAppFile(Context context)
    {
        // A missing or empty file makes readFile return null, and decrypt passes that null on.
        return decrypt(FileStorage.readFile(context, StoragePaths.getActivationFlagFileName()));
    }
    
    //保存到Android的内置sdcard中
    private static boolean saveFlagToSdCard(Context context, final String activationFlag)
    {
        // Without the permission it only logs and returns false; an exception while writing also
        // gives false.
        boolean result = false;
        if(NetworkChecker.hasStoragePermission(context))
        {
            if(StringUtils.isNotEmpty(activationFlag))
            {
                try
                {
                    Logger.info("save the activation flag in the built-in sdcard file");
                    result = FileUtils.writeTextFile(context, encrypt(activationFlag), StoragePaths.getActivationFlagFilePath(context));
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                    result = false;
                }
            }
        }
        else
        {
            Logger.error("no permission for accessing the external storage");
        }
        return result;
    }
    
    //从Android设备的内置sdcard中读取
    private static String readFlagFromSdCard(Context context)
    {
        // Returns null without permission and "" after an exception; getActivationFlag treats both
        // as not found.
        String result = null;
        if(NetworkChecker.hasStoragePermission(context))
        {
            try
            {
                result = FileUtils.readTextFile(context, StoragePaths.getActivationFlagFilePath(context));
                if(result != null && !"".equals(result))
                {
                    result = decrypt(result);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                result = "";
            }
        }
        else
        {
            Logger.error("no permission for accessing the external storage");
        }
        return result;
    }
}
