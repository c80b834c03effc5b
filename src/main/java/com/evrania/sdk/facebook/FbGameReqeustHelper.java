/*
 * Shows the game request dialog for an FbUtilActivity and finishes that activity once the dialog
 * reports back. The constructor reads the request options from the activity's start intent,
 * doGameRequest registers gameRequestCallback with the activity's callback manager and shows the
 * dialog with content built from those options, and each dialog outcome is forwarded to the static
 * FbUtilActivity.gameRequestCallback.
 */
package com.evrania.sdk.facebook;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;

public class FbGameReqeustHelper {
	
	GameRequestDialog gameRequestDialog;
	
	/**
	 * Null when the activity had no start intent or the intent had no FB_OP_DATA bundle;
	 * doGameRequest then reports an error and finishes at once.
	 */
	private Bundle startBundle = null;
	
	private FbUtilActivity ownerActivity = null;
	
	public FbGameReqeustHelper(FbUtilActivity ownerActivity) {
		this.ownerActivity = ownerActivity;
		if(this.ownerActivity.getStartIntent() != null){
			startBundle = this.ownerActivity.getStartIntent().getBundleExtra(FbUtilActivity.FB_OP_DATA);
		}
		
		gameRequestDialog = new GameRequestDialog(this.ownerActivity);
	}
	
	/**
	 * Each of the three outcomes finishes the owner activity, so a shown dialog ends the activity
	 * once it reports. Null results and messages become "" before they are passed on.
	 */
	FacebookCallback<GameRequestDialog.Result> gameRequestCallback = new FacebookCallback<GameRequestDialog.Result>(){

		@Override
		public void onSuccess(GameRequestDialog.Result result) {
			String rid = "";
			if(result != null){
				rid = result.getRequestId();
			}
			rid = rid == null?"":rid;
			FbLogger.e("FacebookCallback<GameRequestDialog.Result> onSuccess() called with REQUEST ID = "+rid);
			
			if(FbUtilActivity.gameRequestCallback != null){
				FbUtilActivity.gameRequestCallback.onSuccess(new FbGameRequestResult(rid));
			}
			
			FbGameReqeustHelper.this.ownerActivity.finish();
		}

		@Override
		public void onCancel() {
			FbLogger.e("FacebookCallback<GameRequestDialog.Result> onCancel() called");
			if(FbUtilActivity.gameRequestCallback != null){
				FbUtilActivity.gameRequestCallback.onCancel();
			}
			FbGameReqeustHelper.this.ownerActivity.finish();
		}

		@Override
		public void onError(FacebookException error) {
			String errorMessage = "";
			if(error != null){
				errorMessage = error.getLocalizedMessage();
			}
			errorMessage = errorMessage == null?"":errorMessage;
			FbLogger.e("FacebookCallback<GameRequestDialog.Result> onError() called,error="+errorMessage);
			if(FbUtilActivity.gameRequestCallback != null){
				FbUtilActivity.gameRequestCallback.onError(new FbError(-1, errorMessage));
			}
			FbGameReqeustHelper.this.ownerActivity.finish();
		}
		
	};
	
	/**
	 * Returns null only when startBundle is null, which doGameRequest rules out before calling.
	 * Absent or empty strings and an empty suggestion list leave that setting unset.
	 */
	private GameRequestContent getGameRequestContent(){
		GameRequestContent content = null;
		if(startBundle == null){
			return content;
		}
		String message = startBundle.getString(FbUtilActivity.GAME_REQUEST_MESSAGE);
		String to = startBundle.getString(FbUtilActivity.GAME_REQUEST_TO);
		String objectID = startBundle.getString(FbUtilActivity.GAME_REQUEST_OBJECT_ID);
		// Bundle.getInt gives 0 for an absent key, and 0 or any other unmapped value leaves the
		// action type unset; filters behave the same way.
		int actionType = startBundle.getInt(FbUtilActivity.GAME_REQUEST_ACTION_TYPE);
		String title = startBundle.getString(FbUtilActivity.GAME_REQUEST_TITLE);
		String extraData = startBundle.getString(FbUtilActivity.GAME_REQUEST_EXTRA_DATA);
		ArrayList<String> suggestionsIds = startBundle.getStringArrayList(FbUtilActivity.GAME_REQUEST_SUGGESTION_UIDS);
		int filters = startBundle.getInt(FbUtilActivity.GAME_REQUEST_FILTERS);
		
		GameRequestContent.Builder builder = new GameRequestContent.Builder();
		
		if(message != null && !"".equals(message)){
			builder.setMessage(message);
		}
		if(to != null && !"".equals(to)){
			builder.setTo(to);
		}
		if(objectID != null && !"".equals(objectID)){
			builder.setObjectId(objectID);
		}
		if(title != null && !"".equals(title)){
			builder.setTitle(title);
		}
		if(extraData != null && !"".equals(extraData)){
			builder.setData(extraData);
		}
		if(suggestionsIds != null && suggestionsIds.size() > 0){
			builder.setSuggestions(suggestionsIds);
		}
		// action type: 1 = ask for, 2 = send, 3 = turn
		if(actionType == 1){
			builder.setActionType(GameRequestContent.ActionType.ASKFOR);
		}else if(actionType == 2){
			builder.setActionType(GameRequestContent.ActionType.SEND);
		}else if(actionType == 3){
			builder.setActionType(GameRequestContent.ActionType.TURN);
		}
		
		// filters: 1 = app users, 2 = app non-users
		if(filters == 1){
			builder.setFilters(GameRequestContent.Filters.APP_USERS);
		}else if(filters == 2){
			builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
		}
		
		
		
		content = builder.build();
		return content;
	}
	
	/**
	 * Registering must come before show so the dialog's result reaches gameRequestCallback through
	 * the activity's callback manager.
	 */
	public void doGameRequest(){
		if(startBundle == null){
			if(FbUtilActivity.gameRequestCallback != null){
				// Code -2 marks missing request data, apart from the -1 used for dialog errors.
				FbUtilActivity.gameRequestCallback.onError(new FbError(-2, "NO SHARE CONTENT"));
			}
			ownerActivity.finish();
			return ;
		}
		
		gameRequestDialog.registerCallback(ownerActivity.getFbCallbackManager(), gameRequestCallback);
		gameRequestDialog.show(getGameRequestContent());
	}

}
