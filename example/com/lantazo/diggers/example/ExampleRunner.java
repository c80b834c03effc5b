package com.lantazo.diggers.example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evrania.sdk.google.games.R2GoogleGamesLoginAct;
import com.evrania.sdk.r2login.R2LoginActivity;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs the example game in its host here, Robolectric, against the stub servers. It does what
 * Android would: starts the activities the SDK asks for; and gives the device a Google account.
 * The player closes the account login screen with back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DiggersApplication.class)
public class ExampleRunner {

	@Test
	public void run() throws Exception {
		DiggersApplication app = (DiggersApplication) RuntimeEnvironment.getApplication();
		// Gives the device a Google account; the loop below checks the achievement under the same
		// name.
		shadowOf(AccountManager.get(app)).addAccount(new Account("miner@example.com", "com.google"));
		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Gives up after 20 seconds instead of looping forever if the achievement is never
		// unlocked.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end
				&& !Games.Achievements.isUnlocked("miner@example.com", GameActivity.ACHIEVEMENT)) {
			// The SDK may start its screens from the application or from the game activity, so
			// both queues are drained on each pass.
			startRequestedActivities(shadowOf(app).getNextStartedActivity());
			startRequestedActivities(shadowOf(game).getNextStartedActivity());
			// Runs the work posted to the main thread, such as the SDK callbacks, before the next
			// check.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle so work posted during the final pass still runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts only the two SDK screens it knows; any other intent is dropped.
	 */
	private static void startRequestedActivities(Intent intent) {
		if (intent == null) {
			return;
		}
		String name = intent.getComponent().getClassName();
		if (name.equals(R2LoginActivity.class.getName())) {
			Robolectric.buildActivity(R2LoginActivity.class, intent).setup().get().onBackPressed();
		} else if (name.equals(R2GoogleGamesLoginAct.class.getName())) {
			// The Play Games screen is only started and then left to finish on its own.
			Robolectric.buildActivity(R2GoogleGamesLoginAct.class, intent).setup();
		}
	}
}
