/*
 * Runs a Facebook login from an FbUtilActivity and reports the outcome through the static
 * FbUtilActivity.loginCallback. doFacebookLogin registers loginFbCallback with the activity's
 * callback manager, then asks LoginManager for read or publish permissions depending on the
 * permission field. On success the callback takes the user id from the access token, and
 * getUserInfo fetches the profile on a background thread. handleUserInfo then switches back to the
 * UI thread, reads the name from the JSON and delivers the finished FbLoginResult. Failures are
 * reported as FbError code -1 or -2.
 */
package com.evrania.sdk.facebook;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.utils.FbLogger;
import com.evrania.sdk.facebook.utils.FbNetworkHelper;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 用来控制FACEBOOK登录操作的类
 */
public class FbLogin {
    /**
     * The token string is appended directly to this URL, and the reply is parsed in handleUserInfo
     * only for its name field.
     */
    private static final String GET_MY_PERSONAL_INFO_URL = "https://graph.facebook.com/me?access_token=";//用来获取FB用户的个人信息的URL

    private FbUtilActivity ownerActivity = null;
    /**
     * 0 selects a read-permission login in doFacebookLogin and any other value a
     * publish-permission login; the one-argument constructor leaves it at 0.
     */
    private int permission;

    public FbLogin(FbUtilActivity act) {
        ownerActivity = act;
    }

    public FbLogin(FbUtilActivity act, int permission) {
        this(act);
        this.permission = permission;
    }

    /**
     * Every branch ends by finishing the owner activity; the one that passes the result to
     * getUserInfo finishes once the profile request has completed.
     */
    private FacebookCallback<LoginResult> loginFbCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            FbLogger.e("FacebookCallback<LoginResult> onSuccess() called");
            // With no listener registered there is no one to report to, so the activity is simply
            // closed and no profile request is made.
            if (FbUtilActivity.loginCallback != null) {
                if (null == loginResult) {
                    //此类问题依然属于LOGIN操作有误
                    //这里按照未知错误处理
                    FbUtilActivity.loginCallback.onError(new FbError(-2, "UNKNOWN ERROR"));
                    ownerActivity.finish();
                } else {
                    FbLoginResult rst = new FbLoginResult();
                    String uid = null;
                    AccessToken accessToken = loginResult.getAccessToken();
                    if (null != accessToken) {
                        rst.setAccessToken(accessToken);
                        uid = accessToken.getUserId();
                    }
                    // This check covers both a missing token, where uid stays null, and a token
                    // with an empty user id; either is reported as code -2 instead of going on to
                    // the profile request, which needs the token.
                    if (null == uid || "".equals(uid)) {
                        //此类问题依然属于LOGIN操作有误
                        //这里按照未知错误处理
                        FbUtilActivity.loginCallback.onError(new FbError(-2, "UNKNOWN ERROR:failed to get fb uid"));
                        ownerActivity.finish();
                    } else {
                        rst.setFB_UID(uid);
                        // getUserInfo depends on rst already holding the access token set above,
                        // because it builds its URL from rst.getAccessToken().getToken().
                        getUserInfo(rst);
                    }
                }
            } else {
                ownerActivity.finish();
            }

        }

        @Override
        public void onCancel() {
            FbLogger.e("FacebookCallback<LoginResult> onCancel() called");
            if (FbUtilActivity.loginCallback != null) {
                FbUtilActivity.loginCallback.onCancel();
            }
            ownerActivity.finish();
        }

        @Override
        public void onError(FacebookException e) {
            // getLocalizedMessage may return null, so the message is normalised to an empty string
            // before it is logged and wrapped in FbError code -1.
            String errorMessage = "";
            if (null != e) {
                errorMessage = e.getLocalizedMessage();
            }
            if (null == errorMessage) {
                errorMessage = "";
            }
            FbLogger.e("FacebookCallback<LoginResult> onError() called,error = " + errorMessage);
            if (FbUtilActivity.loginCallback != null) {
                FbUtilActivity.loginCallback.onError(new FbError(-1, errorMessage));
            }
            ownerActivity.finish();
        }
    };

    /**
     * 登录成功以后需要进一步获取FB用户的个人信息
     */
    private void getUserInfo(final FbLoginResult rst) {
        ownerActivity.showSimpleProgressDialog();
        new Thread() {
            public void run() {
                // The HTTP call blocks, so it runs on a new thread; its reply is passed unchanged
                // to handleUserInfo, which treats a null or empty reply as a network error.
                final String myinfo = FbNetworkHelper.doHttpGetRequest(GET_MY_PERSONAL_INFO_URL + rst.getAccessToken().getToken(), null);
                FbLogger.e("myinfo = " + myinfo);
                handleUserInfo(rst, myinfo);
            }
        }.start();
    }

    private void handleUserInfo(final FbLoginResult rst, final String info) {

        if (null != ownerActivity) {
            // This method is called from the worker thread in getUserInfo, so runOnUiThread moves
            // the dialog dismissal, the listener call and finish back to the UI thread.
            ownerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != ownerActivity) {
                        ownerActivity.cancelSimpleProgressDialog();
                    }
                    if (null == info || "".equals(info)) {
                        //网络异常，这里按照网络异常处理
                        if (FbUtilActivity.loginCallback != null) {
                            FbUtilActivity.loginCallback.onError(new FbError(-1, "NETWORK ERROR"));
                        }
                    } else {
                        //处理数据
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            // optString falls back to an empty name when the field is missing, so
                            // a profile without a name still succeeds; only JSON that cannot be
                            // parsed reaches the catch and becomes code -1.
                            String name = jsonObject.optString("name", "");
                            rst.setFB_Name(name);
                            if (FbUtilActivity.loginCallback != null) {
                                FbLogger.e("succeeded in getting FB USER INFO = " + rst.toString());
                                FbUtilActivity.loginCallback.onSuccess(rst);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (FbUtilActivity.loginCallback != null) {
                                FbUtilActivity.loginCallback.onError(new FbError(-1, "EXCEPTION"));
                            }
                        }
                    }
                    if (null != ownerActivity) {
                        ownerActivity.finish();
                    }
                }
            });
        }
    }


    public void doFacebookLogin() {
        // The callback is registered before the login starts so that the result routed through the
        // activity's callback manager reaches loginFbCallback.
        LoginManager.getInstance().registerCallback(ownerActivity.getFbCallbackManager(), loginFbCallback);
        if (permission == 0) {
            FbLogger.e("log with the read permissions");
            // user_friends is the grant that the /me/friends request in FbPlayFriendsHelper relies
            // on.
            LoginManager.getInstance().logInWithReadPermissions(ownerActivity, Arrays.asList("public_profile", "user_friends"));
        } else {
            FbLogger.e("log with the publish permissions");
            LoginManager.getInstance().logInWithPublishPermissions(ownerActivity, Arrays.asList("publish_actions"));
        }
    }
}
