package com.evrania.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.callbacks.R2ConnectFbCallback;
import com.evrania.sdk.util.ActivationFlagStore;
import com.evrania.sdk.util.Logger;
import com.evrania.sdk.util.NetworkChecker;
import com.evrania.sdk.util.StringUtils;
import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.entity.response.ResponseBindNewRegisteredAccountData;
import com.evrania.sdk.entity.response.ResponseBindR2AccountData;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseQueryR2UidsByTPUidsData;
import com.evrania.sdk.entity.response.ResponseResetPasswordData;
import com.evrania.sdk.r2login.R2LoginActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

/**
 * Singleton entry point for the SDK's login, register, bind and query calls. Obtain it through
 * getInstance, which keeps only the application context.
 */
public class R2SDK {

	    /**
	     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	     * instance to other threads.
	     */
	    private volatile static R2SDK instance = null;

	    private Context mAppContext = null;

	    /**
	     * Global debug switch shared by every instance. It is set only by the constructor, and
	     * only when the debug file holds the exact first line "R2SDKDEBUGISON".
	     */
	    public static volatile boolean IS_R2_SDK_DEBUG_ON = false;

	    /**
	     * Private constructor
	     * @param appContext The application context
	     */
	    private R2SDK(Context appContext) {

	        // The context is stored before any early return, so the SDK works even when the
	        // debug-file check is skipped.
	        mAppContext = appContext;
	        try {

	            // The debug file is read only when a network is available and external storage is
	            // mounted. Otherwise the flag keeps its current value.
	            if (!NetworkChecker.isNetworkAvailable(appContext)
	                      || !Environment.MEDIA_MOUNTED.equals((Environment
	                              .getExternalStorageState())))
	                 return;
	            BufferedReader reader = null;

	      File file = new File(Environment.getExternalStorageDirectory(),
	                     "r2sdkdebug.txt");

	             // A missing file is the normal case, and the debug flag stays off.
	             if (!file.exists())
	                 return;
	             try {

	                 reader = new BufferedReader(new InputStreamReader(
	                       new FileInputStream(file)));
	                 // Only the first line is read. The match is exact and case-sensitive, so
	                 // trailing spaces or a different case leave debug off.
	                 String result = reader.readLine();
	                 if (result != null && !"".equals(result)) {

	                     if ("R2SDKDEBUGISON".equals(result)) {
	                         IS_R2_SDK_DEBUG_ON = true;
	                     }
	                 }

	           // On success the reader is closed here. On failure the catch block below closes it.
	           reader.close();
	             } catch (Exception e) {
	               e.printStackTrace();
	               if (reader != null) {
	                   try {
	                       reader.close();
	                   } catch (Exception closeExp) {
	                       closeExp.printStackTrace();
	                   }
	               }
	             }

	        } catch (Exception exp) {
	               exp.printStackTrace();
	        }
	    }

    /**
     * Returns null for a null context. Otherwise it always returns the same instance, built from
     * the first caller's application context; later contexts are ignored.
     */
    public static R2SDK getInstance(Context appContext) {

        if (appContext == null) {

            return null;
        }
        if (instance == null) {

            // Second null check inside the lock prevents two threads from each building an
            // instance.
            synchronized (R2SDK.class) {

                if (instance == null) {

                    // The application context is kept instead of the caller's, so the singleton
                    // never holds on to an Activity.
                    instance = new R2SDK(appContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 
     * Init R2SDK.
     */
    public void init() {

        ActivationFlagStore.sendActivationFlagAsync(mAppContext);
    }

    /**
     * Call this method to
     * show login window. 
     * 
     * @param callback The result callback
     */
    public void launchR2AccountLoginUI(R2Callback<ResponseLoginData> callback) {

        // A null callback opens no UI, only logs an error.
        if (callback != null)
            R2LoginActivity.start(mAppContext, callback);
        else
            Logger.error("try to called launchR2AccountLoginUI with null callback");
        return;
    }

    /**
     * 
     * Call this method to make
     * a login request in backgroud asynchronously. 
     * 
     * @param mail The mail account
     * @param password The password of the mail account
     * @param callback The result callback
     */
    public void loginWithAccountPassword(String mail, String password,
            R2Callback<ResponseLoginData> callback) {

        Logger.info("loginWithAccountPassword() called in the thread = "
                + Thread.currentThread().getId());
        // Null callback returns without a request. Mail and password are not checked here, unlike
        // the sync variant.
        if (callback == null) {

            Logger.error("loginWithAccountPassword() called with no callback");
            return;
        }

        // setActionUrl receives the endpoint URL, and start runs the request asynchronously,
        // reporting through the callback.
        LoginRequest loginRequest = new LoginRequest(mAppContext, callback);
        loginRequest.putR2Params(mail, password);
        loginRequest.setActionUrl(ApiEndpoint.LOGIN.getUrl());
        loginRequest.start();
        return;
    }

    /**
     * 
     * Call this method to make
     * a login request in backgroud synchronously. 
     * 
     * @param mail The mail account
     * @param password The password of the mail account
     * @return null if failed, ResponseLoginData object if successful.
     */
    public ResponseLoginData loginWithAccountPasswordSync(String mail, String password) {

        Logger.info("loginWithAccountPasswordSync() called in the thread = "
                + Thread.currentThread().getId());
        // A null or empty mail or password returns null without any network call.
        if (StringUtils.isEmpty(mail) || StringUtils.isEmpty(password)) {

            Logger.info("loginWithAccountPasswordSync() called with null arguments");
            return null;
        }

        // A null callback is used because the result comes back from request() directly.
        LoginRequest loginRequest = new LoginRequest(mAppContext, null);
        loginRequest.putR2Params(mail, password);
        loginRequest.setActionUrl(ApiEndpoint.LOGIN.getUrl());
        return (ResponseLoginData) loginRequest.request();
    }

    /**
     * 
     * Call this method to make
     * a Google login. 
     * 
     * @param activity The activity that starts the login
     * @param callback The result callback
     */
    public void loginWithGoogle(Activity activity, R2Callback<ResponseLoginData> callback) {

        Logger.info("loginWithGoogle() called in the thread = "
                + Thread.currentThread().getId());

        // No null checks here. Argument validation is left to GooglePlusLoginRequest.
        GooglePlusLoginRequest login = new GooglePlusLoginRequest(activity, callback);
        login.doLogin();
    }

    /**
     * 
     * Call this method to make
     * a Google Play Games login. 
     * 
     * @param activity The activity that starts the login
     * @param callback The result callback
     */
    public void loginWithGoogleGames(Activity activity, R2Callback<ResponseLoginData> callback) {

        Logger.info("loginWithGoogleGames() called in the thread = "
                + Thread.currentThread().getId());

        // No null checks here. Argument validation is left to GoogleGamesLoginRequest.
        GoogleGamesLoginRequest login = new GoogleGamesLoginRequest(activity, callback);
        login.doLogin();
    }

    /**
     * 
     * Call this method to make
     * a temporary account login. 
     * 
     * @param activity The activity that starts the login
     * @param callback The result callback
     */
    public void loginWithTemp(Activity activity, R2Callback<ResponseLoginData> callback) {

        Logger.info("loginWithTemp() called in the thread = "
                + Thread.currentThread().getId());

        // Both an activity and a callback are required. If either is null, the call returns
        // without logging in.
        if (activity == null || callback == null) {

            Logger.error("loginWithTemp() called with null arguments");
            return;
        }

        GuestLoginRequest login = new GuestLoginRequest(activity, callback);
        login.doLogin();
    }

    /**
     * 
     * Call this method to make
     * a login request in backgroud asynchronously. 
     * 
     * @param openId The third party uid
     * @param openType The open type of the account
     * @param callback The result callback
     */
    public void loginWithThirdPartyUid(String openId, String openType,
            R2Callback<ResponseLoginData> callback) {

        if (callback == null || StringUtils.isEmpty(openId)
                || StringUtils.isEmpty(openType)) {

            Logger.info("loginWithThirdPartyUid() called with null arguments");
            return;
        }

        Logger.info("loginWithThirdPartyUid() called in the thread = "
                + Thread.currentThread().getId());

        LoginRequest loginRequest = new LoginRequest(mAppContext, callback);
        // Third-party credentials go through putThirdPartyParams, not putR2Params as in the mail login.
        loginRequest.putThirdPartyParams(openId, openType);
        loginRequest.setActionUrl(ApiEndpoint.LOGIN.getUrl());
        loginRequest.start();
    }

    /**
     * 
     * Call this method to make
     * a login request in backgroud synchronously. 
     * 
     * @param openId The third party uid
     * @param openType The open type of the account
     * @return null if failed, a ResponseLoginData object if successful.
     */
    public ResponseLoginData loginWithThirdPartyUidSync(String openId, String openType) {

        Logger.info("loginWithThirdPartyUidSync() called in the thread = "
                + Thread.currentThread().getId());

        if (StringUtils.isEmpty(openId) || StringUtils.isEmpty(openType)) {

            Logger.info("loginWithThirdPartyUidSync() called with null arguments");
            return null;
        }

        LoginRequest loginRequest = new LoginRequest(mAppContext, null);
        loginRequest.putThirdPartyParams(openId, openType);
        loginRequest.setActionUrl(ApiEndpoint.LOGIN.getUrl());

        return (ResponseLoginData) loginRequest.request();
    }

    /**
     * 
     * Call this method to make
     * a register request in backgroud asynchronously. 
     * 
     * @param mail The mail account
     * @param password The password of the mail account
     * @param callback The result callback
     */
    public void register(String mail, String password,
            R2Callback<ResponseLoginData> callback) {

        Logger.info("register() called in the thread = "
                + Thread.currentThread().getId());

        // Null callback or empty mail or password returns without registering.
        if (callback == null || StringUtils.isEmpty(mail)
                || StringUtils.isEmpty(password)) {

            Logger.info("register() called with null arguments");
            return;
        }

        RegisterTask task = new RegisterTask(mAppContext, mail, password, callback);
        task.start();
    }

    /**
     * 
     * Call this method to make
     * a register request in backgroud synchronously.
     *  
     * @param mail The mail account
     * @param password The password of the mail account
     * @return null if failed, ResponseLoginData if successful.
     */
    public ResponseLoginData registerSync(String mail, String password) {

        Logger.info("registerSync() called in the thread = "
                + Thread.currentThread().getId());

        if (StringUtils.isEmpty(mail) || StringUtils.isEmpty(password)) {

            Logger.info("registerSync() called with null arguments");
            return null;
        }

        // The registration endpoint answers with login data, so the result is cast to
        // ResponseLoginData.
        RegisterTask task = new RegisterTask(mAppContext, mail, password, null);
        return (ResponseLoginData) task.request();
    }

    /**
     * 
     * Call this method to make
     * a reset password request in backgroud asynchronously.
     *  
     * @param mail The mail account
     * @param callback The result callback
     */
    public void resetPassword(String mail, R2Callback<ResponseResetPasswordData> callback) {

        Logger.info("resetPassword() called in the thread = "
                + Thread.currentThread().getId());

        // No argument checks. A null mail or callback is passed straight to the task.
        ResetPasswordTask task = new ResetPasswordTask(mAppContext, mail, callback);
        task.start();
    }

    /**
     * 
     * Call this method to make
     * a reset password request in backgroud synchronously.
     *  
     * @param mail The mail account
     * @return null if failed, ResponseResetPasswordData if successful.
     */
    public ResponseResetPasswordData resetPasswordSync(String mail) {

        Logger.info("resetPasswordSync() called in the thread = "
                + Thread.currentThread().getId());

        // No argument checks. The result is null on failure, as reported by request().
        ResetPasswordTask task = new ResetPasswordTask(mAppContext, mail, null);
        return (ResponseResetPasswordData) task.request();
    }

    /**
     * 
     * Call this method to make
     * a binding new registered account request in backgroud asynchronously.
     *  
     * @param muid The uid of your game
     * @param mail The new mail account
     * @param password The password of the new mail account
     * @param callback The result callback
     */
    public void bindNewRegisteredAccount(String muid, String mail, String password,
            final R2Callback<ResponseBindNewRegisteredAccountData> callback) {

        Logger.info("bindNewRegisteredAccount() called in the thread = "
                + Thread.currentThread().getId());

        // All three strings and the callback must be present. Otherwise the call returns without a
        // request.
        if (callback == null || StringUtils.isEmpty(muid)
                || StringUtils.isEmpty(mail) || StringUtils.isEmpty(password)) {

            Logger.error("bindNewRegisteredAccount() called with null arguments");
            return;
        }

        BindNewRegisteredAccountTask requestTask = new BindNewRegisteredAccountTask(
                mAppContext, muid, mail, password, callback);

        requestTask.start();
    }

    /**
     * 
     * Call this method to make
     * a binding new registered account request in background synchronously.
     * 
     * @param muid The uid of your game
     * @param mail The account of the mail.
     * @param password The password of the mail account
     * @return null if anything goes wrong, else return an object of
     *         ResponseBindNewRegisteredAccountData
     */
    public ResponseBindNewRegisteredAccountData bindNewRegisteredAccountSync(String muid,
            String mail, String password) {

        Logger.info("bindNewRegisteredAccountSync() called in the thread = "
                + Thread.currentThread().getId());

        if (StringUtils.isEmpty(muid) || StringUtils.isEmpty(mail)
                || StringUtils.isEmpty(password)) {

            Logger.error("bindNewRegisteredAccountSync() called with null arguments");
            return null;
        }

        BindNewRegisteredAccountTask requestTask = new BindNewRegisteredAccountTask(
                mAppContext, muid, mail, password, null);

        return (ResponseBindNewRegisteredAccountData) requestTask.request();
    }

    /**
     * 
     * Call this method to make
     * a binding R2 account request in backgroud asynchronously.
     *  
     * @param muid The uid of your game
     * @param mail The new mail account
     * @param password The password of the new mail account
     * @param callback The result callback
     */
    public void bindR2Account(String muid, String mail, String password,
            R2Callback<ResponseBindR2AccountData> callback) {

        Logger.info("bindR2Account() called in the thread = "
                + Thread.currentThread().getId());

        // Unlike the other bind calls, no arguments are validated here.
        BindR2AccountTask requestTask = new BindR2AccountTask(mAppContext,
                muid, mail, password, callback);

        requestTask.start();
    }

    /**
     * 
     * Call this method to make
     * a binding R2 account request in background synchronously.
     * 
     * @param muid The uid of your game
     * @param mail The account of the mail.
     * @param password The password of the mail account
     * @return null if anything goes wrong, else return an object of
     *         ResponseBindR2AccountData
     */
    public ResponseBindR2AccountData bindR2AccountSync(String muid, String mail,
            String password) {

        Logger.info("bindR2AccountSync() called in the thread = "
                + Thread.currentThread().getId());

        // No validation either. Empty arguments still go out in a request.
        BindR2AccountTask requestTask = new BindR2AccountTask(mAppContext,
                muid, mail, password, null);
        return (ResponseBindR2AccountData) requestTask.request();
    }

    /**
     * 
     * Call this method to make
     * a facebook connect asynchronously.
     * 
     * @param activity The activity calls the facebook connect
     * @param accountId The uid of your game
     * @param fbUid The Facebook uid to bind to it
     * @param callback The callback called after connect progress finished.
     */
    public void connectFacebook(Activity activity, String accountId, String fbUid,
            R2ConnectFbCallback callback) {

        Logger.info("connectFacebook() called in the thread = "
                + Thread.currentThread().getId());

        // Uses TextUtils rather than StringUtils. Null or empty accountId or fbUid, or a null
        // activity or callback, returns without connecting.
        if (activity == null || TextUtils.isEmpty(accountId)
                || TextUtils.isEmpty(fbUid) || callback == null) {

            Logger.error("connectFacebook() called with null arguments");
            return;
        }

        FacebookConnector connector = new FacebookConnector(activity,
                accountId, fbUid, callback);
        connector.connectFacebook();

    }

    /**
     * 
     * Call this method to make
     * a binding third party uid request in backgroud asynchronously.
     *  
     * @param muid The uid of your game
     * @param openId The third party uid
     * @param openType The open type of the account
     * @param callback The result callback
     */
    public void bindThirdPartyUid(String muid, String openId, String openType,
            R2Callback<ResponseBindThirdPartyUidData> callback) {

        Logger.info("bindThirdPartyUid() called in the thread = "
                + Thread.currentThread().getId());

        // muid, openId, openType and the callback are all required.
        if (callback == null || StringUtils.isEmpty(muid)
                || StringUtils.isEmpty(openId) || StringUtils.isEmpty(openType)) {

            Logger.error("bindThirdPartyUid() called with null arguments");
            return;
        }

        BindThirdPartyUidTask bindTask = new BindThirdPartyUidTask(mAppContext,
                muid, openId, openType, callback);
        bindTask.start();
    }

    /**
     * 
     * Call this method to make
     * a binding third party uid request in background synchronously.
     * 
     * @param muid The uid of your game
     * @param openId The third party uid
     * @param openType The open type of the account
     * @return null if anything goes wrong, else return an object of
     *         ResponseBindThirdPartyUidData
     */
    public ResponseBindThirdPartyUidData bindThirdPartyUidSync(String muid, String openId,
            String openType) {

        Logger.info("bindThirdPartyUidSync() called in the thread = "
                + Thread.currentThread().getId());

        if (StringUtils.isEmpty(muid) || StringUtils.isEmpty(openId)
                || StringUtils.isEmpty(openType)) {

            Logger.error("bindThirdPartyUidSync() called with null arguments");
            return null;
        }

        BindThirdPartyUidTask bindTask = new BindThirdPartyUidTask(mAppContext,
                muid, openId, openType, null);
        return (ResponseBindThirdPartyUidData) bindTask.request();
    }

    /**
     * 
     * Call this method to make
     * a query third party uid by r2 uid request in background asynchronously.
     * 
     * @param r2Uid The user uid of your game
     * @param callback The result callback
     */
    public void queryThirdPartyUIdByR2Uid(String r2Uid,
            R2Callback<ResponseQueryIdsRelationshipData> callback) {

        Logger.info("queryThirdPartyUIdByR2Uid() called in the thread = "
                + Thread.currentThread().getId());

        // Empty r2Uid or null callback returns without a request.
        if (StringUtils.isEmpty(r2Uid) || callback == null) {

            Logger.error("queryThirdPartyUIdByR2Uid() called with null arguments");
            return;
        }

        // The three-argument constructor queries by R2 uid, while the four-argument form queries
        // by third-party id and type.
        QueryIdsRelationshipRequest requestTask = new QueryIdsRelationshipRequest(
                mAppContext, r2Uid, callback);
        requestTask.start();
    }

    /**
     * 
     * Call this method to make
     * synchronously a query third party uid by r2 uid request in background.
     *
     * @param uid The user uid of your game or the r2 uid
     * @return null if anything goes wrong, else return an object of
     *         ResponseQueryIdsRelationshipData
     */
    public ResponseQueryIdsRelationshipData queryThirdPartyUIdByR2UidSync(String uid) {

        Logger.info("queryThirdPartyUIdByR2UidSync() called in the thread = "
                + Thread.currentThread().getId());

        // uid is passed to the same single-id constructor as the async variant, so it is treated
        // as an R2 uid.
        if (StringUtils.isEmpty(uid)) {

            Logger.error("queryThirdPartyUIdByR2UidSync() called with null arguments");
            return null;
        }

        QueryIdsRelationshipRequest requestTask = new QueryIdsRelationshipRequest(
                mAppContext, uid, null);

        return (ResponseQueryIdsRelationshipData) requestTask.request();
    }

    /**
     * 
     * Call this method to make
     * a query r2 uid by third party uid request in background asynchronously.
     * 
     * @param openId The third party uid.
     * @param openType The open type of the account
     * @param callback The result callback
     */
    public void queryR2UidByThirdPartyUid(String openId, String openType,
            R2Callback<ResponseQueryIdsRelationshipData> callback) {

        Logger.info("queryR2UidByThirdPartyUid() called in the thread = "
                + Thread.currentThread().getId());

        if (StringUtils.isEmpty(openId) || StringUtils.isEmpty(openType)
                || callback == null) {

            Logger.error("queryR2UidByThirdPartyUid() called with null arguments");
            return;
        }

        QueryIdsRelationshipRequest requestTask = new QueryIdsRelationshipRequest(
                mAppContext, openId, openType, callback);

        requestTask.start();
    }

    /**
     * 
     * Call this method to make
     * a query r2 uid by third party uid request in background synchronously.
     * 
     * @param openId The third party uid
     * @param openType The type of the third party account
     * @return null if anything goes wrong, else return an object of
     *         ResponseQueryIdsRelationshipData
     */
    public ResponseQueryIdsRelationshipData queryR2UidByThirdPartyUidSync(String openId, String openType) {

        Logger.info("queryR2UidByThirdPartyUidSync() called in the thread = "
                + Thread.currentThread().getId());

        if (StringUtils.isEmpty(openId) || StringUtils.isEmpty(openType)) {

            Logger.error("queryR2UidByThirdPartyUidSync() called with null arguments");
            return null;
        }

        QueryIdsRelationshipRequest requestTask = new QueryIdsRelationshipRequest(
                mAppContext, openId, openType, null);
        return (ResponseQueryIdsRelationshipData) requestTask.request();
    }

    /**
     * 
     * Call this method to make
     * a query r2 uids by third party uids request in background asynchronously.
     * 
     * @param openIds The list of third party uids.
     * @param openType The open type of the account
     * @param callback The result callback
     */
    public void queryR2UidsByThirdPartyUids(HashSet<String> openIds, String openType,
            R2Callback<ResponseQueryR2UidsByTPUidsData> callback) {

        Logger.info("queryR2UidsByThirdPartyUids() called in the thread = "
                + Thread.currentThread().getId());

        // An empty set is not rejected. Only a null set, an empty openType or a null callback
        // stops the call.
        if (openIds == null || StringUtils.isEmpty(openType) || callback == null) {

            Logger.error("queryR2UidsByThirdPartyUids() called with null arguments");
            return;
        }

        QueryR2UidsByTpUidsTask queryTask = new QueryR2UidsByTpUidsTask(
                mAppContext, openIds, openType, callback);
        queryTask.start();
    }

    /**
     * 
     * Call this method to make
     * a query r2 uids by third party uids request in background synchronously.
     * 
     * @param openIds The list of third party uids.
     * @param openType The type of the third party account
     * @return null if anything goes wrong, else return an object of
     *         ResponseQueryR2UidsByTPUidsData
     */
    public ResponseQueryR2UidsByTPUidsData queryR2UidsByThirdPartyUidsSync(HashSet<String> openIds,
            String openType) {

        Logger.info("queryR2UidsByThirdPartyUidsSync() called in the thread = "
                + Thread.currentThread().getId());

        if (openIds == null || StringUtils.isEmpty(openType)) {

            Logger.error("queryR2UidsByThirdPartyUidsSync() called with null arguments");
            return null;
        }

        QueryR2UidsByTpUidsTask queryTask = new QueryR2UidsByTpUidsTask(
                mAppContext, openIds, openType, null);
        return (ResponseQueryR2UidsByTPUidsData) queryTask.request();
    }

}
