/*
 * Deletes one app request through a Graph API DELETE on a background thread and reports the
 * outcome through an FbICallback. deleteGameRequests validates the access token, delete builds the
 * URL and retries once on an empty reply, handleResult records the raw reply and success flag in
 * the shared deleteResult, and the handler delivers onSuccess or onError.
 */
package com.evrania.sdk.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.utils.FbLogger;
import com.evrania.sdk.facebook.utils.FbNetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FbDeleteGameRequestHelper {
	
	private static final String DELETE_MY_REQUEST_URL = "https://graph.facebook.com/";
	
	private static final int CB_SUCCEEDED = 3001;
	private static final int CB_FAILED = 3002;
	
	private Context mContext = null;
	private FbICallback<FbDeleteGameRequestResult> callback = null;
	
	/**
	 * One instance is reused for every call, so its flag and raw text reflect the latest finished
	 * delete.
	 */
	FbDeleteGameRequestResult deleteResult = new FbDeleteGameRequestResult();
	
	public FbDeleteGameRequestHelper(Context context, FbICallback<FbDeleteGameRequestResult> callback) {
		super();
		this.mContext = context;
		this.callback = callback;
		FacebookSdk.sdkInitialize(mContext);
	}

	/**
	 * Created as a field with no looper argument, so it binds to the thread that constructs the
	 * helper and callbacks run there.
	 */
	private final Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CB_SUCCEEDED:
				doSucceededCallback();
				
				break;
			case CB_FAILED:
				doFailedCallback();
				
				break;

			}
			super.handleMessage(msg);
		}
		
	};
	
	public void deleteGameRequests(final String requestId,final String uid){
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken == null || accessToken.isExpired()){
			FbLogger.e("TRY TO GET FRIENDS WITHOUT A VALID ACCESSTOKEN");
			// An invalid token is reported at once on the calling thread, without posting through
			// the handler.
			callback.onError(new FbError(-1, "INVALID FB ACCESS TOKEN"));
			return ;
		}
		delete(requestId, uid);
	}
	
	private void doSucceededCallback(){
		FbLogger.e("THREAD["+Thread.currentThread().getId()+"] Return Requests List");
		if(callback != null){
			callback.onSuccess(deleteResult);
		}
	}
	private void doFailedCallback(){
		FbLogger.e("Failed");
		if(callback != null){
			callback.onError(new FbError(-1, "DELETE FAILED"));
		}
	}
	
	/**
	 * Success requires a JSON object whose "success" is true; false, a missing key or unparsable
	 * text all post CB_FAILED, and an empty reply posts it without touching deleteResult.
	 */
	private void handleResult(String rst){
		if(rst == null || "".equals(rst)){
			Message msg = handler.obtainMessage(CB_FAILED);
			msg.sendToTarget();
			return ;
		}
		FbLogger.e("Delete Request Result:"+rst);
		deleteResult.setOriginalJsonResult(rst);
		try {
			JSONObject jsonObj = new JSONObject(rst);
			boolean isSuccess = jsonObj.optBoolean("success",false);
			if(isSuccess){
				deleteResult.setSuccess(true);
				Message msg = handler.obtainMessage(CB_SUCCEEDED);
				msg.sendToTarget();
			}else{
				deleteResult.setSuccess(false);
				Message msg = handler.obtainMessage(CB_FAILED);
				msg.sendToTarget();
			}
		} catch (JSONException e) {
			deleteResult.setSuccess(false);
			Message msg = handler.obtainMessage(CB_FAILED);
			msg.sendToTarget();
			e.printStackTrace();
		}
		
	}
	
	public void delete(final String requestId,final String uid){
		new Thread(){

			@Override
			public void run() {
				AccessToken token = AccessToken.getCurrentAccessToken();
				// Example: requestId "123" and uid "456" append "123_456?access_token=" plus the
				// token to the base address; the token is read without a null check, relying on
				// deleteGameRequests having checked it.
				String url = DELETE_MY_REQUEST_URL + requestId +"_"+uid+ "?access_token=" + token.getToken();
				String rst = FbNetworkHelper.simpleHttpDeleteRequest(url);
				// retry once when the first request returned nothing
				if(rst == null || "".equals(rst)){
					FbLogger.e("Times out On Delete My Game Request,do it again");
					rst = FbNetworkHelper.simpleHttpDeleteRequest(url);
				}
				handleResult(rst);
			}
			
		}.start();
	}
}
