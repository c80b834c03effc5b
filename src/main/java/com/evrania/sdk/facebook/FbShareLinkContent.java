/*
 * Runs one Facebook link share for FbUtilActivity. The constructor reads the share data bundle
 * from the activity's start intent. doShareLinkContent turns that bundle into ShareLinkContent and
 * shows the share dialog, or reports error -2 when there is no bundle. Each dialog outcome is
 * forwarded to the static shareLinkContentCallback when one is set, and the activity is finished
 * afterwards. Unlike FbAppInvite, nothing here sets a called flag on the activity.
 */
package com.evrania.sdk.facebook;

import android.net.Uri;
import android.os.Bundle;

import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbShareResult;
import com.evrania.sdk.facebook.utils.FbLogger;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

/**
 * Shows the Facebook share dialog for the link content that launchForShareLinkContent put into
 * the "fb_op_data" bundle, and reports through FbUtilActivity.shareLinkContentCallback.
 */
public class FbShareLinkContent {

	private FbUtilActivity ownerActivity;
	private Bundle startBundle = null;
	private ShareDialog shareDialog;

	public FbShareLinkContent(FbUtilActivity ownerActivity) {
		this.ownerActivity = ownerActivity;
		if (ownerActivity.getStartIntent() != null) {
			startBundle = ownerActivity.getStartIntent().getBundleExtra(FbUtilActivity.FB_OP_DATA);
		}
		shareDialog = new ShareDialog(ownerActivity);
	}

	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onSuccess(Sharer.Result result) {
			// A missing result or post ID is passed on as an empty post ID, so the callback never
			// gets null.
			String pid = (result == null || result.getPostId() == null) ? "" : result.getPostId();
			FbLogger.e("FacebookCallback<Sharer.Result> onSuccess() called with POST ID = " + pid);
			if (FbUtilActivity.shareLinkContentCallback != null) {
				FbUtilActivity.shareLinkContentCallback.onSuccess(new FbShareResult(pid));
			}
			ownerActivity.finish();
		}

		@Override
		public void onCancel() {
			FbLogger.e("FacebookCallback<Sharer.Result> onCancel() called");
			if (FbUtilActivity.shareLinkContentCallback != null) {
				FbUtilActivity.shareLinkContentCallback.onCancel();
			}
			ownerActivity.finish();
		}

		@Override
		public void onError(FacebookException error) {
			String errorMessage = (error == null || error.getLocalizedMessage() == null) ? "" : error.getLocalizedMessage();
			FbLogger.e("FacebookCallback<Sharer.Result> onError() called,error=" + errorMessage);
			if (FbUtilActivity.shareLinkContentCallback != null) {
				FbUtilActivity.shareLinkContentCallback.onError(new FbError(-1, errorMessage));
			}
			ownerActivity.finish();
		}
	};

	/**
	 * Requires startBundle to be non-null, which doShareLinkContent checks first. Title and
	 * description are set exactly as read, even when null.
	 */
	private ShareLinkContent getShareLinkContent() {
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		builder.setContentTitle(startBundle.getString(FbUtilActivity.SHARE_LINK_CONTENT_TITLE));
		builder.setContentDescription(startBundle.getString(FbUtilActivity.SHARE_LINK_CONTENT_DESCRIPTION));
		String imageUrl = startBundle.getString(FbUtilActivity.SHARE_LINK_CONTENT_IMAGE_URL);
		// Image and content URLs are parsed only when present and non-empty; an empty image URL,
		// for example, leaves the builder's image unset instead of parsing an empty Uri.
		if (imageUrl != null && !"".equals(imageUrl)) {
			builder.setImageUrl(Uri.parse(imageUrl));
		}
		String contentUrl = startBundle.getString(FbUtilActivity.SHARE_LINK_CONTENT_URL);
		if (contentUrl != null && !"".equals(contentUrl)) {
			builder.setContentUrl(Uri.parse(contentUrl));
		}
		// People IDs are set only for a list with at least one entry.
		ArrayList<String> peopleIds = startBundle.getStringArrayList(FbUtilActivity.SHARE_LINK_CONTENT_PEOPLE_IDS);
		if (peopleIds != null && peopleIds.size() > 0) {
			builder.setPeopleIds(peopleIds);
		}
		// Place ID and ref are passed through as read, including null.
		builder.setPlaceId(startBundle.getString(FbUtilActivity.SHARE_LINK_CONTENT_PLACE_ID));
		builder.setRef(startBundle.getString(FbUtilActivity.SHARE_LINK_CONTENT_REF));
		return builder.build();
	}

	public void doShareLinkContent() {
		if (startBundle == null) {
			if (FbUtilActivity.shareLinkContentCallback != null) {
				FbUtilActivity.shareLinkContentCallback.onError(new FbError(-2, "NO SHARE CONTENT"));
			}
			ownerActivity.finish();
			return;
		}
		// Registering before show lets the callback manager deliver the dialog's result to
		// shareCallback.
		shareDialog.registerCallback(ownerActivity.getFbCallbackManager(), shareCallback);
		shareDialog.show(getShareLinkContent());
	}
}
