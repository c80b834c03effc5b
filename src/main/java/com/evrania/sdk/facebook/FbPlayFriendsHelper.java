/*
 * Fetches the current user's Facebook friends with a Graph API request to /me/friends and hands
 * the list to an FbICallback. getFbPlayFriendsAsync checks for an unexpired access token, then
 * runs the request asynchronously. requestCallback either writes an error into the shared fbError
 * or passes the JSON to handleFriendsInfo, which builds FbFriend entries with id, name and picture
 * URL. Each outcome is posted as CB_SUCCEEDED or CB_FAILED to a Handler made in the constructor,
 * so the listener is called on the thread that built the helper, which needs a Looper for
 * Handler() to work.
 */
package com.evrania.sdk.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbFriend;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FbPlayFriendsHelper {

    private Context mContext = null;
    private FbICallback<ArrayList<FbFriend>> callback = null;
    /**
     * Replaced with a new list on every response in handleFriendsInfo; the listener receives this
     * list object itself.
     */
    private ArrayList<FbFriend> friends = new ArrayList<>();

    private static final int CB_SUCCEEDED = 1001;
    private static final int CB_FAILED = 1002;

    /**
     * Each helper posts its results through its own handler.
     */
    private Handler handler = null;

    /**
     * One error object is reused: each failure overwrites its code and description before posting
     * CB_FAILED, and the listener receives this same instance.
     */
    FbError fbError = new FbError();

    public FbPlayFriendsHelper(Context ctx, FbICallback<ArrayList<FbFriend>> callback) {
        this.mContext = ctx;
        this.callback = callback;
        // The SDK is initialised here so that it is ready before getFbPlayFriendsAsync reads the
        // current access token.
        FacebookSdk.sdkInitialize(mContext);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                FbLogger.e("handleMessage() called with what=" + msg.what);
                switch (msg.what) {
                    case CB_SUCCEEDED:
                        doSucceededCallback();
                        break;

                    case CB_FAILED:
                        doFailedCallback();
                        break;

                    // Unknown message codes are treated as failures and report whatever fbError
                    // currently holds.
                    default:
                        doFailedCallback();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void doSucceededCallback() {
        FbLogger.e("THREAD[" + Thread.currentThread().getId() + "] Return Friends List");
        if (null != callback) {
            callback.onSuccess(friends);
        }
    }

    private void doFailedCallback() {
        FbLogger.e("Failed");
        if (null != callback) {
            callback.onError(fbError);
        }
    }

    /**
     * 通过FB ID获取好友的头像
     */
    private String getFriendImageUrl(String fb_id) {
        // Builds the picture endpoint from the id; for id 123 the result is the graph host
        // followed by /123/picture.
        return "https://graph.facebook.com/" + fb_id + "/picture";
    }

    /**
     * GraphRequest回调
     */

    private GraphRequest.Callback requestCallback = new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse graphResponse) {
            FbLogger.e("THREAD[" + Thread.currentThread().getId() + "] onCompleted() called");
            // A null response gives code -2 and a Graph error gives code -1 with the server's
            // message; fbError is filled in before the message is posted, so the handler reads the
            // new values.
            if (graphResponse == null) {
                if (null != handler) {
                    fbError.setCode(-2);
                    fbError.setDescription("GraphResponse is null");
                    Message msg = handler.obtainMessage(CB_FAILED);
                    msg.sendToTarget();
                }
            } else {
                FacebookRequestError error = graphResponse.getError();
                if (error != null) {
                    if (null != handler) {
                        fbError.setCode(-1);
                        fbError.setDescription(error.getErrorMessage());
                        Message msg = handler.obtainMessage(CB_FAILED);
                        msg.sendToTarget();
                    }
                } else {
                    // A response with no JSON body still goes through handleFriendsInfo and
                    // produces an empty list, reported as success.
                    if (graphResponse.getJSONObject() != null) {
                        FbLogger.e("GraphRequest onCompleted() RESP = " + graphResponse.getJSONObject().toString());
                        handleFriendsInfo(graphResponse.getJSONObject());
                    } else {
                        FbLogger.e("GraphRequest onCompleted() RESP = null");
                        handleFriendsInfo(null);
                    }
                }
            }
        }
    };


    /**
     * 处理好友信息，获取的FB好友信息
     */
    private void handleFriendsInfo(JSONObject object) {
        friends = new ArrayList<>();
        JSONArray jsonArray = null;
        if (object != null) {
            jsonArray = object.optJSONArray("data");
        }
        if (null != jsonArray) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // Array entries that are not JSON objects are skipped, and a missing id or name
                // becomes an empty string.
                JSONObject json = jsonArray.optJSONObject(i);
                if (null != json) {
                    String fbid = json.optString("id", "");
                    String fbname = json.optString("name", "");

                    FbFriend friend = new FbFriend();
                    friend.setFbId(fbid);
                    friend.setFbName(fbname);
                    friend.setFbImageUrl(getFriendImageUrl(fbid));

                    // Each fetch fills a new list, so a second fetch on one helper has no duplicates.
                    friends.add(friend);
                }
            }
        }
        // Posting to the handler means onSuccess runs on the handler's thread, whatever thread
        // this completion ran on.
        if (null != handler) {
            Message msg = handler.obtainMessage(CB_SUCCEEDED);
            msg.sendToTarget();
        }
    }


    /**
     * 通过/me/friends获取FB好友列表，
     * 需要FB的user_friends权限（read）
     */
    public void getFbPlayFriendsAsync() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Without an unexpired token no request is sent, yet the failure still goes through the
        // handler, so the listener is called asynchronously even on this early exit.
        if (null == accessToken || accessToken.isExpired()) {
            FbLogger.e("TRY TO GET FRIENDS WITHOUT A VALID ACCESSTOKEN");
            if (null != handler) {
                FbLogger.e("handler is available");
                fbError.setCode(-1);
                fbError.setDescription("TRY TO GET FRIENDS WITHOUT A VALID ACCESSTOKEN");
                Message msg = handler.obtainMessage(CB_FAILED);
                msg.sendToTarget();
            }
        } else {
            // No parameters are passed, so the endpoint's default fields come back;
            // handleFriendsInfo reads id and name from the data array.
            GraphRequest request = new GraphRequest(accessToken, "/me/friends",
                    null, HttpMethod.GET, requestCallback);
            request.executeAsync();
        }
    }
}
