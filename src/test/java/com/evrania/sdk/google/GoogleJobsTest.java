/*
 * Drives the SDK's Google sign-in and Play Games logins under Robolectric, each test starting from
 * a fresh SDK singleton with one Google account on the shadow AccountManager. A test asks the SDK
 * to log in, builds the activity the SDK started from the recorded intent, and drains the main
 * looper so posted work runs. It then awaits the Recorder callback. Results are checked against
 * the SDK's blocking uid queries, the Google client held by the application, and the Play Games
 * achievement state for the account. Failure tests remove the account or inject a connection
 * failure, and expect a successful login that has no Google uid bound.
 */
package com.evrania.sdk.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Looper;

import com.evrania.sdk.R2SDK;
import com.evrania.sdk.Recorder;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.R2GoogleGamesLoginAct;
import com.evrania.sdk.google.login.GooglePlusLoginAct;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.UUID;

/** Google sign-in and Play Games with the Play services stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameTestApplication.class)
public class GoogleJobsTest {

	/**
	 * In most tests a GameTestApplication, per the class Config; the last test overrides it with a
	 * plain Application.
	 */
	private Application app;
	/**
	 * Rebuilt in setUp after the singleton field is cleared, so it belongs to this test's
	 * application.
	 */
	private R2SDK sdk;
	/**
	 * Play Games logins start their screen from this activity, so its shadow, not the
	 * application's, holds that intent.
	 */
	private Activity game;
	/**
	 * Eight random characters give each test an account name that no earlier test logged in with.
	 */
	private String player;

	@Before
	public void setUp() throws Exception {
		// Clears R2SDK's private static instance by reflection; without this, getInstance would
		// hand back the SDK built for a previous test's application.
		Field instance = R2SDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		sdk = R2SDK.getInstance(app);
		// setup() runs create, start and resume, so the host is a live screen that can start
		// others.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		player = "player" + UUID.randomUUID().toString().substring(0, 8) + "@gmail.com";
		// Adds the account with type com.google; failure tests remove it again before logging in.
		shadowOf(AccountManager.get(app)).addAccount(new Account(player, "com.google"));
	}

	/** Starts the activity that the SDK asked for, as Android would. */
	private static <A extends Activity> A launch(Class<A> type, Intent intent) {
		// Fails at once if the SDK started a different screen than the one the test expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		A activity = Robolectric.buildActivity(type, intent).setup().get();
		// Drains the main looper so everything the new activity posted during setup has run before
		// the test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private String googleUidOf(String muid) {
		// Blocking query for the Google uid bound to an SDK uid; the failure tests expect an empty
		// string when none is bound.
		return sdk.queryThirdPartyUIdByR2UidSync(muid).getGPUid();
	}

	@Test
	public void googleLoginBindsThePlayerToTheAccount() {
		Recorder<ResponseLoginData> cb = new Recorder<>();
		sdk.loginWithGoogle(game, cb);
		// Google login starts its screen from the application context, so the intent is read from
		// the application's shadow.
		launch(GooglePlusLoginAct.class, shadowOf(app).getNextStartedActivity());
		String muid = cb.await().<ResponseLoginData>success().getR2Uid();
		String gpid = googleUidOf(muid);
		assertFalse(gpid.isEmpty());
		// The binding has to hold both ways: the Google uid must map back to the same SDK uid.
		assertEquals(muid, sdk.queryR2UidByThirdPartyUidSync(gpid, "3").getR2Uid());
	}

	@Test
	public void googleLoginWithoutAnAccountShowsTheErrorThenLogsInAsGuest() {
		// With no account on the device, the login screen is expected to show an error dialog.
		shadowOf(AccountManager.get(app)).removeAllAccounts();
		Recorder<ResponseLoginData> cb = new Recorder<>();
		sdk.loginWithGoogle(game, cb);
		GooglePlusLoginAct act = launch(GooglePlusLoginAct.class, shadowOf(app).getNextStartedActivity());
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		// The screen stays open while the error dialog is up, and finishes only once the dialog is
		// dismissed and the looper drained.
		assertFalse(act.isFinishing());
		error.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
		String muid = cb.await().<ResponseLoginData>success().getR2Uid();
		// The login still reports success, but no Google uid is bound to the resulting SDK uid.
		assertEquals("", googleUidOf(muid));
	}

	@Test
	public void cancellingGoogleLoginProgressLogsInAsGuest() {
		Recorder<ResponseLoginData> cb = new Recorder<>();
		sdk.loginWithGoogle(game, cb);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Only create() runs, so the dialog shown at creation is the latest one and can be
		// cancelled, as a user pressing back would.
		GooglePlusLoginAct act = Robolectric.buildActivity(GooglePlusLoginAct.class, intent).create().get();
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
		String muid = cb.await().<ResponseLoginData>success().getR2Uid();
		assertEquals("", googleUidOf(muid));
	}

	@Test
	public void aResolutionThatCannotStartLeavesPlayGamesLoginToEndWithTheError() {
		shadowOf(AccountManager.get(app)).removeAllAccounts();
		Recorder<ResponseLoginData> cb = new Recorder<>();
		sdk.loginWithGoogleGames(game, cb);
		// Built only up to create(), so the test can pass a connection failure to the activity
		// directly instead of through the client.
		R2GoogleGamesLoginAct act = Robolectric.buildActivity(R2GoogleGamesLoginAct.class,
				shadowOf(game).getNextStartedActivity()).create().get();
		// An empty PendingIntent gives the ConnectionResult a resolution, so the activity tries to
		// start it.
		PendingIntent resolution = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		// SIGN_IN_REQUIRED with a resolution whose start always throws SendIntentException: the
		// resolution can no longer be sent.
		act.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution) {
			@Override
			public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
				throw new IntentSender.SendIntentException("resolution gone");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Dismissing the error dialog that follows the failed resolution lets the screen finish
		// and report its result.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
		assertEquals("", googleUidOf(cb.await().<ResponseLoginData>success().getR2Uid()));
	}

	/**
	 * After the Play Games screen is destroyed, the client it left on the application is
	 * reconnected with no account on the device. The destroyed screen must not react: the latest
	 * dialog must not be showing, and the callback count must stay at one.
	 */
	@Test
	public void theStoredClientNoLongerCallsTheClosedPlayGamesScreen() {
		Recorder<ResponseLoginData> cb = new Recorder<>();
		sdk.loginWithGoogleGames(game, cb);
		Robolectric.buildActivity(R2GoogleGamesLoginAct.class, shadowOf(game).getNextStartedActivity()).setup().destroy();
		// Waits for the single login result before the stored client is reused.
		cb.await();
		GoogleApiClient client = R2GoogleGamesApi.getGoogleApiClient(game);
		client.disconnect();
		shadowOf(AccountManager.get(app)).removeAllAccounts();
		client.connect();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, cb.calls);
	}

	/**
	 * Runs a full Play Games login and checks that the Google uid bound to the new SDK uid is the
	 * id of the current Plus person on the stored client; other tests call this to reach a
	 * logged-in state.
	 */
	private void playGamesLogin() {
		Recorder<ResponseLoginData> cb = new Recorder<>();
		sdk.loginWithGoogleGames(game, cb);
		launch(R2GoogleGamesLoginAct.class, shadowOf(game).getNextStartedActivity());
		String muid = cb.await().<ResponseLoginData>success().getR2Uid();
		assertEquals(Plus.PeopleApi.getCurrentPerson(R2GoogleGamesApi.getGoogleApiClient(game)).getId(), googleUidOf(muid));
	}

	@Test
	public void playGamesLoginHandsTheClientToTheApplication() {
		// Before any login the application holds no client, so the player counts as logged out.
		assertFalse(R2GoogleGamesApi.isPlayerLoggedInWithGoogleGames(game));
		playGamesLogin();
		assertTrue(R2GoogleGamesApi.isPlayerLoggedInWithGoogleGames(game));
		// The SDK keeps its client on the application through R2IApplication and returns that same
		// instance.
		assertSame(((GameTestApplication) app).getGoogleApiClient(), R2GoogleGamesApi.getGoogleApiClient(game));

		// Sign-out returns true once and clears the stored client; a second sign-out then returns
		// false.
		assertTrue(R2GoogleGamesApi.doGoogleGamesSignOut(game));
		assertFalse(R2GoogleGamesApi.isPlayerLoggedInWithGoogleGames(game));
		assertNull(R2GoogleGamesApi.getGoogleApiClient(game));
		assertFalse(R2GoogleGamesApi.doGoogleGamesSignOut(game));
	}

	@Test
	public void achievementsReachThePlayGamesState() {
		// Achievement calls return false before any Play Games login.
		assertFalse(R2GoogleGamesApi.unlockAchievement(game, "ach_first_dig"));
		playGamesLogin();
		R2GoogleGamesApi.showAchievements(game);
		ShadowActivity.IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
		// The achievements screen is started for a result with request code 1597.
		assertEquals(1597, shown.requestCode);
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shown.intent.getAction());

		assertTrue(R2GoogleGamesApi.unlockAchievement(game, "ach_first_dig"));
		// Increments add up for the account: 3 and then 2 give 5 steps on ach_deep_digger.
		assertTrue(R2GoogleGamesApi.incrementAchievement(game, "ach_deep_digger", 3));
		assertTrue(R2GoogleGamesApi.incrementAchievement(game, "ach_deep_digger", 2));
		assertTrue(Games.Achievements.isUnlocked(player, "ach_first_dig"));
		assertEquals(5, Games.Achievements.getSteps(player, "ach_deep_digger"));
		// An empty or null achievement id is refused with false.
		assertFalse(R2GoogleGamesApi.unlockAchievement(game, ""));
		assertFalse(R2GoogleGamesApi.incrementAchievement(game, null, 1));
	}

	/**
	 * Overrides the class Config with a plain Application, which does not implement R2IApplication
	 * and so cannot hold a client.
	 */
	@Test
	@Config(application = Application.class)
	public void anApplicationWithoutR2IApplicationHasNoPlayer() {
		assertFalse(R2GoogleGamesApi.isPlayerLoggedInWithGoogleGames(game));
		assertNull(R2GoogleGamesApi.getGoogleApiClient(game));
		assertFalse(R2GoogleGamesApi.unlockAchievement(game, "ach_first_dig"));
		R2GoogleGamesApi.showAchievements(game);
		// In that case showAchievements starts nothing.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}
}
