/*
 * Drives one login attempt for the SDK. doLogin creates the Handler that carries results back,
 * then calls the subclass's performLogin. onThirdPartyLoginFinished reads the saved token and old
 * temporary account and picks one of four request paths. Each path fills loginRequest and starts a
 * LoginTaskImpl, whose response comes back to handleLoginResult. That method stores a new token
 * and posts success, posts an error, or shows a two-button dialog for codes 1008, 1009 and 1010,
 * whose listeners start another path. The cancelled flag, set when the progress dialog is
 * cancelled, makes every later step return without acting.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.config.ApiEndpoint;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.util.AccountPrefs;
import com.evrania.sdk.util.BackgroundTask;
import com.evrania.sdk.util.Logger;
import com.evrania.sdk.util.LoginTokenStore;
import com.evrania.sdk.util.StringUtils;

/**
 * Subclasses supply performLogin. The listener, task and runnable classes of this package read and
 * write this helper's package-private fields directly.
 */
public abstract class LoginHelper
{
    public abstract void performLogin();

    /**
     * ProgressCancelListener writes this and the request and result paths read it, so it is
     * volatile. showProgressDialog sets it back to false for each new dialog.
     */
    volatile boolean cancelled = false;
    /**
     * Cleared only while showProgressDialog replaces an existing dialog, so that replacement is
     * not reported to the callback as a cancel.
     */
    volatile boolean shouldNotifyCancel = true;

    private ProgressDialog progressDialog = null;
    /**
     * When false, no dialog is shown, and onThirdPartyLoginFinished does not reset cancelled
     * through showProgressDialog.
     */
    private boolean showProgress = true; //是否显示进度指示器
    public Activity activity = null;
    /**
     * Created in doLogin on the calling thread; success, error and cancel runnables are all posted
     * to it.
     */
    Handler handler = null;
    /**
     * Sent with the third-party UID. Token and old-account requests send empty strings in its
     * place when the UID is empty.
     */
    private String openType = "";
    R2Callback<ResponseLoginData> callback = null;
    /**
     * One error object per helper; its code and description are set just before an error runnable
     * is posted.
     */
    R2Error error = null;

    /**
     * These three login inputs are filled by onThirdPartyLoginFinished; an empty string means
     * absent.
     */
    public String thirdPartyUid = "";
    public String r2LoginToken = "";
    public String oldTempAccount = "";

    //在线登录API(支持第三方登录UID、登录Token以及临时账户)
    LoginRequest loginRequest = null;
    /**
     * Set to true only by doTokenLogin, so TokenRetryClickListener knows whether to repeat the
     * token path or the old temporary account path.
     */
    boolean useToken = false;
    /**
     * The task started last; restartLoginTask replaces it.
     */
    BackgroundTask<ResponseLoginData> loginTask = null;

    ResponseLoginData loginData = null;
    /**
     * The choice dialog now shown, if any. Both button listeners cancel and clear it before
     * starting the next request.
     */
    AlertDialog alertDialog = null;

    public LoginHelper(Activity activity, String openType, R2Callback<ResponseLoginData> callback)
    {
        this.activity = activity;
        this.openType = openType;
        this.callback = callback;
        error = new R2Error();
    }

    /**
     * Returns 0 when the app has no string resource with that name.
     */
    private int getStringResourceId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * Only one choice dialog is shown at a time, because any earlier one is cancelled first. It is
     * not cancelable, so it closes only through a button. Confirm leads to the third-party UID
     * login; cancel leads to the token or old-account retry.
     */
    private void showMessageDialog(int messageResId)
    {
        if(cancelled)
        {
            return;
        }

        if(alertDialog != null)
        {
            alertDialog.cancel();
            alertDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(messageResId);
        builder.setPositiveButton(getStringResourceId(activity.getBaseContext(), "r2_as_dialog_confirm"), new GoogleAccountClickListener(this));
        builder.setNegativeButton(getStringResourceId(activity.getBaseContext(), "r2_as_dialog_cancel"), new TokenRetryClickListener(this));
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Maps one response to an outcome. A null response becomes error -404. Code "0" stores any new
     * token and posts success. 1008 shows the create-account hint, and 1009 and 1010 both show the
     * switch-account hint. Any other code goes to the callback with the server message. A null
     * code or message becomes "", so a response with no code ends as an error whose code is "".
     */
    void handleLoginResult(ResponseLoginData loginResult)
    {
        if(cancelled)
        {
            return;
        }

        loginData = loginResult;
        if(loginData == null)
        {
            Logger.error("Login Failed [network problems]");
            error.setCode("-404");
            error.setDesc("network problems");
            postErrorResult();
        }
        else
        {
            Logger.error("Login Succeeded - " + loginData.toString());
            String code = loginData.getCode();
            String msg = loginData.getMsg();
            if(code == null)
            {
                code = "";
            }
            if(msg == null)
            {
                msg = "";
            }

            if("0".equals(code))
            {
                //登录成功
                try
                {
                    Logger.info("r2 uid = " + loginData.getR2Uid());
                    // The token value itself is never logged, only ****** when one is present.
                    Logger.info("login token = " + (StringUtils.isNotEmpty(loginData.getToken()) ? "******" : ""));
                    Logger.info("fb uid = " + loginData.getFBUid());
                    Logger.info("gp uid = " + loginData.getGPUid());
                    Logger.info("r2 username = " + loginData.getR2UserName());
                    Logger.info("r2 email account = " + loginData.getR2EmailAccount());

                    // An empty token leaves the stored token untouched.
                    if(StringUtils.isNotEmpty(loginData.getToken()))
                    {
                        //如果拿到了有效的token则保存或更新旧的token
                        Logger.info("Login Successfully,get the valid token and save or update it now");
                        LoginTokenStore.storeLoginToken(activity.getApplicationContext(), loginData.getToken());
                    }

                    postLoginSuccess();
                }
                catch(Exception e)
                {
                    // Any exception while logging or storing the token posts the cancel runnable
                    // instead of success.
                    e.printStackTrace();
                    postExceptionResult();
                }
            }
            else if("1008".equals(code))
            {
                //弹出对话框，请用户选择登录方式
                showCreateAccountDialog();
            }
            else if("1009".equals(code))
            {
                //弹出对话框，请用户选择登录方式
                showSwitchAccountDialog();
            }
            else if("1010".equals(code))
            {
                //弹出对话框，请用户选择登录方式
                showSwitchAccountRetryDialog();
            }
            else
            {
                error.setCode(code);
                error.setDesc(msg);
                postErrorResult();
            }
        }
    }

    /**
     * When a dialog already exists, shouldNotifyCancel is cleared before that dialog is cancelled,
     * and both flags are set again for the new attempt. Touching outside does not cancel the new
     * dialog, but the back key still does, and that runs ProgressCancelListener.
     */
    private void showProgressDialog()
    {
        if(showProgress)
        {
            if(progressDialog != null)
            {
                shouldNotifyCancel = false;
                progressDialog.cancel();
                progressDialog = null;
            }

            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
            cancelled = false;
            shouldNotifyCancel = true;
            progressDialog.show();
        }
    }

    /**
     * cancel() runs the cancel listener installed in showProgressDialog, as any cancel does; the
     * field is not cleared here.
     */
    final void dismissProgressDialog()
    {
        if(showProgress)
        {
            if(progressDialog != null)
            {
                progressDialog.cancel();
            }
        }
    }

    /**
     * Logs in with the saved token, adding the third-party UID and open type only when a UID is
     * present. useToken records the path so the retry button can repeat it.
     */
    final void doTokenLogin()
    {
        if(cancelled)
        {
            return;
        }

        Logger.info("doTokenLogin() is called");
        loginRequest = new LoginRequest(this.activity.getApplicationContext(), null);
        if(StringUtils.isNotEmpty(this.thirdPartyUid))
        {
            loginRequest.putTokenParams(r2LoginToken, this.thirdPartyUid, this.openType);
        }
        else
        {
            loginRequest.putTokenParams(r2LoginToken, "", "");
        }
        loginRequest.setActionUrl(getLoginUrl());
        useToken = true;
        restartLoginTask();
    }

    /**
     * Started by onThirdPartyLoginFinished and by the confirm button. It sends only the UID and
     * open type, with no token or old account, to the login URL.
     */
    final void doThirdPartyUidLogin()
    {
        if(cancelled)
        {
            return;
        }

        Logger.info("doThirdPartyUidLogin() is called");
        loginRequest = new LoginRequest(this.activity.getApplicationContext(), null);
        loginRequest.putThirdPartyParams(this.thirdPartyUid, this.openType);
        loginRequest.setActionUrl(getLoginUrl());
        useToken = false;
        restartLoginTask();
    }

    /**
     * Last resort, used when token, old account and UID are all empty.
     */
    private void doNewTempAccountLogin()
    {
        if(cancelled)
        {
            return;
        }

        Logger.info("doNewTempAccountLogin() is called");
        loginRequest = new LoginRequest(this.activity.getApplicationContext(), null);
        // Only the type of a new temporary account is put here.
        loginRequest.putFirstTempParams();
        loginRequest.setActionUrl(getLoginUrl());
        useToken = false;
        restartLoginTask();
    }

    /**
     * Sends the old temporary account to the separate old-account URL, adding the UID and open
     * type when a UID is present. onThirdPartyLoginFinished calls this only with a non-empty
     * account, but the retry button can reach it with an empty one. In that case it posts the
     * cancel runnable instead of a request.
     */
    final void doOldTempAccountLogin()
    {
        if(cancelled)
        {
            return;
        }

        Logger.info("doOldTempAccountLogin() is called");
        if(StringUtils.isEmpty(this.oldTempAccount))
        {
            postExceptionResult();
        }
        else
        {
            loginRequest = new LoginRequest(this.activity.getApplicationContext(), null);
            if(StringUtils.isNotEmpty(this.thirdPartyUid))
            {
                loginRequest.putOldIdParams(this.oldTempAccount, this.thirdPartyUid, this.openType);
            }
            else
            {
                loginRequest.putOldIdParams(this.oldTempAccount, "", "");
            }
            loginRequest.setActionUrl(getOldAccountLoginUrl());
            useToken = false;
            restartLoginTask();
        }
    }

    private String getLoginUrl()
    {
        return ApiEndpoint.LOGIN.getUrl();
    }

    private String getOldAccountLoginUrl()
    {
        return ApiEndpoint.OLD_ACCOUNT_LOGIN.getUrl();
    }

    /**
     * The previous task is marked silent and released before the new one starts, and nothing
     * starts once cancelled.
     */
    private void restartLoginTask()
    {
        if(loginTask != null)
        {
            loginTask.setSilent(true);
            loginTask = null;
        }

        if(!cancelled)
        {
            loginTask = new LoginTaskImpl(this);
            loginTask.execute();
        }
    }

    private void showCreateAccountDialog()
    {
        if(!cancelled)
        {
            showMessageDialog(getCreateAccountHintId());
        }
    }

    private void showSwitchAccountDialog()
    {
        if(!cancelled)
        {
            showMessageDialog(getSwitchAccountHintId());
        }
    }

    /**
     * Uses the same switch-account hint as code 1009.
     */
    private void showSwitchAccountRetryDialog()
    {
        if(!cancelled)
        {
            showMessageDialog(getSwitchAccountHintId());
        }
    }

    private int getSwitchAccountHintId()
    {
        return getStringResourceId(activity.getBaseContext(), "r2_as_dialog_switch_account_hint");
    }

    private int getCreateAccountHintId()
    {
        return getStringResourceId(activity.getBaseContext(), "r2_as_dialog_create_account_hint");
    }

    /**
     * Each post method is skipped once cancelled, so these paths send nothing to the callback
     * after a cancel.
     */
    private void postLoginSuccess()
    {
        if(!cancelled)
        {
            handler.post(new OnSuccessRunnable(this));
        }
    }

    private void postErrorResult()
    {
        if(!cancelled)
        {
            handler.post(new OnErrorRunnable(this));
        }
    }

    /**
     * An empty old account and an exception after a successful response both reach the callback
     * through OnCancelRunnable, not OnErrorRunnable.
     */
    private void postExceptionResult()
    {
        if(!cancelled)
        {
            handler.post(new OnCancelRunnable(this));
        }
    }

    /**
     * Shows the progress dialog first, then loads the saved token and old account, using "" if
     * either read throws. The path order is token, then old account, then UID, then a new
     * temporary account. Example: no token, old account "a1" and UID "g9" leads to
     * doOldTempAccountLogin, which sends "a1", "g9" and the open type.
     */
    public void onThirdPartyLoginFinished(String thirdPartyUid)
    {
        showProgressDialog();
        this.thirdPartyUid = thirdPartyUid;
        try
        {
            this.r2LoginToken = LoginTokenStore.getLoginToken(activity.getApplicationContext());
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.r2LoginToken = "";
        }

        try
        {
            this.oldTempAccount = AccountPrefs.getAccount(activity.getBaseContext());
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.oldTempAccount = "";
        }

        if(StringUtils.isNotEmpty(this.thirdPartyUid))
        {
            Logger.info("onThirdPartyLoginFinished is called with thirdPartyUid=" + this.thirdPartyUid);
        }
        else
        {
            Logger.info("onThirdPartyLoginFinished is called with thirdPartyUid=null");
        }
        if(StringUtils.isNotEmpty(this.r2LoginToken))
        {
            Logger.info("onThirdPartyLoginFinished is called with r2LoginToken=******");
        }
        else
        {
            Logger.info("onThirdPartyLoginFinished is called with r2LoginToken=null");
        }
        if(StringUtils.isNotEmpty(this.oldTempAccount))
        {
            Logger.info("onThirdPartyLoginFinished is called with oldTempAccount=" + this.oldTempAccount);
        }
        else
        {
            Logger.info("onThirdPartyLoginFinished is called with oldTempAccount=null");
        }

        if(StringUtils.isNotEmpty(this.r2LoginToken))
        {
            doTokenLogin();
        }
        else if(StringUtils.isNotEmpty(this.oldTempAccount))
        {
            doOldTempAccountLogin();
        }
        else if(StringUtils.isNotEmpty(this.thirdPartyUid))
        {
            doThirdPartyUidLogin();
        }
        else
        {
            doNewTempAccountLogin();
        }
    }

    /**
     * Read by showProgressDialog and dismissProgressDialog, so it must be set before
     * onThirdPartyLoginFinished runs.
     */
    public void setShowProgress(boolean showProgress)
    {
        this.showProgress = showProgress;
    }

    public boolean getShowProgress()
    {
        return this.showProgress;
    }

    /**
     * Returns silently when the activity or callback is null. new Handler() throws on a thread
     * without a Looper; that failure is caught and becomes error -1001.
     */
    public void doLogin()
    {
        Logger.info("R2LoginWithThirdPartyUidHelper - doLogin() is called in the thread = " + Thread.currentThread().getId());
        if(activity == null)
        {
            return;
        }
        if(callback == null)
        {
            return;
        }
        try
        {
            Logger.info("R2LoginWithThirdPartyUidHelper - Handler is created in the thread = " + Thread.currentThread().getId());
            handler = new Handler();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            handler = null;
        }
        if(handler == null)
        {
            error.setCode("-1001");
            error.setDesc("hanlder should be created in the ui thread");
            // No handler on this thread, so the error goes to the caller on the UI thread.
            activity.runOnUiThread(new OnErrorRunnable(this));
            return;
        }

        performLogin();
    }
}
