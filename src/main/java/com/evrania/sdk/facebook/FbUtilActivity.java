/*
 * A mostly headless Activity that runs one Facebook operation per launch. Each static launchFor
 * method stores the caller's callback in a static field, packs its arguments into a Bundle, tags
 * the op code, and starts this activity. onCreate reads the op code, sets up the SDK and a fresh
 * CallbackManager, then handleOP hands this activity to the helper for that operation. Facebook UI
 * results return through onActivityResult, which forwards them to the CallbackManager. For app
 * invites, onResume treats a return without a flagged callback as a cancel.
 */
package com.evrania.sdk.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.entity.FbOpenGraphResult;
import com.evrania.sdk.facebook.entity.FbShareResult;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;

public class FbUtilActivity extends Activity {

    /**
     * Int extra holding the op code; a missing value reads as 0, which onCreate treats as an error
     * and finishes at once.
     */
    public static final String FB_OP = "fb_op";
    /**
     * Key for the per-operation Bundle; this class never reads it itself, but the start intent
     * that carries it is exposed through getStartIntent.
     */
    public static final String FB_OP_DATA = "fb_op_data";
    /**
     * Int login permission; R2FacebookApi passes 0 for read or 1 for publish, and handleOP
     * defaults to 0 when absent.
     */
    public static final String FB_PERMISSION = "fb_permission";

    /**
     * Keys inside the FB_OP_DATA bundle; each group below belongs to one operation.
     */
    public static final String SHARE_LINK_CONTENT_TITLE = "content_title";
    public static final String SHARE_LINK_CONTENT_DESCRIPTION = "content_desc";
    public static final String SHARE_LINK_CONTENT_IMAGE_URL = "content_img_url";
    public static final String SHARE_LINK_CONTENT_URL = "content_url";
    public static final String SHARE_LINK_CONTENT_PEOPLE_IDS = "content_people_ids";
    public static final String SHARE_LINK_CONTENT_PLACE_ID = "content_place_id";
    public static final String SHARE_LINK_CONTENT_REF = "content_ref";

    public static final String OPEN_GRAPH_OBJECT_ID = "open_graph_object_id";
    public static final String OPEN_GRAPH_NAMESPACE = "open_graph_namespace";
    public static final String OPEN_GRAPH_ACTION_TYPE = "open_graph_action_type";
    public static final String OPEN_GRAPH_OBJECT_TYPE = "open_graph_object_type";

    public static final String GAME_REQUEST_MESSAGE = "game_request_message";
    public static final String GAME_REQUEST_TO = "game_request_to";
    public static final String GAME_REQUEST_OBJECT_ID = "game_request_obj_id";
    public static final String GAME_REQUEST_ACTION_TYPE = "game_request_action_type";
    public static final String GAME_REQUEST_TITLE = "game_request_title";
    public static final String GAME_REQUEST_EXTRA_DATA = "game_request_extra_data";
    public static final String GAME_REQUEST_SUGGESTION_UIDS = "game_request_suggestions_id";
    public static final String GAME_REQUEST_FILTERS = "game_request_filters";

    public static final String APP_INVITE_PREVIEW_IMAGE_URL = "invite_preview_img_url";
    public static final String APP_INVITE_APP_LINK = "invite_app_link_url";

    /**
     * Op codes stored under FB_OP; a nonzero code not in this list reaches the default branch of
     * handleOP, which starts nothing.
     */
    private static final int FB_OP_LOGIN = 1101;
    private static final int FB_OP_SHARE_LINK = 1201;
    private static final int FB_OP_INVITE = 1401;
    private static final int FB_OP_GAME_REQUEST = 2001;
    private static final int FB_OP_OPEN_GRAPH = 2201;

    /**
     * Created by doFacebookInit; stays null when onCreate finishes early, and onActivityResult
     * then skips forwarding.
     */
    private CallbackManager fbCallbackManager = null;

    /**
     * Static so a launcher can set them before the activity exists; a later launch of the same
     * operation replaces the earlier callback.
     */
    public static FbICallback<FbOpenGraphResult> openGraphResultCallback = null;
    public static FbICallback<FbGameRequestResult> gameRequestCallback = null;
    public static FbICallback<FbInviteResult> appInviteCallback = null;
    public static FbICallback<FbShareResult> shareLinkContentCallback = null;
    public static FbICallback<FbLoginResult> loginCallback = null;

    /**
     * 0 means no operation was supplied.
     */
    private int currentOP = 0;

    private Intent startIntent = null;

    /**
     * The first onResume follows onCreate directly, so only later resumes mean the user came back
     * from the Facebook UI.
     */
    private boolean isFirstTimeCalled = true;
    /**
     * Set only for FB_OP_INVITE; isAppInviteCallbackCalled is changed from outside through
     * setAppInviteCallbackCalled.
     */
    private boolean isDoingAppInvite = false;
    private boolean isAppInviteCallbackCalled = false;
    private ProgressDialog dialog = null;

    public Intent getStartIntent() {
        return startIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FbLogger.i("FBUtilActivity onCreate() called");

        startIntent = this.getIntent();

        if (startIntent != null) {
            currentOP = startIntent.getIntExtra(FB_OP, 0);
        }

        // Both finish branches skip doFacebookInit, so fbCallbackManager stays null for the rest
        // of this instance.
        if (currentOP == 0) {
            FbLogger.e("IMPOSSIBLE ERROR [ NO OPERATION CODE ]");
            this.finish();
        } else if (savedInstanceState != null) {
            // Restored after the process ended while the Facebook UI was on top: its result was
            // bound to the old callback manager, so the operation is not shown a second time.
            this.finish();
        } else {
            // Initialization runs before handleOP so getFbCallbackManager returns a non-null
            // manager once the operation starts.
            doFacebookInit();
            handleOP();
        }
    }

    private void doFacebookInit() {
        // Uses the application context so the SDK does not hold on to this short-lived activity.
        FacebookSdk.sdkInitialize(getApplicationContext());

        fbCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * Replaces fbCallbackManager; onActivityResult always reads the field, so results go to the
     * new manager and not the old one.
     */
    public void refresh() {
        doFacebookInit();
    }

    public CallbackManager getFbCallbackManager() {
        return fbCallbackManager;
    }

    public void setAppInviteCallbackCalled(boolean appInviteCallbackCalled) {
        isAppInviteCallbackCalled = appInviteCallbackCalled;
    }

    private void handleOP() {
        switch (currentOP) {
            case FB_OP_LOGIN:
                // getIntExtra returns 0 (read permission) when the launcher sent no FB_PERMISSION.
                new FbLogin(this, startIntent.getIntExtra(FB_PERMISSION, 0))
                        .doFacebookLogin();
                break;
            case FB_OP_SHARE_LINK:
                new FbShareLinkContent(this).doShareLinkContent();
                break;

            case FB_OP_INVITE:
                // Set before the invite starts so onResume can tell an invite is in progress when
                // the user returns.
                isDoingAppInvite = true;
                new FbAppInvite(this).doAppInvite();
                break;
            case FB_OP_GAME_REQUEST:
                new FbGameReqeustHelper(this).doGameRequest();
                break;
            case FB_OP_OPEN_GRAPH:
                new FbOpenGraph(this).doOpenGraph();
                break;
            default:
                break;
        }
    }

    /**
     * The callback is stored before startActivity so it is already in place when onCreate runs;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * this activity.
     */
    public static void launchForOpenGraph(Context context, String objectID, String namespace,
                                   String actionType, String objectType,
                                   FbICallback<FbOpenGraphResult> callback) {
        openGraphResultCallback = callback;

        Bundle opDataBundle = new Bundle();
        opDataBundle.putString(FbUtilActivity.OPEN_GRAPH_OBJECT_ID, objectID);
        opDataBundle.putString(FbUtilActivity.OPEN_GRAPH_NAMESPACE, namespace);
        opDataBundle.putString(FbUtilActivity.OPEN_GRAPH_ACTION_TYPE, actionType);
        opDataBundle.putString(FbUtilActivity.OPEN_GRAPH_OBJECT_TYPE, objectType);

        Intent intent = new Intent(context, FbUtilActivity.class);
        intent.putExtra(FbUtilActivity.FB_OP_DATA, opDataBundle);
        intent.putExtra(FbUtilActivity.FB_OP, FbUtilActivity.FB_OP_OPEN_GRAPH);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * actionType and filterOps go in as ints; suggestionUids may be null, as the short
     * doGameRequest overload passes.
     */
    public static void launchForGameRequest(Context ctx, String message, String to, String objId,
                                            int actionType, String title, String extraData,
                                            ArrayList<String> suggestionUids, int filterOps,
                                            FbICallback<FbGameRequestResult> callback) {
        gameRequestCallback = callback;

        Bundle opDataBundle = new Bundle();
        opDataBundle.putString(FbUtilActivity.GAME_REQUEST_MESSAGE, message);
        opDataBundle.putString(FbUtilActivity.GAME_REQUEST_TO, to);
        opDataBundle.putString(FbUtilActivity.GAME_REQUEST_OBJECT_ID, objId);
        opDataBundle.putInt(FbUtilActivity.GAME_REQUEST_ACTION_TYPE, actionType);
        opDataBundle.putString(FbUtilActivity.GAME_REQUEST_TITLE, title);
        opDataBundle.putString(FbUtilActivity.GAME_REQUEST_EXTRA_DATA, extraData);
        opDataBundle.putStringArrayList(FbUtilActivity.GAME_REQUEST_SUGGESTION_UIDS, suggestionUids);
        opDataBundle.putInt(FbUtilActivity.GAME_REQUEST_FILTERS, filterOps);

        Intent intent = new Intent(ctx, FbUtilActivity.class);

        intent.putExtra(FbUtilActivity.FB_OP, FbUtilActivity.FB_OP_GAME_REQUEST);
        intent.putExtra(FbUtilActivity.FB_OP_DATA, opDataBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ctx.startActivity(intent);
    }

    /**
     * Unlike the other launchers, the bundle is filled before the callback is stored; both finish
     * before startActivity, so the order has no effect.
     */
    public static void launchForAppInvite(Context ctx, String imageUrl, String appLinkUrl,
                                          FbICallback<FbInviteResult> callback) {
        Bundle opDataBundle = new Bundle();
        opDataBundle.putString(FbUtilActivity.APP_INVITE_PREVIEW_IMAGE_URL, imageUrl);
        opDataBundle.putString(FbUtilActivity.APP_INVITE_APP_LINK, appLinkUrl);

        appInviteCallback = callback;

        Intent intent = new Intent(ctx, FbUtilActivity.class);

        intent.putExtra(FbUtilActivity.FB_OP, FbUtilActivity.FB_OP_INVITE);
        intent.putExtra(FbUtilActivity.FB_OP_DATA, opDataBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * The shorter R2FacebookApi overloads pass null for peopleIds and "" for placeId and ref, so
     * these values arrive empty and not missing.
     */
    public static void launchForShareLinkContent(Context ctx, String title, String desc, String imageUrl,
                                                 String contentUrl, ArrayList<String> peopleIds, String placeId,
                                                 String ref, FbICallback<FbShareResult> callback) {
        Bundle opDataBundle = new Bundle();

        opDataBundle.putString(FbUtilActivity.SHARE_LINK_CONTENT_TITLE, title);
        opDataBundle.putString(FbUtilActivity.SHARE_LINK_CONTENT_DESCRIPTION, desc);
        opDataBundle.putString(FbUtilActivity.SHARE_LINK_CONTENT_IMAGE_URL, imageUrl);
        opDataBundle.putString(FbUtilActivity.SHARE_LINK_CONTENT_URL, contentUrl);
        opDataBundle.putStringArrayList(FbUtilActivity.SHARE_LINK_CONTENT_PEOPLE_IDS, peopleIds);
        opDataBundle.putString(FbUtilActivity.SHARE_LINK_CONTENT_PLACE_ID, placeId);
        opDataBundle.putString(FbUtilActivity.SHARE_LINK_CONTENT_REF, ref);

        shareLinkContentCallback = callback;

        Intent intent = new Intent(ctx, FbUtilActivity.class);

        intent.putExtra(FbUtilActivity.FB_OP, FbUtilActivity.FB_OP_SHARE_LINK);
        intent.putExtra(FbUtilActivity.FB_OP_DATA, opDataBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ctx.startActivity(intent);
    }

    /**
     * Any earlier dialog is cancelled first so at most one is referenced; the new one is shown
     * with no message.
     */
    public void showSimpleProgressDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new ProgressDialog(this);
        dialog.show();
    }

    /**
     * Cancels only a showing dialog; a dialog that exists but is hidden stays referenced until
     * showSimpleProgressDialog or onDestroy cancels it.
     */
    public void cancelSimpleProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Login sends no FB_OP_DATA bundle; the permission travels as its own int extra.
     */
    public static void launchForLogin(Context ctx, FbICallback<FbLoginResult> callback, int permission) {
        loginCallback = callback;

        Intent intent = new Intent(ctx, FbUtilActivity.class);

        intent.putExtra(FbUtilActivity.FB_OP, FbUtilActivity.FB_OP_LOGIN);
        intent.putExtra(FbUtilActivity.FB_PERMISSION, permission);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ctx.startActivity(intent);
    }

    @Override
    protected void onResume() {
        FbLogger.e("FBUtilActivity onResume() called");
        super.onResume();

        // Example: an invite starts in onCreate, so the first resume only clears this flag; when
        // the user backs out of the invite UI, the second resume finds isAppInviteCallbackCalled
        // false, calls onCancel and finishes.
        if (isFirstTimeCalled) {
            isFirstTimeCalled = false;
        } else {
            // Other operations are left alone here; only an in-progress app invite with no flagged
            // callback counts as a cancel.
            if (!isAppInviteCallbackCalled) {
                if (isDoingAppInvite) {
                    if (appInviteCallback != null) {
                        appInviteCallback.onCancel();
                    }
                    this.finish();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        FbLogger.e("FBUtilActivity onPause() called");
        super.onPause();
    }

    @Override
    public void onStop() {
        FbLogger.e("FBUtilActivity onStop() called");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        FbLogger.e("FBUtilActivity onDestroy() called");
        // Cancelling here keeps a progress dialog from outliving the activity's window.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FbLogger.i("FBUtilActivity onActivityResult() called");

        // Null when onCreate finished without running doFacebookInit.
        if (fbCallbackManager != null) {
            FbLogger.e("Facebook CallbackManager starts process the callback");
            // Hands the result to whatever callbacks were registered with the current
            // CallbackManager.
            fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
