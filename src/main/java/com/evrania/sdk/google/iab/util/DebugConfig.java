/*
 * Answers whether SDK debugging is on in two independent ways: isDebugOn reads the static
 * R2GoogleIabApi.IS_GOOGLE_IAB_DEBUG_ON flag, while isDebugFileEnabled checks for a marker file on
 * external storage, and neither consults the other. Instances hold no fields and are reached
 * through a lazily created singleton.
 */
package com.evrania.sdk.google.iab.util;

import android.content.Context;
import android.os.Environment;

import com.evrania.sdk.google.iab.R2GoogleIabApi;
import com.evrania.sdk.util.NetworkChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DebugConfig 
{
	private static volatile DebugConfig instance = null;

	private DebugConfig()
	{
	}

	// Debug is on when the external storage holds a marker file whose first line is the expected flag.
	public static boolean isDebugFileEnabled(final Context context)
	{
		boolean flag = false;
		// Without storage permission, or when external storage is not mounted, the file is never
		// opened and the result is false.
		if(NetworkChecker.hasStoragePermission(context))
		{
			BufferedReader bufferedReader = null;
			try {
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
					File f = new File(Environment.getExternalStorageDirectory(), "r2googledebug.txt");
					if (!f.exists()){
						return flag;
					}
					String result = null;
					bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
					result = bufferedReader.readLine();
					// Only the first line counts, and it must match exactly, so trailing spaces or
					// different letter case give false.
					if (result != null && !"".equals(result) && "GOOGLEDEBUGISON".equals(result)){
						flag = true;
					}
					bufferedReader.close();
				}
			}catch (Exception e) {
				e.printStackTrace();
				// On a read error the reader is closed here, since the close at the end of the try
				// block was skipped.
				if (bufferedReader != null){
					try {
						bufferedReader.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}

		return flag;
	}

	public static DebugConfig getInstance()
	{
		if(instance == null)
		{
			synchronized (DebugConfig.class)
			{
				if(instance == null)
				{
					instance = new DebugConfig();
				}
			}
		}

		return instance;
	}

	public boolean isDebugOn()
	{
		return R2GoogleIabApi.IS_GOOGLE_IAB_DEBUG_ON;
	}
}
