/*
 * Responds to the purchase activity's progress dialog being cancelled by marking the activity
 * cancelled, which the setup and query listeners check, and reports a cancel through quitOnCancel
 * unless onDestroy caused it.
 */
package com.evrania.sdk.google.iab;

import android.content.DialogInterface;

import com.evrania.sdk.google.iab.util.DebugLog;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	final GoogleIabAct act;
	
	CancelDialogListener(GoogleIabAct act) {
		this.act = act;
	}
	
	@Override
	 public void onCancel(DialogInterface dialog) {
		act.cancelled = true;
		
		if (!act.destroyed) {
			DebugLog.logError("---user call OnCancelListener()---");
			act.quitOnCancel();
		}
		else {
			DebugLog.logError("---onDestroy call OnCancelListener()---");
		}
		 
	}
}
