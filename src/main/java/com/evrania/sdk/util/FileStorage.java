/*
 * Reads and writes whole UTF-8 text files in the app's private files directory through
 * Context.openFileOutput and openFileInput. Writes use MODE_PRIVATE, which replaces any existing
 * content. No method throws: failures are printed and returned as false or null. A null context or
 * empty file name returns at once.
 */
package com.evrania.sdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStorage
{
    /**
     * Creates the file, or truncates an existing one, to zero bytes; returns true on success.
     */
    public static boolean createEmptyFile(Context context, String fileName)
    {
        boolean result = false;

        if(context == null || StringUtils.isEmpty(fileName))
        {
            return result;
        }

        FileOutputStream fos = null;
        try
        {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write("".getBytes("utf-8"));
            fos.flush();
            fos.close();
            result = true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            try
            {
                if(fos != null)
                {
                    fos.close();
                }
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Empty content returns false and leaves any old file as it is, so this cannot clear a file;
     * createEmptyFile does that.
     */
    public static boolean writeFile(Context context, String fileName, String fileContent)
    {
        boolean result = false;

        if(context == null || StringUtils.isEmpty(fileName) || StringUtils.isEmpty(fileContent))
        {
            return result;
        }

        FileOutputStream fos = null;
        try
        {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(fileContent.getBytes("utf-8"));
            fos.flush();
            fos.close();
            result = true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // The close inside the try was skipped, so the stream is closed here if it was opened.
            try
            {
                if(fos != null)
                {
                    fos.close();
                }
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks; a 2500-byte file takes reads of 1024,
     * 1024 and 452 bytes before read returns -1. A missing file makes openFileInput throw, which
     * is caught, so missing, empty and unreadable files all give null.
     */
    public static String readFile(Context context, String fileName)
    {
        String result = null;
        
        if(context == null || StringUtils.isEmpty(fileName))
        {
            return result;
        }

        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try
        {
            fis = context.openFileInput(fileName);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int temp = -1;
            final int eof = -1;
            while((temp = fis.read(b)) != eof)
            {
                bos.write(b, 0, temp);
            }
            bos.flush();
            byte[] data = bos.toByteArray();
            if(data != null && data.length > 0)
            {
                result = new String(data, "utf-8");
            }
            
            bos.close();
            fis.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            result = null;

            try
            {
                if(fis != null)
                {
                    fis.close();
                }
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }
            try
            {
                if(bos != null)
                {
                    bos.close();
                }
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }
        }

        return result;
    }
}
