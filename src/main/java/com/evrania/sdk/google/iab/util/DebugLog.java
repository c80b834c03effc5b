/*
 * Thin wrapper over android.util.Log: each one-argument method forwards to its two-argument form
 * with the fixed r2_sdk_google tag, and each two-argument form writes only when
 * DebugConfig.getInstance().isDebugOn() is true, so with debugging off every call does nothing.
 */
package com.evrania.sdk.google.iab.util;

import android.util.Log;

public class DebugLog
{
	private static final String TAG = "r2_sdk_google";
	
	public static void logError(String string) 
	{
		logError(TAG, string);
	}

	public static void logError(String tag, String string) 
	{
		// The flag is read on every call, so a change to it takes effect at the next log line.
		if(DebugConfig.getInstance().isDebugOn())
		{
			Log.e(tag, string);
		}
	}

	public static void logVerbose(String string) 
	{
		logVerbose(TAG, string);
	}

	public static void logVerbose(String tag, String string) 
	{
		if(DebugConfig.getInstance().isDebugOn())
		{
			Log.v(tag, string);
		}
	}

	public static void logDebug(String string) 
	{
		logDebug(TAG, string);
	}

	public static void logDebug(String tag, String string) 
	{
		if(DebugConfig.getInstance().isDebugOn())
		{
			Log.d(tag, string);
		}
	}

	public static void logInfo(String string) 
	{
		logInfo(TAG, string);
	}

	public static void logInfo(String tag, String string) 
	{
		if(DebugConfig.getInstance().isDebugOn())
		{
			Log.i(tag, string);
		}
	}

	public static void logWarn(String string) 
	{
		logWarn(TAG, string);
	}

	public static void logWarn(String tag, String string) 
	{
		if(DebugConfig.getInstance().isDebugOn())
		{
			Log.w(tag, string);
		}
	}
}
