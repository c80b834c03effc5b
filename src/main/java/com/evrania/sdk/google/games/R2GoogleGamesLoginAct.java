/*
 * Runs one Google Play Games sign-in as a separate activity launched from the game screen and
 * reports the outcome through the static callback. start stores the callback and game activity,
 * onCreate checks Play Services and builds the client, and onStart connects it. A connection
 * failure goes either to a Play Services resolution activity, whose result in onActivityResult
 * reconnects or cancels, or to an error dialog whose dismissal reports an error. onConnected reads
 * the signed-in person, stores the client in the application for R2GoogleGamesApi, and reports
 * success. Each outcome passes through a quit method that notifies the callback and finishes the
 * activity.
 */
package com.evrania.sdk.google.games;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.evrania.sdk.google.games.callbacks.R2GoogleGamesLoginCallback;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginError;
import com.evrania.sdk.google.games.entity.R2GoogleGamesLoginResult;
import com.evrania.sdk.google.games.utils.R2GoogleGamesLogger;

import java.util.Set;

public class R2GoogleGamesLoginAct extends Activity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ServerAuthCodeCallbacks {

	/**
	 * Static so start can hand them to the instance it launches; each start call overwrites both,
	 * so a running instance reports to the latest callback.
	 */
	private static R2GoogleGamesLoginCallback loginCallback = null;
	private static Activity gameActivity = null;

	private GoogleApiClient mGoogleApiClient = null;

	/**
	 * True while a resolution activity or error dialog is pending; it stops onStart from
	 * reconnecting and onConnectionFailed from starting a second resolution.
	 */
	private boolean mResolvingError = false;
	/**
	 * Request code shared by the resolution activity and the error dialog; onActivityResult only
	 * reconnects for results carrying it.
	 */
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	boolean isGooglePlayServicesAvailable = false;

	private boolean isUsingProgressDialog = false;
	// User info
	private R2GoogleGamesLoginResult loginResult = null;
	private Dialog errorDialog = null;
	private ProgressDialog dialog = null;
	/**
	 * Set only by the progress dialog's cancel listener; once true, the connection callbacks,
	 * onActivityResult and the quit methods do nothing, so the caller hears one outcome.
	 */
	private boolean isCancelled = false;
	/**
	 * Lets the cancel listener tell the cancel issued by onDestroy from a user cancel.
	 */
	private boolean cancelledByProgram = false;
	/**
	 * Saved by showErrorDialog so onDialogDismissed can report the code that caused the dialog.
	 */
	private int googleErrorCode;

	private String personDisplayName = "";
	private String personGoogleUid = "";
	
	public static void start(Activity gameAct,Bundle bundle,R2GoogleGamesLoginCallback callback) {
		// A null game activity is rejected before the static fields change, leaving any earlier
		// callback in place.
		if(gameAct == null) {
			R2GoogleGamesLogger.e("R2GoogleGamesLoginAct Start() called with null arguments");
			return;
		}
		loginCallback = callback;
		gameActivity = gameAct;
		Intent it = new Intent(gameAct, R2GoogleGamesLoginAct.class);
		R2GoogleGamesLogger.e("R2GoogleGamesLoginAct is launched by using the game activity");
		gameAct.startActivity(it);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		R2GoogleGamesLogger.i("R2GoogleGamesLoginAct onCreate() called");
		// check for Google Play Services
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
			R2GoogleGamesLogger.e("Google Play Services is available");
			isGooglePlayServicesAvailable = true;
		}
		// Without Play Services no client is built and the activity finishes with an error.
		if (!isGooglePlayServicesAvailable) {
			quitOnError(R2GoogleGamesLoginError.TYPE.GOOGLE_SERIVCES_UNAVAILABLE.create());
		} else {
			buildGoogleApiClient();
			showSystemDefaultProgressDialog();
		}
	}

	private void buildGoogleApiClient() {
		R2GoogleGamesLogger.i("GoogleApiClient is created by using the game activity");
		// The client is bound to the stored game activity rather than this one, so start must have
		// run first; this same client is later stored in the application and reused after this
		// activity closes.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(gameActivity);
		builder.addConnectionCallbacks(this);
		builder.addOnConnectionFailedListener(this);

		// The Plus login scope is what lets onConnected read the current person for the uid and
		// display name.
		builder.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN);

		builder.addApi(Games.API).addScope(Games.SCOPE_GAMES);

		mGoogleApiClient = builder.build();
	}

	@Override
	public void onStart() {
		super.onStart();
		R2GoogleGamesLogger.i("R2GoogleGamesLoginAct onStart() called,start to connect GoogleApiClient");
		// Skipped while a resolution is pending so returning from the resolution activity does not
		// connect twice; onActivityResult reconnects instead. The null check covers an onCreate
		// that built no client.
		if (!mResolvingError && mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	private void showErrorDialog(int errorCode) {
		googleErrorCode = errorCode;
		// Get the error dialog from Google Play services
		errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, REQUEST_RESOLVE_ERROR);
		// No dialog for this code: quit with the error at once
		if (errorDialog == null) {
			onDialogDismissed();
			return;
		}
		// Dismissal by any means, including a back press, ends in onDialogDismissed, so the error
		// is reported once the dialog closes.
		errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDialogDismissed();
			}
		});
		// Bring up the dialog
		errorDialog.show();

	}

	/**
	 * Clears the resolving flag and reports the saved Play Services code with a fixed message as
	 * the login error.
	 */
	public void onDialogDismissed() {
		mResolvingError = false;
		quitOnError(new R2GoogleGamesLoginError(googleErrorCode, "OCCURED ERROR CANNOT BE RESOLVED BY GOOGLE SERVICE"));
	}

	private void showSystemDefaultProgressDialog() {
		if (isUsingProgressDialog) {
			if (dialog != null) {
				dialog = null;
			}

			dialog = new ProgressDialog(this);
			isCancelled = false;
			cancelledByProgram = false;

			// isCancelled is set first so every later connection callback and quit method becomes
			// a no-op; only a user cancel reports onCancel.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

					isCancelled = true;
					if (!cancelledByProgram) {
						R2GoogleGamesLogger.e("---user call OnCancelListener()---");
						quitOnUserCancel();
					} else {
						R2GoogleGamesLogger.e("---onDestroy call OnCancelListener()---");
					}
				}

			});

			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	private void dismissSystemDefaultProgressDialog() {
		if (isUsingProgressDialog) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		R2GoogleGamesLogger.e("onConnectionFailed() called");
		if (!isCancelled) {

			// A null result returns without reporting anything, leaving the activity open.
			if (connectionResult == null) {
				return;
			}
			R2GoogleGamesLogger.e("ConnectionFailed = [errorCode:" + connectionResult.getErrorCode()
					+ ",canBeResolved:" + connectionResult.hasResolution() + "]");

			if (!mResolvingError) {

				// Errors without a resolution go to the error dialog, which ends in quitOnError;
				// errors with one go to the Play Services resolution activity.
				if (!connectionResult.hasResolution()) {

					R2GoogleGamesLogger.e("CANNOT USE GOOGLE PLAY SERVICE");
					// show the localized error dialog.
					showErrorDialog(connectionResult.getErrorCode());
					mResolvingError = true;

				} else {
					// Let Google Play services try to resolve the error.
					try {
						// Set before launching so further failure callbacks while the resolution
						// activity is open are ignored.
						mResolvingError = true;
						R2GoogleGamesLogger.i("connectionResult.startResolutionForResult() called");
						connectionResult.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
					} catch (Exception e) {
						e.printStackTrace();
						// No resolution is underway, so the next failure is handled; connect again
						mResolvingError = false;
						mGoogleApiClient.connect();
					}
				}
			}
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		R2GoogleGamesLogger.e("GoogleApiClient onConnected() called");
		if (!isCancelled) {

			// Needs the Plus API and login scope added in buildGoogleApiClient; a null person ends
			// in an error with code -1.
			Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			if (person != null) {
				personDisplayName = person.getDisplayName();
				personGoogleUid = person.getId();

				loginResult = new R2GoogleGamesLoginResult();
				loginResult.setGoogleDisplayName(personDisplayName);
				loginResult.setGoogleUid(personGoogleUid);
				R2GoogleGamesLogger.i("Google User Info =" + loginResult.toString());
				// A null or empty uid is treated like missing info, so success always carries a
				// non-empty uid.
				if (personGoogleUid == null || "".equals(personGoogleUid)) {
					quitOnError(new R2GoogleGamesLoginError(-1, "NO USER ID RETURN"));
				} else {
					
					// The cast throws if the application is not an R2IApplication; the exception
					// is only logged and success is still reported, but the casts in
					// R2GoogleGamesApi then fail the same way and its methods return false or null
					// or do nothing.
					try {
						((R2IApplication) getApplication()).setGoogleApiClient(mGoogleApiClient);
					} catch(Exception e) {
						R2GoogleGamesLogger.e("exception when set the GoogleApiClient");
						e.printStackTrace();
					}
					quitOnSuccess(loginResult);
				}
			} else {
				quitOnError(new R2GoogleGamesLoginError(-1, "NO USER INFO RETURN"));
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		if (!isCancelled) {
			R2GoogleGamesLogger.e("GooglePlayLoginAct onConnectionSuspended() called");
			quitOnCancel();
		}
	}

	@Override
	public boolean onUploadServerAuthCode(String serverClientId, String authCode) {
		return false;
	}

	@Override
	public CheckResult onCheckServerAuthorization(String serverClientId, Set<Scope> scopes) {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		R2GoogleGamesLogger.i("onActivityResult() called with [requestCode=" + requestCode + ",resultCode=" + resultCode
				+ "]");
		if (!isCancelled) {

			super.onActivityResult(requestCode, resultCode, data);
			// Example: the user backs out of the resolution screen, resultCode is RESULT_CANCELED,
			// and quitOnCancel reports onCancel; any other request code also cancels.
			if (requestCode == REQUEST_RESOLVE_ERROR) {
				// Result of a previous resolution request.
				mResolvingError = false;
				if (resultCode == RESULT_OK) {
					// Reconnect unless the client is already connecting or
					// connected.
					if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
						mGoogleApiClient.connect();
					}
				} else {
					// If the error resolution was not successful we should not
					// resolve further errors.
					quitOnCancel();

				}
			} else {
				// Cancel
				quitOnCancel();
			}
		}

	}

	/**
	 * Skips the isCancelled guard the other quit methods use, because its only caller sets
	 * isCancelled just before; the dialog is already cancelled, so nothing is dismissed.
	 */
	private void quitOnUserCancel() {
		if (loginCallback != null) {
			loginCallback.onCancel();
		}
		finish();
	}

	private void quitOnCancel() {

		// Same guard as quitOnError and quitOnSuccess: after a user cancel none of them notify or
		// finish again.
		if (!isCancelled) {
			dismissSystemDefaultProgressDialog();
			if (loginCallback != null) {
				loginCallback.onCancel();
			}
			finish();
		}
	}

	private void quitOnError(R2GoogleGamesLoginError error) {

		if (!isCancelled) {
			dismissSystemDefaultProgressDialog();
			if (loginCallback != null) {
				loginCallback.onError(error);
			}
			finish();
		}
	}

	private void quitOnSuccess(R2GoogleGamesLoginResult result) {

		if (!isCancelled) {
			dismissSystemDefaultProgressDialog();
			if (loginCallback != null) {
				loginCallback.onSuccess(result);
			}
			finish();
		}
	}

	/**
	 * These lifecycle overrides only log before delegating to Activity.
	 */
	@Override
	protected void onRestart() {
		R2GoogleGamesLogger.e(getClass().getSimpleName() + "-onRestart() called");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		R2GoogleGamesLogger.e(getClass().getSimpleName() + "-onResume() called");
		super.onResume();
	}

	@Override
	protected void onPause() {
		R2GoogleGamesLogger.e(getClass().getSimpleName() + "-onPause() called");
		super.onPause();
	}

	@Override
	public void onStop() {
		R2GoogleGamesLogger.e(getClass().getSimpleName() + "-onStop() called");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		R2GoogleGamesLogger.e(getClass().getSimpleName() + "-onDestroy() called");
		// Cancelling rather than dismissing fires the cancel listener, so cancelledByProgram is
		// set first to keep it from reporting a user cancel.
		if (dialog != null) {
			cancelledByProgram = true;
			dialog.cancel();
			dialog = null;
		}
		// The client outlives this screen in the application, so it stops calling back here.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.unregisterConnectionCallbacks(this);
			mGoogleApiClient.unregisterConnectionFailedListener(this);
		}
		super.onDestroy();
	}

}
