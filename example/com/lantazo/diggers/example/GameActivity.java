/*
 * Drives the SDK the way a game would when its activity starts. It gets the shared SDK object and
 * calls init. It then starts a guest login, the account login screen and a Play Games login, each
 * with a callback that prints its outcome. Printer supplies the error and cancel printing, so each
 * call only adds its own success line.
 */
package com.lantazo.diggers.example;

import android.app.Activity;

import com.evrania.sdk.R2SDK;
import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;

/** The game's activity: on start it makes the SDK calls a game makes, and prints each answer. */
public class GameActivity extends Activity {

	public static final String ACHIEVEMENT = "ach_first_dig";

	@Override
	protected void onStart() {
		super.onStart();
		R2SDK sdk = R2SDK.getInstance(this);
		sdk.init();
		System.out.println("init: called; the SDK sends the device activation in the background");
		sdk.loginWithTemp(this, new Printer("guest login") {
			@Override
			public void onSuccess(ResponseLoginData data) {
				System.out.println("guest login: muid=" + data.getR2Uid() + " username=" + data.getR2UserName());
			}
		});
		sdk.launchR2AccountLoginUI(new Printer("account login screen") {
			@Override
			public void onSuccess(ResponseLoginData data) {
				System.out.println("account login screen: muid=" + data.getR2Uid() + " mail=" + data.getR2EmailAccount());
			}
		});
		sdk.loginWithGoogleGames(this, new Printer("play games login") {
			@Override
			public void onSuccess(ResponseLoginData data) {
				System.out.println("play games login: muid=" + data.getR2Uid() + " gpid=" + data.getGPUid());
				// The unlock runs only inside this success callback, after the Play Games login
				// has succeeded; ExampleRunner polls for this same achievement to end its loop.
				boolean unlocked = R2GoogleGamesApi.unlockAchievement(GameActivity.this, ACHIEVEMENT);
				System.out.println("unlock " + ACHIEVEMENT + ": " + unlocked);
			}
		});
	}

	/** Prints an error or a cancel of one call. */
	abstract static class Printer implements R2Callback<ResponseLoginData> {
		private final String call;

		Printer(String call) {
			this.call = call;
		}

		@Override
		public void onError(R2Error error) {
			System.out.println(call + ": error " + error.getCode() + " " + error.getDesc());
		}

		@Override
		public void onCancel() {
			System.out.println(call + ": cancelled");
		}
	}
}
