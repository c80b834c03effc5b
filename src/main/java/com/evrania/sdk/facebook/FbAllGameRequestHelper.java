/*
 * Fetches the current user's app requests from the Graph API on a background thread and reports
 * them through an FbICallback on the handler's thread. getAllGameRequests checks the access token,
 * getData runs the HTTP GET with one retry, handleResult parses the reply into the shared requests
 * list and posts a message, and the handler calls onSuccess or onError.
 */
package com.evrania.sdk.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbGameRequest;
import com.evrania.sdk.facebook.utils.FbLogger;
import com.evrania.sdk.facebook.utils.FbNetworkHelper;

import java.util.ArrayList;

public class FbAllGameRequestHelper {
	
	private static final String GET_ALL_REQUESTS_URL = "https://graph.facebook.com/me/apprequests";
	
	private static final int CB_SUCCEEDED = 2001;
	private static final int CB_FAILED = 2002;
	
	private Context mContext = null;
	private FbICallback<ArrayList<FbGameRequest>> callback = null;
	
	/**
	 * Replaced by each successful fetch; onSuccess receives the list current when the message is
	 * handled.
	 */
	private ArrayList<FbGameRequest> requests = new ArrayList<FbGameRequest>();
	
	
	public FbAllGameRequestHelper(Context context, FbICallback<ArrayList<FbGameRequest>> callback) {
		super();
		this.mContext = context;
		this.callback = callback;
		FacebookSdk.sdkInitialize(mContext);
		// Handler() with no looper binds to the constructing thread, so the helper must be built
		// on a thread with a Looper, and callbacks then run there.
		handler = new Handler(){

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
	}

	private Handler handler = null;
	private void doSucceededCallback(){
		FbLogger.e("THREAD["+Thread.currentThread().getId()+"] Return Requests List");
		if(callback != null){
			callback.onSuccess(requests);
		}
	}
	private void doFailedCallback(){
		FbLogger.e("Failed");
		if(callback != null){
			callback.onError(new FbError(-1, "GETTING DATA FAILED"));
		}
	}
	/**
	 * Runs on the worker thread; the message hop moves the callback onto the handler's thread. An
	 * empty reply after the retry is reported as failure, and any non-empty text counts as success
	 * whatever getGameRequests extracts from it.
	 */
	private void handleResult(String rst){
		if(rst == null || "".equals(rst)){
			FbLogger.e("NO DATA RETURNED WHEN GETTING ALL GAME REQUESTS");
			Message msg = handler.obtainMessage(CB_FAILED);
			msg.sendToTarget();
			return ;
		}
		FbLogger.e("game requests="+rst);
		requests = FbGameRequest.getGameRequests(rst);
		Message msg = handler.obtainMessage(CB_SUCCEEDED);
		msg.sendToTarget();
	}
	
	
	public void getData(){
		new Thread(){
			
			@Override
			public void run() {
				AccessToken token = AccessToken.getCurrentAccessToken();
				// The token is read again without a null check, so getData relies on the caller
				// having checked it as getAllGameRequests does.
				String url = GET_ALL_REQUESTS_URL + "?access_token=" + token.getToken();
				String rst = FbNetworkHelper.simpleHttpGetRequest(url);
				// retry once when the first request returned nothing
				if(rst == null || "".equals(rst)){
					FbLogger.e("Times out On Get My Game Requests,do it again");
					rst = FbNetworkHelper.simpleHttpGetRequest(url);
				}
				handleResult(rst);
			}
			
		}.start();
	}
	
	public void getAllGameRequests(){
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken == null || accessToken.isExpired()){
			FbLogger.e("TRY TO GET FRIENDS WITHOUT A VALID ACCESSTOKEN");
			// An invalid token is reported at once on the calling thread, not through the handler.
			callback.onError(new FbError(-1, "INVALID FB ACCESS TOKEN"));
			return ;
		}
		getData();
	}
	
}
