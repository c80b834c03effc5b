package com.evrania.sdk.google.games;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.evrania.sdk.google.games.callbacks.R2GoogleGamesLoginCallback;
import com.evrania.sdk.google.games.utils.R2GoogleGamesLogger;

public class R2GoogleGamesApi {


	/**
	 * --- description ---
	 * 
	 * EvraNia Google Games API (limit:only open on Android)
	 * 
	 * make a login request from google game service , using
	 * com.google.android.gms:play-services:version.
	 * 
	 * this method must be called in the game activity.(why:we use it to get
	 * GoogleApiClient.)
	 * 
	 * after login successfully ,we can use GoogleApiClient to interact with
	 * google game by com.google.android.gms:play-services:version.
	 * 
	 * ------------------
	 * 
	 * @param gameActivity
	 * @param googleLoginCallback
	 */
	public static void doGoogleGamesLogin(Activity gameActivity, R2GoogleGamesLoginCallback googleLoginCallback) {
		R2GoogleGamesLogger.i("doGoogleGamesLogin() called in the thread " + Thread.currentThread().getId());
		if (gameActivity == null) {
			R2GoogleGamesLogger.e("doGoogleGamesLogin() called with null gameActivity");
			return;
		}
		// No bundle is passed; a null callback is accepted and the login then reports nothing.
		R2GoogleGamesLoginAct.start(gameActivity, null,googleLoginCallback);
	}

	/**
	 * --- description ---
	 * 
	 * user sign out from google game service and disconnect GoogleApiClient
	 * 
	 * ------------------
	 * 
	 * @param act
	 * @return
	 */
	public static boolean doGoogleGamesSignOut(Activity act) {

		boolean isSignOutAndDisConnect = false;

		try {

			// The application object must implement R2IApplication; otherwise the cast throws, is
			// caught here, and the result is false.
			GoogleApiClient googleApiClient = ((R2IApplication) act.getApplication()).getGoogleApiClient();
			// Sign-out runs only on a connected client, and disconnect comes after Games.signOut
			// because signOut needs the live connection.
			if (googleApiClient != null && googleApiClient.isConnected()) {

				R2GoogleGamesLogger.i("Games.signOut() called");
				Games.signOut(googleApiClient);
				R2GoogleGamesLogger.i("disconnect now");
				googleApiClient.disconnect();

				isSignOutAndDisConnect = true;
			} else {
				R2GoogleGamesLogger.e("doGoogleGamesSignOut() called with GoogleApiClient is null or not connected");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSignOutAndDisConnect;
	}

	/**
	 * --- description ---
	 * 
	 * check whether the user has login successfully when entering the game
	 * using google game service.
	 * 
	 * this method should be called before any method using GoogleApiClient
	 * -------------------
	 * 
	 * @param act
	 * @return
	 */
	public static boolean isPlayerLoggedInWithGoogleGames(Activity act) {

		// True only when the application holds a client that is connected right now; a null act,
		// missing client or failed cast all give false.
		boolean isLoggedIn = false;

		if (act == null) {
			isLoggedIn = false;
		} else {

			try {
				GoogleApiClient googleApiClient = ((R2IApplication) act.getApplication()).getGoogleApiClient();
				if (googleApiClient == null) {
					isLoggedIn = false;
				} else {
					if (googleApiClient.isConnected()) {
						isLoggedIn = true;
					} else {
						isLoggedIn = false;
					}
				}
			} catch (Exception e) {
				R2GoogleGamesLogger.e("exception when getting GoogleApiClient");
				e.printStackTrace();
				isLoggedIn = false;
			}
		}

		return isLoggedIn;
	}

	/**
	 * --- description ---
	 * 
	 * get google game api client after login successfully
	 * 
	 * ------------------
	 * 
	 * @param act
	 * @return
	 */
	public static GoogleApiClient getGoogleApiClient(Activity act) {

		GoogleApiClient googleApiClient = null;

		if (act == null) {
			googleApiClient = null;
		} else {
			try {
				googleApiClient = ((R2IApplication) act.getApplication()).getGoogleApiClient();
				if (googleApiClient == null) {
					return null;
				} else {
					if (googleApiClient.isConnected()) {
						return googleApiClient;
					} else {
						return null;
					}
				}
			} catch (Exception e) {
				R2GoogleGamesLogger.e("exception when getting GoogleApiClient");
				e.printStackTrace();
				return null;
			}
		}

		return googleApiClient;
	}

	/**
	 * --- description ---
	 * 
	 * show the achievements from google play server
	 * 
	 * ------------------
	 * 
	 * @param act
	 */
	public static void showAchievements(Activity act) {
		
		if(act == null) {
			R2GoogleGamesLogger.e("showAchievements() called with act = null");
			return;
		}
		
		try {
			GoogleApiClient googleApiClient = ((R2IApplication) act.getApplication()).getGoogleApiClient();
			if(googleApiClient != null && googleApiClient.isConnected()) {	
				// 1597 is the request code the achievements screen returns with in act's
				// onActivityResult.
				act.startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), 1597);

			} else {
				R2GoogleGamesLogger.e("showAchievements() called with GoogleApiClient is null or not connected");
			}
		} catch(Exception e) {
			R2GoogleGamesLogger.e("exception when showAchievements() called");
			e.printStackTrace();
		}
	}

	/**
	 * --- description ---
	 * 
	 * unlock immediately an achievement by achievement id
	 * 
	 * ------------------
	 * 
	 * @param act
	 * @param achievement_id
	 * @return
	 */
	public static boolean unlockAchievement(Activity act,String achievement_id) {
		
		boolean isSuccess = false;
		
		if(act == null || achievement_id == null || "".equals(achievement_id)) {
			R2GoogleGamesLogger.e("unlockAchievement() called with null arguments");
			return false;
		}
		
		try {
			GoogleApiClient googleApiClient = ((R2IApplication) act.getApplication()).getGoogleApiClient();
			// Success here means the unlock was handed to the client without throwing, not that
			// the server confirmed it.
			if(googleApiClient != null && googleApiClient.isConnected()) {	
				R2GoogleGamesLogger.e("unlock immediately");
				Games.Achievements.unlock(googleApiClient, achievement_id);
				R2GoogleGamesLogger.e("achievement[" + achievement_id + "] is unlocked successfully");
				isSuccess = true;
			} else {
				R2GoogleGamesLogger.e("unlockAchievement() called when GoogleApiClient is null or not connected");
			}
		} catch(Exception e) {
			R2GoogleGamesLogger.e("exception when unlockAchievement() called");
			e.printStackTrace();
		}
		
		return isSuccess;
	}
	
	/**
	 * --- description ---
	 * 
	 * increase the value of this achievement and unlock if it reach the limit
	 * 
	 * ------------------
	 * 
	 * @param act
	 * @param achievement_id
	 * @param increment
	 * @return
	 */
	public static boolean incrementAchievement(Activity act,String achievement_id,int increment) {
		
		boolean isSuccess = false;
		
		if(act == null || achievement_id == null || "".equals(achievement_id)) {
			R2GoogleGamesLogger.e("incrementAchievement() called with null arguments");
			return false;
		}
		
		try {
			GoogleApiClient googleApiClient = ((R2IApplication) act.getApplication()).getGoogleApiClient();
			if(googleApiClient != null && googleApiClient.isConnected()) {	
				// As with unlock, true only means the call was issued on a connected client.
				Games.Achievements.increment(googleApiClient, achievement_id, increment);
				R2GoogleGamesLogger.e("achievement[" + achievement_id + "] is increased by " + increment);
				
				isSuccess = true;
			} else {
				R2GoogleGamesLogger.e("incrementAchievement() called when GoogleApiClient is null or not connected");
			}
		} catch(Exception e) {
			R2GoogleGamesLogger.e("exception when incrementAchievement() called");
			e.printStackTrace();
		}
		
		return isSuccess;
	}
}
