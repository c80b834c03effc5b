/*
 * Runs one Facebook app invite for FbUtilActivity. The constructor reads the invite data bundle
 * from the activity's start intent. doAppInvite builds the content from that bundle's app link and
 * preview image URL and shows the dialog, or reports error -2 when no bundle came. Every outcome
 * (success, cancel, error or missing data) marks the activity's invite callback as called,
 * forwards to the static appInviteCallback when one is set, and finishes the activity.
 */
package com.evrania.sdk.facebook;

import android.os.Bundle;

import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.utils.FbLogger;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

/**
 * Shows the Facebook app invite dialog for the app link and preview image that
 * launchForAppInvite put into the "fb_op_data" bundle, and reports through
 * FbUtilActivity.appInviteCallback.
 */
public class FbAppInvite {

	private FbUtilActivity ownerActivity;
	/**
	 * Stays null when the activity has no start intent or the intent carries no such bundle extra;
	 * doAppInvite then reports error -2 instead of showing the dialog.
	 */
	private Bundle startBundle = null;
	private AppInviteDialog appInviteDialog;

	public FbAppInvite(FbUtilActivity ownerActivity) {
		this.ownerActivity = ownerActivity;
		if (ownerActivity.getStartIntent() != null) {
			startBundle = ownerActivity.getStartIntent().getBundleExtra(FbUtilActivity.FB_OP_DATA);
		}
		appInviteDialog = new AppInviteDialog(ownerActivity);
	}

	private FacebookCallback<AppInviteDialog.Result> inviteCallback = new FacebookCallback<AppInviteDialog.Result>() {
		@Override
		public void onSuccess(AppInviteDialog.Result result) {
			FbLogger.e("FacebookCallback<AppInviteDialog.Result> onSuccess() called");
			ownerActivity.setAppInviteCallbackCalled(true);
			if (FbUtilActivity.appInviteCallback != null) {
				FbUtilActivity.appInviteCallback.onSuccess(new FbInviteResult(result == null ? null : result.getData()));
			}
			ownerActivity.finish();
		}

		@Override
		public void onCancel() {
			FbLogger.e("FacebookCallback<AppInviteDialog.Result> onCancel() called");
			ownerActivity.setAppInviteCallbackCalled(true);
			if (FbUtilActivity.appInviteCallback != null) {
				FbUtilActivity.appInviteCallback.onCancel();
			}
			ownerActivity.finish();
		}

		@Override
		public void onError(FacebookException error) {
			// A null exception or a null message becomes an empty string, so the forwarded FbError
			// -1 gets a non-null description.
			String errorMessage = (error == null || error.getLocalizedMessage() == null) ? "" : error.getLocalizedMessage();
			FbLogger.e("FacebookCallback<AppInviteDialog.Result> onError() called,error=" + errorMessage);
			ownerActivity.setAppInviteCallbackCalled(true);
			if (FbUtilActivity.appInviteCallback != null) {
				FbUtilActivity.appInviteCallback.onError(new FbError(-1, errorMessage));
			}
			ownerActivity.finish();
		}
	};

	public void doAppInvite() {
		if (startBundle == null) {
			ownerActivity.setAppInviteCallbackCalled(true);
			if (FbUtilActivity.appInviteCallback != null) {
				FbUtilActivity.appInviteCallback.onError(new FbError(-2, "NO INVITE CONTENT"));
			}
			ownerActivity.finish();
			return;
		}
		AppInviteContent content = new AppInviteContent.Builder()
				.setApplinkUrl(startBundle.getString(FbUtilActivity.APP_INVITE_APP_LINK))
				.setPreviewImageUrl(startBundle.getString(FbUtilActivity.APP_INVITE_PREVIEW_IMAGE_URL))
				.build();
		// The callback is registered with the activity's callback manager before show, so the
		// dialog's result can reach inviteCallback.
		appInviteDialog.registerCallback(ownerActivity.getFbCallbackManager(), inviteCallback);
		appInviteDialog.show(content);
	}
}
