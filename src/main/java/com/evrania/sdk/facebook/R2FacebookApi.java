package com.evrania.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.widget.LikeView;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;
import com.evrania.sdk.facebook.entity.FbFriend;
import com.evrania.sdk.facebook.entity.FbGameRequest;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.entity.FbOpenGraphResult;
import com.evrania.sdk.facebook.entity.FbShareResult;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;

/**
 * Public static entry points. Calls with a null context or callback are ignored silently, and the
 * callback is never invoked.
 */
public class R2FacebookApi {
    // The constant value for facebook read permission
    public static final int FB_READ_PERMISSION = 0;

    // The constant value for facebook write permission
    public static final int FB_PUBLISH_PERMISSION = 1;

    /**
     * This API will ask the user to login facebook and get basic read permission.
     *
     * @param context  the current valid Activity context
     * @param callback an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                 It will be called when login finished.
     */
    public static void doFbLogin(Context context, FbICallback<FbLoginResult> callback) {
        if (context != null && callback != null) {
            // Returns right after starting FbUtilActivity; the result arrives later through the
            // callback.
            FbUtilActivity.launchForLogin(context, callback, FB_READ_PERMISSION);
        }
    }


    /**
     * This API will ask the user to login facebook and get
     * publish permission.
     *
     * @param context  the current valid Activity context
     * @param callback an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                 It will be called when login finished.
     */
    public static void doFbLoginWithPublishPermisson(Context context, FbICallback<FbLoginResult> callback) {
        if (context != null && callback != null) {
            FbUtilActivity.launchForLogin(context, callback, FB_PUBLISH_PERMISSION);
        }
    }


    /**
     * This API generates an Open Graph story using the parameters specified in the parameters.
     *
     * @param context    the current valid Activity context
     * @param objectID   the ID of an existing object you want to include in your action. this needs to has non-empty value
     * @param namespace  the namespace of the action. this needs to has non-empty value
     * @param actionType the type of the action. this needs to has non-empty value
     * @param objectType the type of the object. this needs to has non-empty value
     * @param callback   an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                   It will be called when OG request finished.
     */
    public static void doFbOpenGraph(Context context, String objectID, String namespace, String actionType,
                              String objectType, FbICallback<FbOpenGraphResult> callback) {

        // Every Open Graph field must be non-empty. If one is missing, the call is dropped and the
        // callback is never invoked.
        if (context != null && callback != null && !TextUtils.isEmpty(objectID)
                && !TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(actionType)
                && !TextUtils.isEmpty(objectType)) {
            FbUtilActivity.launchForOpenGraph(context, objectID, namespace, actionType, objectType, callback);
        }
    }

    /**
     * This is the simplest way to share a link URL to Facebook.
     *
     * @param context            the current valid Activity context
     * @param contentUrl         a link to be shared
     * @param callback           an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                           It will be called when the share request finished
     */
    public static void doFbShareLinkContent(Context context, String contentUrl, FbICallback<FbShareResult> callback) {
        // Title, description and image default to null here; the next overload then supplies a
        // null people list and empty place and ref strings.
        doFbShareLinkContent(context, null, null, null,
                contentUrl, callback);
    }

    /**
     * This function sends a Share Link request to Facebook.
     *
     * @param context            the current valid Activity context
     * @param contentTitle       the title to display for this piece of content.
     * @param contentDescription the description of the link (optional).
     * @param contentImageUrl    the URL for the image to be associated with
     *                           the link being shared.
     * @param contentLinkUrl     a link to be shared
     * @param callback           an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                           It will be called when the share request finished
     */
    public static void doFbShareLinkContent(Context context, String contentTitle,
                                            String contentDescription, String contentImageUrl,
                                            String contentLinkUrl, FbICallback<FbShareResult> callback) {
        // The place ID and ref default to empty strings rather than null, so the reading helper
        // receives "" for these.
        doFbShareLinkContent(context, contentTitle, contentDescription, contentImageUrl,
                contentLinkUrl, null, "", "", callback);
    }

    /**
     * This function sends a Share Link request to Facebook.
     *
     * @param context            the current valid Activity context
     * @param contentTitle       the title to display for this piece of content.
     * @param contentDescription the description of the link (optional).
     * @param contentImageUrl    the URL for the image to be associated with
     *                           the link being shared.
     * @param contentLinkUrl     a link to be shared
     * @param contentPeopleIds   optional - a list of people IDs that should be tagged in the share
     * @param contentPlaceId     optional - the ID of a Place object represent a place in the real world that should be associated with the share
     * @param contentRef         optional - a string used to identify the user interface through which the content was shared
     * @param callback           an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                           It will be called when the share request finished
     */
    public static void doFbShareLinkContent(Context context, String contentTitle,
                                            String contentDescription, String contentImageUrl,
                                            String contentLinkUrl, ArrayList<String> contentPeopleIds,
                                            String contentPlaceId, String contentRef,
                                            FbICallback<FbShareResult> callback) {
        // contentLinkUrl is not checked here, so a null or empty link still launches the share
        // flow.
        if (context != null && callback != null) {
            FbUtilActivity.launchForShareLinkContent(context, contentTitle,
                    contentDescription, contentImageUrl, contentLinkUrl,
                    contentPeopleIds, contentPlaceId, contentRef, callback);
        }
    }

    /**
     * This function initiates the user invite workflow.
     *
     * @param context         the current valid Activity context
     * @param imageUrl        the url of preview image for the app invitation
     * @param appLinkUrl      the app link URL for the invitation
     * @param callback        an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                        It will be called when the app invite request finished
     */
    public static void doFbAppInvite(Context context, String imageUrl,
                                     String appLinkUrl, FbICallback<FbInviteResult> callback) {
        if (context != null && callback != null) {
            FbUtilActivity.launchForAppInvite(context, imageUrl, appLinkUrl, callback);
        }
    }

    /**
     * This function fetches the user's info who are using the game as well.
     *
     * @param context  the current valid Activity context
     * @param callback an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                 It will be called when the request process finished
     */
    public static void getMyFbPlayFriends(Context context, FbICallback<ArrayList<FbFriend>> callback) {
        FbLogger.e("getMyFbPlayFriendsAsync() called in thread - " + Thread.currentThread().getId());
        if (context != null && callback != null) {
            // Unlike the dialog-based calls, this needs no FbUtilActivity; the helper runs the
            // request directly using the given context.
            new FbPlayFriendsHelper(context, callback).getFbPlayFriendsAsync();
        }
    }


    /**
     * This function creates a game request that can be sent to some users
     * by a specific message.
     *
     * @param context         the current valid Activity context
     * @param message         the message to be send in the game request
     * @param to              the user ID
     * @param objectId        the ID of an existing object you want to include in your action
     * @param actionType      the type of the action
     * @param callback        an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                        It will be called when the game request process finished
     */
    public static void doGameRequest(Context context, String message, String to, String objectId,
                                     int actionType, FbICallback<FbGameRequestResult> callback) {
        // Defaults: empty title and extra data, no suggestion list, and filter option 0.
        doGameRequest(context, message, to, objectId, actionType, "", "", null, 0, callback);
    }

    /**
     * This function creates a game request that can be sent to some users
     * by a specific message.
     *
     * @param context         the current valid Activity context
     * @param message         the message to be send in the game request
     * @param to              the user ID
     * @param objectId        optional - the ID of an existing object you want to include in your action
     * @param actionType      optional - the type of the action
     * @param title           optional - the title of the request
     * @param extraData       optional - additional information for the request
     * @param suggestionUids  optional - a list of suggested facebook user IDs for the user to target
     *                        the request to
     * @param filterOption    optional - the game request filtering option
     * @param callback        an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                        It will be called when the game request process finished
     */
    public static void doGameRequest(Context context, String message, String to, String objectId,
                                     int actionType, String title, String extraData,
                                     ArrayList<String> suggestionUids, int filterOption,
                                     FbICallback<FbGameRequestResult> callback) {

        if (context != null && callback != null) {
            FbUtilActivity.launchForGameRequest(context, message, to, objectId,
                    actionType, title, extraData, suggestionUids, filterOption, callback);
        }
    }

    /**
     * This function gets all the game requests the user sent
     * to facebook it returns the list of FbGameRequest items
     *
     * @param context         the current valid Activity context
     * @param callback        an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                        It will be called when the request process finished
     */
    public static void getAllMyGameRequests(Context context, FbICallback<ArrayList<FbGameRequest>> callback) {
        FbLogger.e("getAllMyGameRequests() called in thread - " + Thread.currentThread().getId());
        if (context != null && callback != null) {
            new FbAllGameRequestHelper(context, callback).getAllGameRequests();
        }
    }

    /**
     * This function deletes a specific game request the user sent.
     *
     * @param context         the current valid Activity context
     * @param gameRequestId   the game request ID
     * @param fbUserId        the facebook user ID
     * @param callback        an implementation of {@link com.evrania.sdk.facebook.callbacks.FbICallback}.
     *                        It will be called when the request process finished
     */
    public static void deleteMyGameRequest(Context context, String gameRequestId, String fbUserId,
                                           FbICallback<FbDeleteGameRequestResult> callback) {
        FbLogger.e("deleteMyGameRequest() called in thread - " + Thread.currentThread().getId());
        if (context != null && callback != null) {
            new FbDeleteGameRequestHelper(context, callback)
                    .deleteGameRequests(gameRequestId, fbUserId);
        }
    }

    /**
     * Check if the user has already logged in or not
     *
     * @param context The application contex
     * @return true if the use has logged in, else false is returned
     */
    public static boolean isFbLoggedIn(Context context) {
        // Initialises the SDK before reading the token, so this works even when no SDK call has
        // run yet in the process. context must be non-null, unlike the other entry points.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        AccessToken token = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out, even though the token object still exists.
        return ((token != null) && !token.isExpired());
    }

    /**
     * Log out the user previously logged in
     *
     * @param context The Activity context
     */
    public static void doFacebookLogout(Context context) {
        FbLogger.e("doFacebookLogout() called");
        // The SDK is initialised first, so logging out works before any login call in this
        // process.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        LoginManager.getInstance().logOut();
    }

    /**
     * Check if the user has specified permission.
     * 再确认FB平台有没有这个权限的时候, 请以Facebook平台的文档说明为准.
     * @param context The application context
     * @param permission a string of permission name, such as "publish_actions"
     * @return true if has the permission, otherwise false
     */
    public static boolean hasSpecifiedPermission(Context context, String permission) {
        boolean hasPermission = false;
        FacebookSdk.sdkInitialize(context.getApplicationContext());

        // An empty or null permission name always yields false, and the token is not read at all.
        if (!TextUtils.isEmpty(permission)) {
            AccessToken token = AccessToken.getCurrentAccessToken();
            // An expired token reports no permissions, even if its set still lists the permission.
            if ((token != null) && !token.isExpired() && token.getPermissions() != null) {
                hasPermission = token.getPermissions().contains(permission);
            }
        }

        return hasPermission;
    }

    /**
     * Check if the user has publish action permission.
     *
     * @param context The application context
     * @return true if has the permission, otherwise false
     */
    public static boolean hasPublishPermission(Context context) {
        return hasSpecifiedPermission(context, "publish_actions");
    }

    /**
     * This function initiate a post request to Facebook to give
     * a "like" to a specific FB object
     *
     * @param activity        the current valid Activity
     * @param objectID        the Facebook object ID. this needs to has non-empty value
     * @param objectType      the Facebook object type, e.g. LikeView.ObjectType.PAGE.toString().
     *                        this needs to has non-empty value
     */
    public static void doFbLike(Activity activity, String objectID, String objectType) {
        // Invalid input is dropped silently; this call has no callback, so the caller gets no
        // signal either way.
        if (activity != null && !TextUtils.isEmpty(objectID) && !TextUtils.isEmpty(objectType)) {
            LikeContent likeContent = new LikeContent.Builder()
                    .setObjectId(objectID)
                    .setObjectType(objectType).build();
            LikeDialog likeDialog = new LikeDialog(activity);
            likeDialog.show(likeContent);
        }
    }

    /**
     * This function initiate a post request to Facebook to give
     * a "like" to a specific facebook page
     *
     * @param activity        the current valid Activity
     * @param pageID          the Facebook object ID. this needs to has non-empty value
     */
    public static void doFbLikePage(Activity activity, String pageID) {
        // Uses the PAGE object type's string form, which is the form doFbLike passes to
        // LikeContent.
        doFbLike(activity, pageID, LikeView.ObjectType.PAGE.toString());
    }
}
