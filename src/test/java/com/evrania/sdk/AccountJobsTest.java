/*
 * Drives R2SDK's account jobs end to end under Robolectric: registration, mail and third-party
 * logins, guest logins kept in the stored token, the account-switch dialogs, binding and relation
 * queries. Each test resets the SDK singleton through reflection and builds a new one. Fresh mails
 * and ids come from random UUIDs, so accounts made by earlier tests never collide. Asynchronous
 * calls report into a Recorder, whose await runs the main looper until the callback fires, while
 * the Sync variants hand back their response directly.
 */
package com.evrania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;

import com.evrania.sdk.config.StoragePaths;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseBindNewRegisteredAccountData;
import com.evrania.sdk.entity.response.ResponseBindR2AccountData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseQueryR2UidsByTPUidsData;
import com.evrania.sdk.entity.response.ResponseResetPasswordData;
import com.evrania.sdk.google.login.entity.GoogleLoginResult;
import com.evrania.sdk.util.AccountPrefs;
import com.evrania.sdk.util.LoginTokenStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

/** The account jobs of R2SDK against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private Application app;
	private R2SDK sdk;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// The SDK is a process-wide singleton; each test gets Robolectric's new application.
		java.lang.reflect.Field instance = R2SDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		sdk = R2SDK.getInstance(app);
		// A real, fully started activity is needed because the guest login, the Google login
		// request and the Facebook connect all show dialogs.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static String newMail() {
		return "p" + UUID.randomUUID().toString().substring(0, 12) + "@example.com";
	}

	/**
	 * Produces a 32-character hex id: the UUID with its four hyphens removed.
	 */
	static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	@Test
	public void initSendsTheActivationOnlyOnce() {
		// The debug flag is switched on for the log-based checks below. It is restored in finally
		// because the flag is static and would otherwise carry into later tests.
		R2SDK.IS_R2_SDK_DEBUG_ON = true;
		try {
			sdk.init();
			Recorder.await(() -> logged("successfully sent the activation flag"));
			// The second init must find the flag already sent and log that, instead of sending it
			// again.
			sdk.init();
			Recorder.await(() -> logged("no need to send again"));
		} finally {
			R2SDK.IS_R2_SDK_DEBUG_ON = false;
		}
	}

	private static boolean logged(String text) {
		// Matches the substring against any log line captured so far in this test.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void mailLoginAsyncAndSync() {
		String mail = newMail();
		// The synchronous registration gives the uid that both login forms must then reproduce.
		ResponseLoginData registered = sdk.registerSync(mail, "password1");
		Recorder<ResponseLoginData> cb = new Recorder<>();
		sdk.loginWithAccountPassword(mail, "password1", cb);
		ResponseLoginData data = cb.await().success();
		assertEquals(registered.getR2Uid(), data.getR2Uid());
		assertFalse(data.getToken().isEmpty());
		assertEquals(mail, data.getR2EmailAccount());
		assertEquals(registered.getR2Uid(), sdk.loginWithAccountPasswordSync(mail, "password1").getR2Uid());

		com.evrania.sdk.entity.request.LoginRequest request = new com.evrania.sdk.entity.request.LoginRequest(app);
		request.initR2(mail, "password1");
		assertTrue(request.toString().contains("password1"));
		// The request's string form carries the password for a mail login. initThirdParty must
		// replace it, so no password is left behind when the same request object is reused for a
		// third-party login.
		request.initThirdParty(newId(), "2");
		assertFalse(request.toString().contains("password1"));
	}

	@Test
	public void wrongPasswordReachesOnError() {
		String mail = newMail();
		sdk.registerSync(mail, "password1");
		Recorder<ResponseLoginData> cb = new Recorder<>();
		sdk.loginWithAccountPassword(mail, "password2", cb);
		// The wrong password must come back as code 306 on both paths: through onError here, and
		// on the returned response in the sync call.
		assertEquals("306", cb.await().r2Error().getCode());
		assertEquals("306", sdk.loginWithAccountPasswordSync(mail, "password2").getCode());
	}

	@Test
	public void registerGivesANewAccountAndRefusesTakenAndBadMails() {
		String mail = newMail();
		Recorder<ResponseLoginData> cb = new Recorder<>();
		sdk.register(mail, "password1", cb);
		ResponseLoginData data = cb.await().success();
		assertFalse(data.getR2Uid().isEmpty());

		Recorder<ResponseLoginData> taken = new Recorder<>();
		sdk.register(mail, "password1", taken);
		// The taken mail gives 302, a malformed mail gives 301, and the five-letter password gives
		// 303.
		assertEquals("302", taken.await().r2Error().getCode());
		assertEquals("301", sdk.registerSync("not-a-mail", "password1").getCode());
		assertEquals("303", sdk.registerSync(newMail(), "short").getCode());
	}

	@Test
	public void argumentGuardsSendNothing() {
		String mail = newMail();
		// A null callback, or in the sync calls an empty password or uid, is refused before any
		// request is made. The sync forms show this by returning null.
		sdk.register(mail, "password1", null);
		sdk.bindThirdPartyUid("1", "x", "2", null);
		assertNull(sdk.loginWithAccountPasswordSync(mail, ""));
		assertNull(sdk.bindThirdPartyUidSync("", "x", "2"));
		// Nothing was registered by the call without a callback, so the mail is still free.
		assertEquals("0", sdk.registerSync(mail, "password1").getCode());
	}

	@Test
	public void resetPasswordForRegisteredMailOnly() {
		String mail = newMail();
		sdk.registerSync(mail, "password1");
		Recorder<ResponseResetPasswordData> cb = new Recorder<>();
		sdk.resetPassword(mail, cb);
		// The reset succeeds with code 0 for a registered mail; a mail that was never registered
		// must give any other code.
		assertEquals("0", cb.await().<ResponseResetPasswordData>success().getCode());
		assertNotEquals("0", sdk.resetPasswordSync(newMail()).getCode());
	}

	@Test
	public void thirdPartyUidLogsInTheSameAccountTwice() {
		String openId = newId();
		Recorder<ResponseLoginData> cb = new Recorder<>();
		// The same open id with type "2" must map to one account on repeated logins, and the
		// response echoes it back as the FB uid.
		sdk.loginWithThirdPartyUid(openId, "2", cb);
		ResponseLoginData first = cb.await().success();
		ResponseLoginData second = sdk.loginWithThirdPartyUidSync(openId, "2");
		assertEquals(first.getR2Uid(), second.getR2Uid());
		assertEquals(openId, second.getFBUid());
	}

	@Test
	public void guestLoginCreatesThenReusesTheStoredToken() {
		Recorder<ResponseLoginData> first = new Recorder<>();
		sdk.loginWithTemp(activity, first);
		ResponseLoginData created = first.await().success();
		// The first guest login stores its token through LoginTokenStore. The second is expected
		// to reuse it and so land on the same uid.
		assertEquals(created.getToken(), LoginTokenStore.getLoginToken(app));

		Recorder<ResponseLoginData> second = new Recorder<>();
		sdk.loginWithTemp(activity, second);
		assertEquals(created.getR2Uid(), second.await().<ResponseLoginData>success().getR2Uid());
	}

	@Test
	public void guestLoginOffTheUiThreadReportsMinus1001() throws Exception {
		Recorder<ResponseLoginData> cb = new Recorder<>();
		// The guest login is started on a plain thread, not the main one, and must refuse with
		// -1001. join makes sure the call has returned before the test waits.
		Thread worker = new Thread(() -> sdk.loginWithTemp(activity, cb));
		worker.start();
		worker.join();
		assertEquals("-1001", cb.await().r2Error().getCode());
	}

	@Test
	public void guestLoginTakesOverTheOldTemporaryId() {
		String oldId = newId();
		// An id saved in AccountPrefs before the first guest login is taken over. After the token
		// file is deleted, the second guest login must still reach the same account.
		AccountPrefs.saveAccount(app, oldId);
		Recorder<ResponseLoginData> first = new Recorder<>();
		sdk.loginWithTemp(activity, first);
		String muid = first.await().<ResponseLoginData>success().getR2Uid();

		app.deleteFile(StoragePaths.getTokenFileName());
		Recorder<ResponseLoginData> again = new Recorder<>();
		sdk.loginWithTemp(activity, again);
		assertEquals(muid, again.await().<ResponseLoginData>success().getR2Uid());
	}

	@Test
	public void cancellingTheProgressDialogReportsOnCancel() {
		Recorder<ResponseLoginData> cb = new Recorder<>();
		sdk.loginWithTemp(activity, cb);
		// Cancelling the progress dialog shown by the guest login must end in onCancel alone, with
		// no success recorded.
		ShadowDialog.getLatestDialog().cancel();
		cb.await();
		assertTrue(cb.cancelled);
		assertNull(cb.success);
	}

	/** A Google login whose uid is bound to another account than the stored guest token's. */
	private Recorder<ResponseLoginData> conflictingGoogleLogin(String[] muids) {
		String googleUid = newId();
		// The Google uid (type "3") is first given its own account, muids[0]. The guest login then
		// stores a token for muids[1], which sets up the conflict.
		muids[0] = sdk.loginWithThirdPartyUidSync(googleUid, "3").getR2Uid();
		Recorder<ResponseLoginData> guest = new Recorder<>();
		sdk.loginWithTemp(activity, guest);
		muids[1] = guest.await().<ResponseLoginData>success().getR2Uid();

		Recorder<ResponseLoginData> cb = new Recorder<>();
		GooglePlusLoginRequest login = new GooglePlusLoginRequest(activity, cb);
		login.doLogin();
		GoogleLoginResult result = new GoogleLoginResult();
		result.setGoogleUid(googleUid);
		// The listener is handed the result directly, so the test never opens a real Google
		// sign-in. This result leads to the switch dialog.
		new GooglePlusLoginListener(login).onSuccess(result);
		awaitSwitchDialog();
		return cb;
	}

	/** Waits for the two-button dialog (a progress dialog is an AlertDialog too). */
	private static void awaitSwitchDialog() {
		// Checks the latest dialog on every pass, because a newer dialog replaces the earlier one
		// as latest. isShowing rules out one that was already dismissed.
		Recorder.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void conflictDialogConfirmSwitchesToTheGoogleAccount() {
		String[] muids = new String[2];
		Recorder<ResponseLoginData> cb = conflictingGoogleLogin(muids);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Compares the text with the string resource looked up by name, so the test follows the
		// resource's current wording.
		assertEquals(app.getString(app.getResources().getIdentifier("r2_as_dialog_switch_account_hint", "string", app.getPackageName())),
				org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		// Confirming switches to the account bound to the Google uid.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(muids[0], cb.await().<ResponseLoginData>success().getR2Uid());
	}

	@Test
	public void conflictDialogCancelKeepsTheGuestAccount() {
		String[] muids = new String[2];
		Recorder<ResponseLoginData> cb = conflictingGoogleLogin(muids);
		// Cancelling keeps the guest account whose token was stored.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(muids[1], cb.await().<ResponseLoginData>success().getR2Uid());
	}

	@Test
	public void bindNewRegisteredAccountGivesTheGuestAMail() {
		String muid = sdk.loginWithThirdPartyUidSync(newId(), "2").getR2Uid();
		String mail = newMail();
		Recorder<ResponseBindNewRegisteredAccountData> cb = new Recorder<>();
		// The third-party account gets a mail and password. Afterwards that mail logs into the
		// same uid, and binding the now taken mail again gives 302.
		sdk.bindNewRegisteredAccount(muid, mail, "password1", cb);
		assertEquals("0", cb.await().<ResponseBindNewRegisteredAccountData>success().getCode());
		assertEquals(muid, sdk.loginWithAccountPasswordSync(mail, "password1").getR2Uid());
		assertEquals("302", sdk.bindNewRegisteredAccountSync(muid, mail, "password1").getCode());
	}

	@Test
	public void bindR2AccountLinksAnExistingMailAccount() {
		String mail = newMail();
		sdk.registerSync(mail, "password1");
		String muid = sdk.loginWithThirdPartyUidSync(newId(), "3").getR2Uid();
		Recorder<ResponseBindR2AccountData> cb = new Recorder<>();
		// The mail account is registered first, then linked to a separate third-party account.
		// After the link the mail logs into the third-party uid, and a wrong password gives 306.
		sdk.bindR2Account(muid, mail, "password1", cb);
		assertEquals("0", cb.await().<ResponseBindR2AccountData>success().getCode());
		assertEquals(muid, sdk.loginWithAccountPasswordSync(mail, "password1").getR2Uid());
		assertEquals("306", sdk.bindR2AccountSync(muid, mail, "wrong-pass").getCode());
	}

	@Test
	public void bindThirdPartyUidAndTheQueriesSeeIt() {
		String muid = sdk.registerSync(newMail(), "password1").getR2Uid();
		String fbUid = newId();
		Recorder<ResponseBindThirdPartyUidData> cb = new Recorder<>();
		// Binds the fresh id to the mail account; the response reports the uid that id now belongs
		// to.
		sdk.bindThirdPartyUid(muid, fbUid, "2", cb);
		ResponseBindThirdPartyUidData bound = cb.await().success();
		assertEquals(muid, bound.getR2UidOfInputTPUid());

		Recorder<ResponseQueryIdsRelationshipData> byMuid = new Recorder<>();
		// Both lookup directions must see the new link, through the async and sync forms alike.
		sdk.queryThirdPartyUIdByR2Uid(muid, byMuid);
		assertEquals(fbUid, byMuid.await().<ResponseQueryIdsRelationshipData>success().getFBUid());
		assertEquals(fbUid, sdk.queryThirdPartyUIdByR2UidSync(muid).getFBUid());

		Recorder<ResponseQueryIdsRelationshipData> byOpenId = new Recorder<>();
		sdk.queryR2UidByThirdPartyUid(fbUid, "2", byOpenId);
		assertEquals(muid, byOpenId.await().<ResponseQueryIdsRelationshipData>success().getR2Uid());
		assertEquals(muid, sdk.queryR2UidByThirdPartyUidSync(fbUid, "2").getR2Uid());

		String unbound = newId();
		// The batch lookup mixes the bound id with one that was never bound, and the unbound id
		// maps to an empty string.
		HashSet<String> ids = new HashSet<>(Arrays.asList(fbUid, unbound));
		Recorder<ResponseQueryR2UidsByTPUidsData> batch = new Recorder<>();
		sdk.queryR2UidsByThirdPartyUids(ids, "2", batch);
		ResponseQueryR2UidsByTPUidsData all = batch.await().success();
		assertEquals(muid, all.getR2UidByThirdPartyUid(fbUid));
		assertEquals("", all.getR2UidByThirdPartyUid(unbound));
		assertEquals(muid, sdk.queryR2UidsByThirdPartyUidsSync(ids, "2").getR2UidByThirdPartyUid(fbUid));

		// Binding a second fresh id to an account that already has one is expected to fail with
		// 1008.
		assertEquals("1008", sdk.bindThirdPartyUidSync(muid, newId(), "2").getCode());
	}

	@Test
	public void connectFacebookBindsAFreeFacebookUid() {
		String muid = sdk.registerSync(newMail(), "password1").getR2Uid();
		String fbUid = newId();
		Recorder<Object> cb = new Recorder<>();
		// A Facebook uid that no account owns is bound straight away, and onBindSuccess reports
		// the input uid and the bound uid.
		sdk.connectFacebook(activity, muid, fbUid, cb);
		ResponseBindThirdPartyUidData bound = cb.await().success();
		assertEquals(muid, bound.getInputR2Uid());
		assertEquals(fbUid, bound.getTpUidOfInputR2Uid());
	}

	private Recorder<Object> conflictingFacebookConnect(String[] owner) {
		String fbUid = newId();
		// The Facebook uid first gets its own account, owner[0], so connecting it to a new mail
		// account hits a conflict and raises the switch dialog.
		owner[0] = sdk.loginWithThirdPartyUidSync(fbUid, "2").getR2Uid();
		String muid = sdk.registerSync(newMail(), "password1").getR2Uid();
		Recorder<Object> cb = new Recorder<>();
		sdk.connectFacebook(activity, muid, fbUid, cb);
		awaitSwitchDialog();
		return cb;
	}

	@Test
	public void connectFacebookConflictConfirmSwitchesAccount() {
		String[] owner = new String[1];
		Recorder<Object> cb = conflictingFacebookConnect(owner);
		// Confirming switches to the owner's account through onSwitchSuccess, and that account's
		// token becomes the stored login token.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ResponseLoginData switched = cb.await().success();
		assertEquals(owner[0], switched.getR2Uid());
		assertEquals(switched.getToken(), LoginTokenStore.getLoginToken(app));
	}

	@Test
	public void connectFacebookConflictCancelReportsOnCancel() {
		Recorder<Object> cb = conflictingFacebookConnect(new String[1]);
		// Declining the switch ends in onCancel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(cb.await().cancelled);
	}
}
