/*
 * Links a Facebook uid to an account. connectFacebook shows a progress dialog and starts a bind
 * request; BindFbCallback reports the result or, for some codes, opens a confirm dialog.
 * Confirming runs a third-party login through FbLoginTask, and its result comes back to
 * handleLoginResult. isCancelled and shouldNotifyCancel are shared with the listeners and the
 * task. Once the user cancels the progress dialog, isCancelled drops further dialogs and login
 * results. shouldNotifyCancel decides whether a dialog cancel is reported to the callback.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.callbacks.R2ConnectFbCallback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.util.BackgroundTask;
import com.evrania.sdk.util.LoginTokenStore;
import com.evrania.sdk.util.Logger;
import com.evrania.sdk.util.StringUtils;

public class FacebookConnector {
    Activity activity = null;
    Context appContext = null;
    private String accountId = "";
    String fbUid = "";
    R2ConnectFbCallback callback = null;
    /**
     * Set true by FbCancelListener; only showProgressDialog resets it, and only when showProgress
     * is true.
     */
    volatile boolean isCancelled = false;
    /**
     * True while a cancel of the progress dialog should reach the callback; code that dismisses
     * the dialog itself clears it first.
     */
    volatile boolean shouldNotifyCancel = true;
    private ProgressDialog progressDialog = null;
    private boolean showProgress = true;
    private R2Callback<ResponseBindThirdPartyUidData> bindCallback = new BindFbCallback(this);
    BackgroundTask<ResponseLoginData> loginTask = null;

    public FacebookConnector(Activity activity, String accountId, String fbUid, R2ConnectFbCallback callback) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.accountId = accountId;
        this.fbUid = fbUid;
        this.callback = callback;
    }

    /**
     * Looks up a string resource id by name at runtime; getIdentifier returns 0 when no resource
     * has that name.
     */
    private int getStringResId(Context context, String text) {
        return context.getResources()
                .getIdentifier(text, "string", context.getPackageName());
    }

    private void showSwitchDialog(int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(messageResId);
        // Not cancelable, so the dialog closes only through one of the two buttons.
        builder.setCancelable(false);

        DialogInterface.OnClickListener confirmListener = new SwitchAccountListener(this);


        DialogInterface.OnClickListener cancelListener = new CancelSwitchListener(this);


        builder.setPositiveButton(getStringResId(appContext, "r2_as_dialog_confirm"), confirmListener);
        builder.setNegativeButton(getStringResId(appContext, "r2_as_dialog_cancel"), cancelListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void showSwitchFbAccountHint() {
        // Skipped after the user has cancelled the progress dialog, so no dialog appears for an
        // abandoned flow.
        if (!isCancelled) {
            showSwitchDialog(getStringResId(appContext, "r2_as_dialog_switch_fb_account_hint"));
        }
    }

    final void showSwitchFbAccountPrompt() {
        if (!isCancelled) {
            showSwitchDialog(getStringResId(appContext, "r2_as_dialog_switch_fb_account_hint"));
        }
    }

    final void showCreateFbAccountHint() {
        if (!isCancelled) {
            showSwitchDialog(getStringResId(appContext, "r2_as_dialog_create_fb_account_hint"));
        }
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean getShowProgress() {
        return showProgress;
    }

    public void connectFacebook() {
        showProgressDialog();
        // Open type "2" is the value that SwitchAccountListener also pairs with fbUid.
        new BindThirdPartyUidTask(appContext, accountId, fbUid, "2", bindCallback).start();
    }

    final void showProgressDialog() {
        if (showProgress) {
            // Before replacing a dialog, the flag is cleared so that cancelling the old one does
            // not report a cancel.
            if (progressDialog != null) {
                shouldNotifyCancel = false;
                progressDialog.cancel();
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new FbCancelListener(this));
            // Starts a fresh flow; when showProgress is false none of this runs, and both flags
            // keep their earlier values.
            isCancelled = false;
            shouldNotifyCancel = true;
            progressDialog.show();
        }
    }

    final void dismissProgressDialog() {
        if (showProgress && progressDialog != null) {
            // cancel, unlike dismiss, fires FbCancelListener, so callers clear shouldNotifyCancel
            // first; the field still refers to the cancelled dialog until the next
            // showProgressDialog.
            progressDialog.cancel();
        }
    }

    void startLoginTask(LoginRequest loginRequest) {
        // Any earlier task is marked silent and forgotten before a new one starts.
        if (loginTask != null) {
            loginTask.setSilent(true);
            loginTask = null;
        }

        if (!isCancelled) {
            loginTask = new FbLoginTask(this, loginRequest);
            loginTask.execute();
        }
    }

    void handleLoginResult(ResponseLoginData response) {
        if (!isCancelled) {
            R2Error error = new R2Error();
            // A null response means request() had no non-empty reply to parse; it is reported as
            // -404 "network problems".
            if (response == null) {
                Logger.error("Login Failed [network problems]");
                error.setCode("-404");
                error.setDesc("network problems");
                callback.onError(error);
            } else {
                Logger.error("Login Succeeded - " + response.toString());
                String r2Code = response.getCode();
                String r2Desc = response.getMsg();

                // Null code and message become "" so the equals check and the R2Error setters
                // always get strings.
                if (null == r2Code) {
                    r2Code = "";
                }

                if (null == r2Desc) {
                    r2Desc = "";
                }

                if ("0".equals(r2Code)) {
                    try {
                        Logger.info("r2 uid = " + response.getR2Uid());
                        // Only whether a token exists is logged, never its value.
                        Logger.info("login token = " + (response.getToken() != null ? "<hidden>" : "null"));
                        Logger.info("fb uid = " + response.getFBUid());
                        Logger.info("gp uid = " + response.getGPUid());
                        Logger.info("r2 username = " + response.getR2UserName());
                        Logger.info("r2 email account = " + response.getR2EmailAccount());

                        // The token is stored only when StringUtils.isValid accepts it;
                        // onSwitchSuccess is still called when it does not.
                        if (StringUtils.isValid(response.getToken())) {
                            Logger.info("Login Successfully,get the valid token and save or update it now");
                            LoginTokenStore.storeLoginToken(activity, response.getToken());
                        }

                        callback.onSwitchSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onCancel();
                    }
                } else {
                    error.setCode(r2Code);
                    error.setDesc(r2Desc);
                    callback.onError(error);
                }
            }
        }
    }
}
