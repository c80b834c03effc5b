/*
 * Signs the user in with Google Play Services through the Plus API and reports the outcome to a
 * static callback, then finishes itself. start() stores the callback and launches the activity.
 * onCreate checks that Play Services is available, shows a cancellable progress dialog and builds
 * the client, and onStart connects it. The connection either succeeds in onConnected, which reads
 * the current person, or fails in onConnectionFailed, which launches Google's resolution screen
 * (answered in onActivityResult) or shows an error dialog. The isCancelled flag, set when the
 * progress dialog is cancelled, makes every later path stop without reporting.
 */
package com.evrania.sdk.google.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.evrania.sdk.google.login.callbacks.GoogleLoginCallback;
import com.evrania.sdk.google.login.entity.GoogleLoginError;
import com.evrania.sdk.google.login.entity.GoogleLoginResult;
import com.evrania.sdk.google.login.utils.GoogleLoginLogger;

import java.util.Set;

public class GooglePlusLoginAct extends Activity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		GoogleApiClient.ServerAuthCodeCallbacks {
	/**
	 * Extra key under which start() attaches the optional caller Bundle to the launch intent.
	 */
	private static final String GOOGLE_PLAY_LOGIN_DATA = "google_play_login_data";
	/**
	 * Request code to use when launching the resolution activity
	 */
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	/**
	 * Static so start() can hand the callback to the instance the system creates; a second start()
	 * before the first finishes replaces it for both.
	 */
	private static GoogleLoginCallback loginCallback = null;
	private GoogleApiClient mGoogleApiClient = null;
	boolean mIntentInProgress = false;
	/**
	 * True while a resolution screen or error dialog is pending; onStart skips connect() while it
	 * is set, and onActivityResult and onDialogDismissed clear it.
	 */
	private boolean mResolvingError = false;
	boolean isGooglePlayServicesAvailable = false;
	private Dialog errorDialog = null;
	/**
	 * Kept in a field because the error is reported later, from the dialog's dismiss listener,
	 * when the original ConnectionResult is out of scope.
	 */
	private int googleErrorCode;
	private ProgressDialog dialog = null;
	/**
	 * Set by the progress dialog's cancel listener, whether the user or onDestroy cancelled it;
	 * onConnected, onConnectionFailed, onActivityResult, onConnectionSuspended and the quitOn*
	 * methods then do nothing, so no outcome follows a cancel.
	 */
	private boolean isCancelled = false;
	
	/** This "cancelledByProgram" is only used avoiding progressDialog's cancel when called {@link GooglePlusLoginAct#onDestroy()} */
	private boolean cancelledByProgram = false;
	
	
	
	
	GoogleLoginResult loginResult;
	String personDisplayName = "";
	String personGoogleUid = "";

	/**
	 * to start a activity, need to pass login data to it
	 * 
	 * @param context
	 *            the context of caller,can be Activity or Service,or another
	 *            context
	 * @param loginCallback
	 *            callback
	 */
	public static void start(Context context, GoogleLoginCallback loginCallback) {
		// Delegates with a null Bundle, so no extra is attached.
		start(context, null, loginCallback);
	}

	/**
	 * start activity with data
	 * 
	 * @param context
	 * @param data
	 * @param loginCallback
	 */
	public static void start(Context context, Bundle data,
			GoogleLoginCallback loginCallback) {
		// With either argument null nothing is launched and no callback fires, so the caller hears
		// nothing back.
		if (context == null || loginCallback == null) {
			GoogleLoginLogger
					.e("GooglePlayLoginAct Start() called with null arguments");
			return;
		}
		// Stored before startActivity so the instance the system creates can already reach it in
		// onCreate.
		GooglePlusLoginAct.loginCallback = loginCallback;
		Intent it = new Intent(context, GooglePlusLoginAct.class);
		if (data != null) {
			it.putExtra(GOOGLE_PLAY_LOGIN_DATA, data);
		}
		// Needed because the context may be a Service or application context, and Android requires
		// a new task when starting an activity from outside an Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleLoginLogger.e(this.getClass().getSimpleName()+"-onCreate() called");
		/*
		 * detect Google play service first
		 */
		if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS){
			GoogleLoginLogger.e("Google Play Services is available");
			// Google play service is available,go on to build GoogleApiClient
			isGooglePlayServicesAvailable = true;
		}
		
		// On this path no progress dialog exists and mGoogleApiClient stays null, so onStart skips
		// connecting and quitOnError reports and finishes at once.
		if(!isGooglePlayServicesAvailable){
			/*
			 * no available Google play service,quit immediately
			 */
			quitOnError(GoogleLoginError.TYPE.GOOGLE_SERIVCES_UNAVAILABLE.create());
		}else{
			/*
			 * show system default progress dialog
			 */
			showSystemDefaultProgressDialog();
			/*
			 * if available, go on building GoogleApiClient
			 */
			buildGoogleApiClient();
		}
		
	}

	@SuppressWarnings("deprecation")
	private void buildGoogleApiClient() {
		// Registers this activity for connection results; connecting is left to onStart so it
		// follows the activity's visible lifecycle.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
		builder.addConnectionCallbacks(this);
		builder.addOnConnectionFailedListener(this);
		builder.addApi(Plus.API);
		builder.addScope(Plus.SCOPE_PLUS_LOGIN);
		mGoogleApiClient = builder.build();
		
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleLoginLogger.e(this.getClass().getSimpleName()+"-onStart() called,start to connect GoogleApiClient");
		if (!mResolvingError) {
			if(mGoogleApiClient!= null){
				mGoogleApiClient.connect();
			}
		}
	}

	/* Shows Google's error dialog; dismissing it quits with the error */
	private void showErrorDialog(int errorCode) {
		// Stored first so both the null-dialog path and the dismiss listener report the same code.
		googleErrorCode = errorCode;
		
		errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, REQUEST_RESOLVE_ERROR);
		// No dialog for this code: quit with the error at once
		if (errorDialog == null) {
			onDialogDismissed();
			return;
		}
		errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDialogDismissed();
			}
		});
		errorDialog.show();

	}

	/**
	 * Reached when the error dialog closes or when no dialog exists for the code; quitOnError
	 * still does nothing if the user had already cancelled.
	 */
	public void onDialogDismissed() {
		mResolvingError = false;
		quitOnError(new GoogleLoginError(googleErrorCode, "OCCURED ERROR CANNOT BE RESOLVED BY GOOGLE SERVICE"));
	}

	private void showSystemDefaultProgressDialog() {
		if(dialog != null){
			dialog = null;
		}
		dialog = new ProgressDialog(this);
		// Both flags are reset for the new dialog so a previous cancel does not block this
		// attempt.
		isCancelled = false;
		cancelledByProgram = false;
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Set before branching so a cancel from onDestroy also marks the activity
				// cancelled and late Google callbacks are ignored.
				GooglePlusLoginAct.this.isCancelled = true;
				if(!cancelledByProgram){
					GoogleLoginLogger.e("---user call OnCancelListener()---");
					// quitOnUserCancel is used instead of quitOnCancel because the flag was just
					// set and quitOnCancel would return without reporting.
					quitOnUserCancel();
				}else{
					GoogleLoginLogger.e("---onDestroy call OnCancelListener()---");
				}
				
			}
		});
		// Back key cancels the login, but a touch outside the dialog does not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	private void dismissSystemDefaultProgressDialog(){
		if(dialog != null){
			dialog.dismiss();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		GoogleLoginLogger.e("onConnectionFailed() called");
		if (!isCancelled && result != null) {
			GoogleLoginLogger.e("ConnectionFailed = [errorCode:"+result.getErrorCode()+",canBeResolved:"+result.hasResolution()+"]");
			if (!mResolvingError) {
				// No resolution: the user sees Google's localized error dialog, and closing it
				// ends the login with that error code.
				if (!result.hasResolution()) {
					// show the localized error dialog.
					GoogleLoginLogger.e("CANNOT USE GOOGLE PLAY SERVICE");
					showErrorDialog(result.getErrorCode());
					mResolvingError = true;
				} else {
					// With a resolution, Google's screen (for example an account picker) is opened
					// for a result that comes back to onActivityResult with REQUEST_RESOLVE_ERROR.
					try {
						mResolvingError = true;
						GoogleLoginLogger.i("connectionResult.startResolutionForResult() called");
						result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
					} catch (Exception e) {
						e.printStackTrace();
						// In this instance, there was an exception in the call. So, we re-attempt the connection process
						mResolvingError = false;
						mGoogleApiClient.connect();
					}
				}
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		GoogleLoginLogger.e("GoogleApiClient onConnected() called");
		if(!isCancelled){
			Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			 if (person != null) {
				 personDisplayName = person.getDisplayName(); 
				 personGoogleUid =  person.getId();  
	              
	            loginResult = new GoogleLoginResult();
				loginResult.setGoogleDisplayName(personDisplayName);
				loginResult.setGoogleUid(personGoogleUid);
				
				GoogleLoginLogger.e(loginResult.toString());
				
				// Success needs a non-blank user id; a null or empty display name is accepted. For
				// example an id of "  " ends with error -1.
				if(personGoogleUid == null || "".equals(personGoogleUid.trim())){
					quitOnError(new GoogleLoginError(-1,"NO GOOGLE USER ID INFO RETURN"));
				}else{
					quitOnSuccess(loginResult);
				}
			 }else{
				 quitOnError(new GoogleLoginError(-1,"NO USER INFO RETURN"));
			 }
		}
	}

	@Override
	public void onConnectionSuspended(int error) {
		// A suspended connection is reported as a cancel, not retried.
		if(!isCancelled){
			GoogleLoginLogger.e("GooglePlayLoginAct onConnectionSuspended() called");
			quitOnCancel();
		}
	}

	@Override
	public GoogleApiClient.ServerAuthCodeCallbacks.CheckResult onCheckServerAuthorization(String serverClientId, Set<Scope> scopes) {
		return null;
	}

	@Override
	public boolean onUploadServerAuthCode(String serverClientId, String authCode) {
		return false;
	}

	
	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		if(!isCancelled){
			super.onActivityResult(requestCode, responseCode, intent);
			 GoogleLoginLogger.e("onActivityResult() called with [requestCode:"+requestCode+",resultCode:"+responseCode+"]");
			 // RESULT_OK from the resolution screen reconnects unless a connection is already
			 // running; any other result, or any other request code, ends as a cancel.
			 if(requestCode == REQUEST_RESOLVE_ERROR){
				 mResolvingError = false;
				 if(responseCode == Activity.RESULT_OK){
					 if(!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()){
						 mGoogleApiClient.connect();
					 }
				 }else{
					 quitOnCancel();
				 }
			 }else{
				 quitOnCancel();
			 }
		}
		
	}

	/**
	 * No dismiss here: this runs from the dialog's own cancel listener, and the dialog is already
	 * going away.
	 */
	private void quitOnUserCancel(){
		if(loginCallback != null){
			loginCallback.onCancel();
		}
		finish();
	}
	
	/**
	 * The quitOn* methods share one order: dismiss the progress dialog, invoke the callback, then
	 * finish; the isCancelled guard stops them from reporting after a cancel.
	 */
	private void quitOnCancel(){
		if(!isCancelled){
			dismissSystemDefaultProgressDialog();
			if(loginCallback != null){
				loginCallback.onCancel();
			}
			finish();
		}
		
	}
	
	private void quitOnError(GoogleLoginError error){
		if(!isCancelled){
			dismissSystemDefaultProgressDialog();
			if(loginCallback != null){
				loginCallback.onError(error);
			}
			finish();
		}
	}
	
	private void quitOnSuccess(GoogleLoginResult result) {
		if(!isCancelled){
			dismissSystemDefaultProgressDialog();
			if(loginCallback != null){
				loginCallback.onSuccess(result);
			}
			finish();
		}
	}
	
	
	@Override
	protected void onRestart() {
		GoogleLoginLogger.e(this.getClass().getSimpleName()+"-onRestart() called");
		super.onRestart();
	}
	
	
	@Override
	protected void onResume() {
		GoogleLoginLogger.e(this.getClass().getSimpleName()+"-onResume() called");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		GoogleLoginLogger.e(this.getClass().getSimpleName()+"-onPause() called");
		super.onPause();
	}
	
	@Override
	public void onStop() {
		GoogleLoginLogger.e(this.getClass().getSimpleName()+"-onStop() called,disconnect GoogleApiClient");
		if (mGoogleApiClient != null) {
			// Pairs with connect() in onStart, so the client is connected only while the activity
			// is started.
			mGoogleApiClient.disconnect();
		}
		
		super.onStop();
	}
	
	
	@Override
	protected void onDestroy() {
		GoogleLoginLogger.e(this.getClass().getSimpleName()+"-onDestroy() called");
		if(dialog != null){
			// Marks the cancel as programmatic so the listener sets isCancelled but does not
			// report a user cancel; cancel() also removes the dialog window before the activity is
			// destroyed.
			cancelledByProgram = true;
			dialog.cancel();
			dialog = null;
		}
		super.onDestroy();
	}

}
