/*
 * Runs one Google Play purchase as a short-lived activity. launch or launchWithAdjust stores the
 * result callback in a static field and starts the activity with the purchase extras; onCreate
 * validates them, prepares a PayResult and starts IabHelper setup. The listeners in this package
 * then drive the flow through the package-private fields: SetupResultListener queries the
 * inventory, QueryResultListener either consumes an owned copy of the product or opens the
 * purchase UI, and onActivityResult hands the result to IabHelper, which reaches
 * PurchaseResultListener. quitOnSuccess, quitOnError and quitOnCancel report to the stored
 * callback and finish the activity.
 */
package com.evrania.sdk.google.iab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrania.sdk.google.iab.billing.ConsumeFinishedListener;
import com.evrania.sdk.google.iab.billing.IabHelper;
import com.evrania.sdk.google.iab.billing.InventoryListener;
import com.evrania.sdk.google.iab.billing.PurchaseFinishedListener;
import com.evrania.sdk.google.iab.util.DebugConfig;
import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.AdjustData;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.google.iab.entity.PayResult;

public class GoogleIabAct extends Activity {
	
	/**
	 * Request code handed to launchPurchaseFlow in QueryResultListener for the purchase UI.
	 */
	public static final int REQUEST_CODE_IAB = 10001;
	/**
	 * Key of the nested bundle that carries the public key, product id and payload; the other keys
	 * below are plain intent extras.
	 */
	private static final String PAY_DATA_KEY = "google_pay_data";
	private static final String PUBLIC_KEY_KEY = "google_base64_encoded_public_key";
	private static final String PRODUCT_ID_KEY = "google_product_id";
	private static final String PAYLOAD_KEY = "google_payload";
	private static final String GAME_ID_KEY = "game_id";
	private static final String SERVER_KEY = "server";
	private static final String USER_ID_KEY = "user_id";
	private static final String ROLE_ID_KEY = "role_id";
	private static final String LANG_ID_KEY = "lang_id";
	private static final String MOBILE_TRANS_ID_KEY="mobile_trans_id";
	
	/**
	 * Static because launch runs before the activity instance exists; each launch overwrites it,
	 * so every report goes to the most recently stored callback.
	 */
	private static GoogleIabCallback<GoogleIabResult> callback = null;
	/**
	 * Created in startSetup and set to null by disposeHelper; onActivityResult treats null as a
	 * cancelled flow.
	 */
	IabHelper iabHelper = null;
	
	String payload = "";
	private String publicKey = "";
	String productId = "";
	volatile boolean purchasing = false;
	
	private String gameId = "";
	private String server = "";
	private String userId = "";
	private String roleId = "";
	private String langId = "";
	private String mobileTransId="";
	
	private Intent intent = null;
	private Bundle extrasBundle = null;
	
	/**
	 * Both are created in onCreate only after the public key and product id pass validation;
	 * handlePayResult fills payData and saves it through payResultStore.
	 */
	PayResultDb payResultStore = null;
	PayResult payData = null;
	
	GoogleIabResult iabResult = null;
	
	/**
	 * cancelled is reset by startSetup and showProgress and set by CancelDialogListener, and the
	 * setup and query listeners check it to stop the flow; destroyed is set only in onDestroy.
	 */
	volatile boolean destroyed = false;
	volatile boolean cancelled = false;
	 
	private ProgressDialog progressDialog = null;
	
	/**
	 * One listener of each kind per activity, each holding this activity so it can read and change
	 * the fields above.
	 */
	InventoryListener queryListener = new QueryResultListener(this);
	PurchaseFinishedListener purchaseListener = new PurchaseResultListener(this);
	ConsumeFinishedListener consumeListener = new ConsumeListener(this);
	
	
	/**
	 * Cancels any earlier dialog before replacing it and only then clears cancelled, so the new
	 * flow starts uncancelled.
	 */
	private void showProgress() {		
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		
		progressDialog = new ProgressDialog(this);
		this.cancelled = false;
		progressDialog.setOnCancelListener(new CancelDialogListener(this));
		
		progressDialog.show();
	}
	
	public static void launch(Context context,
							  String publicKey,
							  String productId,
							  String payload,
							  String server,
							  String gameId,
							  String userId,
							  String roleId,
							  String langId,
							  String mobileTransId,
			                  GoogleIabCallback<GoogleIabResult> resultCallback) {
		GoogleIabAct.callback = resultCallback;

		Bundle bundle = new Bundle();
		bundle.putString(PUBLIC_KEY_KEY, publicKey);
		bundle.putString(PRODUCT_ID_KEY, productId);
		bundle.putString(PAYLOAD_KEY, payload);
		
		Intent intent = new Intent(context, GoogleIabAct.class);
		intent.putExtra(PAY_DATA_KEY, bundle);
		
		intent.putExtra(SERVER_KEY, server);
		intent.putExtra(GAME_ID_KEY, gameId);
		intent.putExtra(USER_ID_KEY, userId);
		intent.putExtra(ROLE_ID_KEY, roleId);
		intent.putExtra(LANG_ID_KEY, langId);
		intent.putExtra(MOBILE_TRANS_ID_KEY, mobileTransId);
		
		// Needed because context may be an application or service context, which cannot start an
		// activity outside a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}
	
	public static void launchWithAdjust(Context context,
			                            String publicKey,
			                            String productId,
			                            String payload,
			                            String server,
			                            String gameId,
			                            String userId,
			                            String roleId,
			                            String langId,
			                            String mobileTransId,
			                            String token,
			                            double amount,
			                            GoogleIabCallback<GoogleIabResult> callback) {
		// Tracking data is saved only for a non-empty token; with a null or empty token this
		// behaves exactly like launch. Failures while saving are logged and the purchase still
		// starts.
		if (token != null && !"".equals(token)) {
			try {
				AdjustData adjustData = new AdjustData();
				adjustData.setProductId(productId);
				adjustData.setToken(token);
				adjustData.setAmount(amount);
				
				if (context != null && !adjustData.isInvalid()) {
					AdjustDbHelper helper = new AdjustDbHelper(context);
					helper.insertRecord(adjustData);
				}
			} catch (Exception e) {
				DebugLog.logInfo("exception when saving the adjust data");
			}
		}
		
		launch(context, publicKey, productId, payload, server, gameId, userId, roleId, langId, mobileTransId, callback);
	}
	
	/**
	 * Unlike quitOnSuccess, this disposes the helper before reporting.
	 */
	final void quitOnError(final GoogleIabError error) {
		disposeHelper();
		
		DebugLog.logError("quitOnError() called in thread " + Thread.currentThread().getId());
		if (callback != null) {
			callback.onError(error);
		}
		
		this.finish();
	}
	
	final void quitOnSuccess(final GoogleIabResult result) {
		DebugLog.logError("quitOnSuccess() called in thread " + Thread.currentThread().getId());
		if (callback != null) {
			callback.onSuccess(result);
		}
		
		this.finish();
	}
	
	/**
	 * dismiss, unlike cancel, does not fire CancelDialogListener, so hiding the dialog before the
	 * purchase UI is not treated as a user cancel.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Copies order id, sku, original JSON and signature onto payData, whose ids were filled in
	 * onCreate, saves it, and sends it on a PayResultSendThread. A failed save is only printed, so
	 * sending still starts.
	 */
	final void handlePayResult(GoogleIabResult result) {
		payData.setOrderId(result.getOrderId());
		payData.setProductId(result.getSku());
		payData.setOriginalJson(result.getOriginalJson());
		payData.setSignature(result.getSignature());
		
		DebugLog.logError("start to send the pay result to the sdk server");
		
		if (payResultStore != null) {
			DebugLog.logError("pay result is saved to db");
			try {
				payResultStore.insertResult(payData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		new PayResultSendThread(this).start();
	}
	
	/**
	 * Setting the field to null makes repeated calls do nothing.
	 */
	final void disposeHelper() {
		if (this.iabHelper != null) {
			this.iabHelper.dispose();
			this.iabHelper = null;
		}
	}
	
	private void startSetup() {
		cancelled = false;
		showProgress();
		
		iabHelper = new IabHelper(this, publicKey);
		iabHelper.enableDebugLogging(DebugConfig.getInstance().isDebugOn());
		
		DebugLog.logError("---google iab starts to set up---");
		
		// An exception while starting setup is reported as error -1 and ends the activity.
		try {
			iabHelper.startSetup(new SetupResultListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			quitOnError(new GoogleIabError(-1, "exception when setup"));
		}
	}
	
	final void quitOnCancel() {
		disposeHelper();
		DebugLog.logError("quitOnCancel() called in thread " + Thread.currentThread().getId());

		
		if (callback != null) {
			callback.onCancel();
		}
		
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.logError("GoogleIabAct onActivityResult() called with (requestCode=" + requestCode + ",resultCode=" + resultCode + ")");
		
		// Results reach IabHelper only while it exists; once it has been disposed the flow is
		// reported as cancelled. An exception from handleActivityResult finishes the activity
		// directly.
		if (iabHelper == null) {
			quitOnCancel();
		}else {
			try {
				if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
					DebugLog.logError("IabHelper does not process onActivityResult ");
				} else {
					DebugLog.logError("IabHelper has processed onActivityResult");
				}
			} catch (Exception e) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intent = getIntent();
		// With no intent the activity finishes without reporting anything.
		if (this.intent == null) {
			finish();
		}
		else {
			extrasBundle = intent.getBundleExtra(PAY_DATA_KEY);
			if (extrasBundle != null) {
				publicKey = extrasBundle.getString(PUBLIC_KEY_KEY);
				productId = extrasBundle.getString(PRODUCT_ID_KEY);
				payload = extrasBundle.getString(PAYLOAD_KEY);
			}
			
			// The fields start as "", so a missing nested bundle fails this check too and is
			// reported as error -2; the payload is not checked.
			if (publicKey == null || "".equals(publicKey) || productId == null || "".equals(productId)) {
				quitOnError(new GoogleIabError(-2, "NO IAB PAY DATA"));
			}
			else {
				payResultStore = new PayResultDb(getApplicationContext());
				iabResult = new GoogleIabResult();
				payData = new PayResult();
				
				// These ids travel as top-level extras and are copied onto payData for the later
				// pay result report.
				server = intent.getStringExtra(SERVER_KEY);
				gameId = intent.getStringExtra(GAME_ID_KEY);
				userId = intent.getStringExtra(USER_ID_KEY);
				roleId = intent.getStringExtra(ROLE_ID_KEY);
				langId = intent.getStringExtra(LANG_ID_KEY);
				mobileTransId=intent.getStringExtra(MOBILE_TRANS_ID_KEY);
				
				payData.setPublicKey(publicKey);
				payData.setGameId(gameId);
				payData.setServerId(server);
				payData.setRoleId(roleId);
				payData.setUserId(userId);
				payData.setLangId(langId);
				payData.setTransId(mobileTransId);
				
				startSetup();
			}
		}
	}

	@Override
	protected void onDestroy() {
		DebugLog.logError(getClass().getSimpleName() + "-onDestroy() called");
		// Flag is set before cancel() so CancelDialogListener does not call quitOnCancel during
		// teardown.
		if (progressDialog != null) {
			destroyed = true;
			progressDialog.cancel();
			progressDialog = null;
		}
		
		super.onDestroy();
	}

	/**
	 * This and the following lifecycle overrides only log before deferring to Activity.
	 */
	@Override
	public void onPause() {
		DebugLog.logError(getClass().getSimpleName() + "-onPause() called");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		DebugLog.logError(getClass().getSimpleName() + "-onRestart() called");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		DebugLog.logError(getClass().getSimpleName() + "-onResume() called");
		super.onResume();
	}

	@Override
	protected void onStart() {
		DebugLog.logError(getClass().getSimpleName() + "-onStart() called");
		super.onStart();
	}

	@Override
	public void onStop() {
		DebugLog.logError(getClass().getSimpleName() + "-onStop() called");
		super.onStop();
	}
}
