/*
 * Exercises R2FacebookApi under Robolectric: login and logout, permissions, friends, sharing,
 * invites, Open Graph, game requests and likes. Login uses the device's Facebook account placed in
 * the shadow AccountManager. Jobs that need a screen start FbUtilActivity, which runStarted builds
 * from the captured intent so its result reaches the Recorder. setUp logs out first, and each test
 * draws fresh user names from UUIDs so users of earlier tests don't interfere.
 */
package com.evrania.sdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.evrania.sdk.Recorder;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbFriend;
import com.evrania.sdk.facebook.entity.FbGameRequest;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.entity.FbOpenGraphResult;
import com.evrania.sdk.facebook.entity.FbShareResult;
import com.evrania.sdk.facebook.utils.FbNetworkHelper;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.UUID;

/** R2FacebookApi's jobs with the Facebook SDK and Graph stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FacebookJobsTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Logging out first keeps a session left by an earlier test from leaking in.
		R2FacebookApi.doFacebookLogout(app);
	}

	/** Makes the named Facebook user the device's only Facebook account. */
	private void deviceUser(String name) {
		// Removing all accounts first leaves exactly one, so the login can't pick a different
		// user.
		shadowOf(AccountManager.get(app)).removeAllAccounts();
		shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.facebook.auth.login"));
	}

	private static String newName() {
		// Builds a name like "Digger 3f2a9c1d" from the first 8 UUID characters, which stop before
		// the first hyphen.
		return "Digger " + UUID.randomUUID().toString().substring(0, 8);
	}

	/** Builds FbUtilActivity from the intent the SDK started, as Android would. */
	private <T> Recorder<T> runStarted(Recorder<T> cb) {
		// Takes the next intent the SDK started. The assertion fails if it wasn't FbUtilActivity,
		// and a null intent fails with an exception.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(FbUtilActivity.class.getName(), intent.getComponent().getClassName());
		// setup() drives the activity from creation to resumed, as the system would after
		// startActivity.
		Robolectric.buildActivity(FbUtilActivity.class, intent).setup();
		return cb.await();
	}

	private FbLoginResult login(String name) {
		deviceUser(name);
		// login(false) only starts the flow; runStarted then completes it and hands back the login
		// result.
		return runStarted(login(false)).success();
	}

	private Recorder<FbLoginResult> login(boolean publish) {
		Recorder<FbLoginResult> cb = new Recorder<>();
		// publish selects the login that also asks for publish permission.
		if (publish) {
			R2FacebookApi.doFbLoginWithPublishPermisson(app, cb);
		} else {
			R2FacebookApi.doFbLogin(app, cb);
		}
		return cb;
	}

	@Test
	public void loginGivesUidAndNameAndTheSessionReflectsIt() {
		String name = newName();
		FbLoginResult result = login(name);
		assertEquals(name, result.getFB_Name());
		assertEquals(AccessToken.getCurrentAccessToken().getUserId(), result.getFB_UID());
		assertTrue(R2FacebookApi.isFbLoggedIn(app));
		assertTrue(R2FacebookApi.hasSpecifiedPermission(app, "user_friends"));
		assertFalse(R2FacebookApi.hasPublishPermission(app));
		ArrayList<NameValuePair> query = new ArrayList<>();
		query.add(new BasicNameValuePair("fields", "id, name"));
		query.add(new BasicNameValuePair("access_token", AccessToken.getCurrentAccessToken().getToken()));
		// A direct Graph GET of /me with the session's token must return the same user's name.
		assertTrue(FbNetworkHelper.doHttpGetRequest("https://graph.facebook.com/me", query).contains(name));

		// A second login that asks for publish rights keeps the same uid and adds the permission.
		FbLoginResult publish = runStarted(login(true)).success();
		assertEquals(result.getFB_UID(), publish.getFB_UID());
		assertTrue(R2FacebookApi.hasPublishPermission(app));

		// Logout drops both the session and its permissions.
		R2FacebookApi.doFacebookLogout(app);
		assertFalse(R2FacebookApi.isFbLoggedIn(app));
		assertFalse(R2FacebookApi.hasSpecifiedPermission(app, "user_friends"));
	}

	@Test
	public void turningTheScreenKeepsTheOneLoginAndARestoredScreenDoesNotRepeatIt() {
		deviceUser(newName());
		Recorder<FbLoginResult> cb = login(false);
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<FbUtilActivity> screen = Robolectric.buildActivity(FbUtilActivity.class, intent).setup();
		FbUtilActivity shown = screen.get();
		Configuration turned = new Configuration(shown.getResources().getConfiguration());
		turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		// assertSame shows the turned screen kept the same activity object. The single login still
		// completes and finishes that activity.
		assertSame(shown, screen.configurationChange(turned).get());
		assertNotNull(cb.await().success);
		assertTrue(shown.isFinishing());

		// A new activity built from the same intent but with a saved-state bundle must finish at
		// once instead of running the login again.
		assertTrue(Robolectric.buildActivity(FbUtilActivity.class, intent).setup(new Bundle()).get().isFinishing());
	}

	@Test
	public void friendsFetchesAnswerTheirOwnCallerWithoutDuplicates() {
		login(newName());
		R2FacebookApi.doFacebookLogout(app);
		// Two logins with different names come before the fetch, which must then return a
		// non-empty friend list.
		login(newName());
		Recorder<ArrayList<FbFriend>> first = new Recorder<>();
		Recorder<ArrayList<FbFriend>> second = new Recorder<>();
		// Two fetches running together must each answer their own Recorder with the same count.
		R2FacebookApi.getMyFbPlayFriends(app, first);
		R2FacebookApi.getMyFbPlayFriends(app, second);
		int count = first.await().<ArrayList<FbFriend>>success().size();
		assertTrue(count > 0);
		assertEquals(count, second.await().<ArrayList<FbFriend>>success().size());

		Recorder<ArrayList<FbFriend>> twice = new Recorder<>();
		FbPlayFriendsHelper helper = new FbPlayFriendsHelper(app, twice);
		// One helper reused for a second fetch must call back again, twice in all, without growing
		// the list: a count of 1 stays 1 rather than 2.
		helper.getFbPlayFriendsAsync();
		twice.await();
		helper.getFbPlayFriendsAsync();
		Recorder.await(() -> twice.calls == 2);
		assertEquals(count, twice.<ArrayList<FbFriend>>success().size());
	}

	@Test
	public void loginWithoutADeviceAccountIsCancelled() {
		shadowOf(AccountManager.get(app)).removeAllAccounts();
		// With no device account the login ends in onCancel and leaves no session.
		Recorder<FbLoginResult> cb = runStarted(login(false));
		assertTrue(cb.cancelled);
		assertFalse(R2FacebookApi.isFbLoggedIn(app));
	}

	@Test
	public void shareLinkContentPostsForTheUser() {
		String uid = login(newName()).getFB_UID();
		Recorder<FbShareResult> cb = new Recorder<>();
		R2FacebookApi.doFbShareLinkContent(app, "https://diggers.example/level/3", cb);
		// Post ids start with the poster's uid and an underscore, as in "42_7" for uid 42.
		assertTrue(runStarted(cb).<FbShareResult>success().getPostId().startsWith(uid + "_"));

		Recorder<FbShareResult> full = new Recorder<>();
		ArrayList<String> people = new ArrayList<>();
		people.add(uid);
		// The long overload, with more fields and the user tagged in people, must still post as
		// that user.
		R2FacebookApi.doFbShareLinkContent(app, "Level 3", "Dug deep", "https://diggers.example/i.png",
				"https://diggers.example/level/3", people, "place1", "ref1", full);
		assertTrue(runStarted(full).<FbShareResult>success().getPostId().startsWith(uid + "_"));
	}

	@Test
	public void appInviteAnswersWithTheInvite() {
		login(newName());
		Recorder<FbInviteResult> cb = new Recorder<>();
		R2FacebookApi.doFbAppInvite(app, "https://diggers.example/i.png", "https://diggers.example/app", cb);
		FbInviteResult result = runStarted(cb).success();
		// The invite answer must carry an invite id and echo back the app link that was sent.
		assertFalse(result.getData().getString("invite_id").isEmpty());
		assertEquals("https://diggers.example/app", result.getData().getString("app_link_url"));
	}

	@Test
	public void openGraphAsksForPublishPermissionFirst() {
		login(newName());
		Recorder<FbOpenGraphResult> cb = new Recorder<>();
		// Open Graph on a session without publish rights must obtain them first, as
		// hasPublishPermission shows afterwards.
		R2FacebookApi.doFbOpenGraph(app, "obj1", "diggers", "dig", "level", cb);
		assertFalse(runStarted(cb).<FbOpenGraphResult>success().getPostId().isEmpty());
		assertTrue(R2FacebookApi.hasPublishPermission(app));

		// An empty object id is refused before any activity is started.
		R2FacebookApi.doFbOpenGraph(app, "", "diggers", "dig", "level", new Recorder<FbOpenGraphResult>());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void gameRequestReachesTheRecipientWhoCanDeleteIt() {
		String bobName = newName();
		String bob = login(bobName).getFB_UID();
		R2FacebookApi.doFacebookLogout(app);
		// bob logs in once so he exists, and alice then sends him a request whose id bob later
		// finds and deletes.
		String alice = login(newName()).getFB_UID();

		Recorder<FbGameRequestResult> sent = new Recorder<>();
		R2FacebookApi.doGameRequest(app, "Help me dig", bob, null, 2, sent);
		String requestId = runStarted(sent).<FbGameRequestResult>success().getRequestId();
		assertFalse(requestId.isEmpty());

		Recorder<ArrayList<FbFriend>> friends = new Recorder<>();
		R2FacebookApi.getMyFbPlayFriends(app, friends);
		// bob must appear among alice's play friends, with his name and a Graph picture URL built
		// from his uid.
		FbFriend friend = friends.await().<ArrayList<FbFriend>>success().stream()
				.filter(f -> f.getFbId().equals(bob)).findFirst().get();
		assertEquals(bobName, friend.getFbName());
		assertEquals("https://graph.facebook.com/" + bob + "/picture", friend.getFbImageUrl());

		R2FacebookApi.doFacebookLogout(app);
		login(bobName);
		// Back as bob, the request is found by its id, with alice as sender and the message that
		// was sent.
		FbGameRequest request = requestsOfMe().stream().filter(r -> r.requestId.equals(requestId)).findFirst().get();
		assertEquals(alice, request.fromUserFbId);
		assertEquals("Help me dig", request.message);

		Recorder<FbDeleteGameRequestResult> deleted = new Recorder<>();
		R2FacebookApi.deleteMyGameRequest(app, requestId, bob, deleted);
		assertTrue(deleted.await().<FbDeleteGameRequestResult>success().isSuccess());
		// After a successful delete the request no longer appears in bob's list.
		assertTrue(requestsOfMe().stream().noneMatch(r -> r.requestId.equals(requestId)));
	}

	private ArrayList<FbGameRequest> requestsOfMe() {
		// Fetches the signed-in user's game requests, running the main looper until they arrive.
		Recorder<ArrayList<FbGameRequest>> cb = new Recorder<>();
		R2FacebookApi.getAllMyGameRequests(app, cb);
		return cb.await().success();
	}

	@Test
	public void likeDialogLikesTheObjectForTheUser() throws Exception {
		String uid = login(newName()).getFB_UID();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String page = "page" + UUID.randomUUID().toString().substring(0, 8);
		R2FacebookApi.doFbLikePage(activity, page);
		// Polls the Graph likes of a fresh object until the user's uid shows up there.
		Recorder.await(() -> likedBy(page).contains(uid));
	}

	private String likedBy(String object) {
		try {
			JSONArray data = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + object + "/likes", null,
					HttpMethod.GET, null).executeAndWait().getJSONObject().getJSONArray("data");
			return data.toString();
		} catch (Exception e) {
			// Any failure reads as an empty string, so await keeps polling instead of throwing.
			return "";
		}
	}

	@Test
	public void graphCallsWithoutATokenAndMissingBundlesAnswerOnError() {
		Recorder<ArrayList<FbGameRequest>> requests = new Recorder<>();
		// With no session, each Graph job is expected to fail with -1 through onError.
		R2FacebookApi.getAllMyGameRequests(app, requests);
		assertEquals(-1, ((FbError) requests.await().error).getCode());
		Recorder<FbDeleteGameRequestResult> delete = new Recorder<>();
		R2FacebookApi.deleteMyGameRequest(app, "1", "2", delete);
		assertEquals(-1, ((FbError) delete.await().error).getCode());
		Recorder<ArrayList<FbFriend>> friends = new Recorder<>();
		R2FacebookApi.getMyFbPlayFriends(app, friends);
		assertEquals(-1, ((FbError) friends.await().error).getCode());

		for (int op : new int[] {1201, 1401, 2001}) {
			Recorder<Object> cb = new Recorder<>();
			// All three static callbacks point at one Recorder, so whichever one the op uses
			// receives the error.
			FbUtilActivity.shareLinkContentCallback = (Recorder) cb;
			FbUtilActivity.appInviteCallback = (Recorder) cb;
			FbUtilActivity.gameRequestCallback = (Recorder) cb;
			// Each op is started without its parameter bundle and must report -2.
			Intent noBundle = new Intent(app, FbUtilActivity.class).putExtra(FbUtilActivity.FB_OP, op);
			Robolectric.buildActivity(FbUtilActivity.class, noBundle).setup();
			assertEquals(-2, ((FbError) cb.await().error).getCode());
		}
	}

	@Test
	public void deletingAnUnknownRequestFails() {
		String uid = login(newName()).getFB_UID();
		Recorder<FbDeleteGameRequestResult> cb = new Recorder<>();
		// An id the server doesn't know must end in an error, whatever its code.
		R2FacebookApi.deleteMyGameRequest(app, "999", uid, cb);
		assertNotNull(cb.await().error);
	}
}
