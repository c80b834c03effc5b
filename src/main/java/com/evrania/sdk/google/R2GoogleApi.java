/*
 * Starts Google Plus login by logging the calling thread's id and handing the context and callback
 * to GooglePlusLoginAct.start.
 */
package com.evrania.sdk.google;

import android.content.Context;

import com.evrania.sdk.google.login.GooglePlusLoginAct;
import com.evrania.sdk.google.login.callbacks.GoogleLoginCallback;
import com.evrania.sdk.google.login.utils.GoogleLoginLogger;

public class R2GoogleApi {

	/**
	 * --- description ---
	 * 
	 * user login from google plus
	 * 
	 * ------------------
	 * 
	 * @param context
	 * @param googleLoginCallback
	 */
	public static void doGoogleLogin(Context context, GoogleLoginCallback googleLoginCallback) {
		GoogleLoginLogger.i("doGoogleLogin() called in the thread " + Thread.currentThread().getId());
		// A null context or callback ends the call after a log line, so the caller gets no
		// callback at all.
		if(context == null || googleLoginCallback == null) {
			GoogleLoginLogger.i("doGoogleLogin() called with null values");
			return;
		}
		GooglePlusLoginAct.start(context, googleLoginCallback);
	}
}
