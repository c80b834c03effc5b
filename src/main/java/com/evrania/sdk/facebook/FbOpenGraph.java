/*
 * Publishes an Open Graph action for the user and reports the outcome through the static
 * FbUtilActivity.openGraphResultCallback. The constructor reads the action description from the
 * owner activity's intent bundle. doOpenGraph then either publishes at once, when the current
 * token is unexpired and already grants publish_actions, or first runs a publish-permission login
 * handled by mLogInCallback. publishOpenGraphStories builds the action from the bundle and shares
 * it through ShareApi, and mOpenGraphCallback receives the result. Errors carry code -20 for a
 * missing bundle, -21 for a share failure and -22 for a login failure.
 */
package com.evrania.sdk.facebook;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbOpenGraphResult;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.Arrays;

public class FbOpenGraph {
    /**
     * 发起操作的Activity
     */
    private FbUtilActivity mOwnerActivity;

    /**
     * 开始时候使用的数据
     */
    private Bundle mStartBundle;

    public FbOpenGraph(FbUtilActivity ownerActivity) {
        mOwnerActivity = ownerActivity;

        if (null != mOwnerActivity) {
            // mStartBundle stays null when there is no activity or no FB_OP_DATA extra, and
            // doOpenGraph treats that as missing content.
            mStartBundle = mOwnerActivity.getIntent().getBundleExtra(FbUtilActivity.FB_OP_DATA);
        }
    }

    private FacebookCallback<LoginResult> mLogInCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            FbLogger.e("FacebookCallback<LoginResult> onSuccess() called, next step is to validate publish_actions permission");
            // A completed login is not enough, because the user may decline publish_actions; the
            // current token is checked again, and a missing grant ends the flow as a cancel, not
            // an error.
            if (isLogInWithPublishPermission()) {
                FbLogger.e("login success with publish_actions permission");
                publishOpenGraphStories();
            } else {
                FbLogger.e("login success but without publish_actions permission, Open Graph Stories is considered to as a canceled operation");
                if (FbUtilActivity.openGraphResultCallback != null) {
                    FbUtilActivity.openGraphResultCallback.onCancel();
                }
                mOwnerActivity.finish();
            }
        }

        @Override
        public void onCancel() {
            FbLogger.e("FacebookCallback<LoginResult> onCancel() called, OpenGraph is considered to as a canceled operation");
            if (FbUtilActivity.openGraphResultCallback != null) {
                FbUtilActivity.openGraphResultCallback.onCancel();
            }
            mOwnerActivity.finish();
        }

        @Override
        public void onError(FacebookException e) {
            String errorMessage = "";
            if (null != e) {
                e.printStackTrace();
                errorMessage = e.getLocalizedMessage();
            }
            // TextUtils.isEmpty also catches a null message, so the string wrapped in FbError code
            // -22 is never null.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "";
            }
            FbLogger.e("FacebookCallback<LoginResult> onError() called,error=" + errorMessage);
            if (FbUtilActivity.openGraphResultCallback != null) {
                FbUtilActivity.openGraphResultCallback.onError(new FbError(-22, errorMessage));
            }
            mOwnerActivity.finish();
        }
    };


    private FacebookCallback<Sharer.Result> mOpenGraphCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            // A result without a post id still counts as success, and this placeholder is passed
            // on as the id instead.
            String pid = "UNKOWNID";
            if (null != result && !TextUtils.isEmpty(result.getPostId())) {
                pid = result.getPostId();
            }
            FbLogger.e("FacebookCallback<Sharer.Result> onSuccess() called,postID = " + pid);
            if (FbUtilActivity.openGraphResultCallback != null) {
                FbUtilActivity.openGraphResultCallback.onSuccess(new FbOpenGraphResult(pid));
            }
            mOwnerActivity.finish();
        }

        @Override
        public void onCancel() {
            FbLogger.e("FacebookCallback<Sharer.Result> onCancel() called");
            if (FbUtilActivity.openGraphResultCallback != null) {
                FbUtilActivity.openGraphResultCallback.onCancel();
            }
            mOwnerActivity.finish();
        }

        @Override
        public void onError(FacebookException e) {
            String errorMessage = "";
            if (null != e) {
                e.printStackTrace();
                errorMessage = e.getLocalizedMessage();
            }
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "";
            }
            FbLogger.e("FacebookCallback<Sharer.Result> onError() called,error=" + errorMessage);
            if (FbUtilActivity.openGraphResultCallback != null) {
                // Code -21 marks a failure of the share itself, kept apart from login failures,
                // which use -22.
                FbUtilActivity.openGraphResultCallback.onError(new FbError(-21, errorMessage));
            }
            mOwnerActivity.finish();
        }
    };


    /**
     * 判断当前是否LOGIN with PUBLISH permission
     */
    private boolean isLogInWithPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token, or one with no permission set, counts as lacking publish_actions,
        // which sends doOpenGraph into a fresh login.
        if (null != accessToken && !accessToken.isExpired() && null != accessToken.getPermissions()) {
            return accessToken.getPermissions().contains("publish_actions");
        } else {
            return false;
        }
    }

    /**
     * 流程：
     * 调用doOpenGraph()
     * 判断当前是处于LOGIN with PUBLISH permission
     * 若无，则进行登录操作，登录完成后，需要判断用户是否有publishing permission
     * 没有的话，认为操作取消
     * 有的话，进行Open Graph Stories发布
     * 若已处于LOGIN with PUBLISH permission，直接进行Open Graph Stories发布，无需再次登录
     */
    public void doOpenGraph() {
        // Checked before any login so that a call without content fails at once with code -20 and
        // never prompts the user.
        if (null == mStartBundle) {
            if (FbUtilActivity.openGraphResultCallback != null) {
                FbUtilActivity.openGraphResultCallback.onError(new FbError(-20, "no OpenGraph content"));
            }
            mOwnerActivity.finish();
        } else {
            if (isLogInWithPublishPermission()) {
                publishOpenGraphStories();
            } else {
                logInWithPublishPermission();
            }
        }
    }

    /**
     * 发起FB登陆登录操作
     */
    private void logInWithPublishPermission() {
        // Registering first ensures the login result, delivered through the activity's callback
        // manager, reaches mLogInCallback rather than another registered callback.
        LoginManager.getInstance().registerCallback(mOwnerActivity.getFbCallbackManager(), mLogInCallback);
        LoginManager.getInstance().logInWithPublishPermissions(mOwnerActivity, Arrays.asList("publish_actions"));
    }


    /**
     * 发起Open Graph Stories发布
     */
    private void publishOpenGraphStories() {

        String open_graph_namespace = mStartBundle.getString(FbUtilActivity.OPEN_GRAPH_NAMESPACE);
        String open_graph_action_type = mStartBundle.getString(FbUtilActivity.OPEN_GRAPH_ACTION_TYPE);
        String open_graph_object_type = mStartBundle.getString(FbUtilActivity.OPEN_GRAPH_OBJECT_TYPE);
        String open_graph_object_id = mStartBundle.getString(FbUtilActivity.OPEN_GRAPH_OBJECT_ID);

        // The action type joins namespace and action with a colon, so namespace game and action
        // beat give game:beat; the object is attached as a property named by the object type whose
        // value is the object id.
        ShareOpenGraphAction shareOpenGraphAction = new ShareOpenGraphAction.Builder()
                .setActionType(open_graph_namespace + ":" + open_graph_action_type)
                .putString("fb:explicitly_shared", "true")
                .putString(open_graph_object_type, open_graph_object_id)
                .build();

        // The preview property is the same object-type key put on the action above, so the preview
        // points at that attached object.
        ShareOpenGraphContent shareOpenGraphContent = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName(open_graph_object_type)
                .setAction(shareOpenGraphAction)
                .build();

        ShareApi shareApi = new ShareApi(shareOpenGraphContent);
        // Content that ShareApi refuses to share ends the flow as a cancel rather than an error,
        // and no request is sent.
        if (shareApi.canShare()) {
            FbLogger.e("The content can be shared by OpenGraph");
            shareApi.share(mOpenGraphCallback);
        } else {
            FbLogger.e("The content cannot be shared by OpenGraph, it is considered as a canceled operation");
            if (FbUtilActivity.openGraphResultCallback != null) {
                FbUtilActivity.openGraphResultCallback.onCancel();
            }
            mOwnerActivity.finish();
        }
    }
}
