/*
 * Asks the server to send a password-recovery email for the owner fragment's registeredEmail, and
 * reports the outcome on screen. doInBackground runs a FindPwdByEmailRequest, and its String reply
 * reaches onResult, which hands it to handleResult. The owner fragment's progress display is
 * stopped in handleResult and again in onUiFinished. The owner's ownerActivity and mContext must
 * be set before this task runs.
 */
package com.evrania.sdk.r2login;

import android.app.Activity;

import com.evrania.sdk.util.BackgroundTask;
import com.evrania.sdk.util.Logger;
import com.evrania.sdk.r2login.dialogs.MessageDialog;

import org.json.JSONObject;

class ForgetPasswordTask extends BackgroundTask {
	final R2ForgetPasswordFrag owner;
	
	ForgetPasswordTask(R2ForgetPasswordFrag owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Activity getActivity() {
		return owner.ownerActivity;
	}

	@Override
	protected void onResult(Object result) {
		handleResult((String) result);
	}
	
	protected void handleResult(String result){
		owner.stopProgress();
		// A null or empty reply counts as a network failure. A JSON reply with state true opens
		// the sent-hint dialog, a missing or false state shows the unknown-error toast, and a
		// reply that cannot be parsed also shows the unknown-error toast.
		if((result != null) && !"".equals(result)){
			Logger.info("result -> " + result);
			try {
				JSONObject rjson = new JSONObject(result);
				if (rjson != null) {
					boolean reqresult =  rjson.optBoolean("state", false);
					if(reqresult){
						String sentHint = R2LoginStringFactory.getEmailSentHint(owner.mContext);
		    	    	new MessageDialog(owner.ownerActivity, new String[]{sentHint}).show();
					}else{
						owner.ownerActivity.showToastMessage(R2LoginStringFactory.getUnknownError(owner.mContext));
					}
				}
			} catch (Exception ex) {
				Logger.error("exception when parsing data");
				owner.ownerActivity.showToastMessage(R2LoginStringFactory.getUnknownError(owner.mContext));
			}
		} else {
			owner.ownerActivity.showToastMessage(R2LoginStringFactory.getNetworkError(owner.mContext));
		}
	}

	@Override
	protected void onUiFinished() {
		owner.stopProgress();
	}

	@Override
	protected Object doInBackground() {
		return doRequest();
	}
	
	protected String doRequest(){
		FindPwdByEmailRequest request = new FindPwdByEmailRequest(owner.registeredEmail);
	    return request.exec();
	}
}
