/*
 * Static entry points for the billing flow. init sets the debug flag and resends pending orders;
 * both doIabPay overloads start GoogleIabAct, the second also saving tracking data; getIabProducts
 * runs a one-off product lookup. Every method returns without any callback when context, or for
 * all but init the callback, is null.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.google.iab.util.DebugConfig;
import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;

import java.util.ArrayList;
import java.util.HashMap;

public class R2GoogleIabApi {
	/**
	 * Set only by init, from DebugConfig.isDebugFileEnabled.
	 */
	public static boolean IS_GOOGLE_IAB_DEBUG_ON = false;
	
	/**
	 * 用户开始购买指定的产品
	 * @param context
	 * @param publickey
	 * @param productId
	 * @param payload
	 * @param serverId
	 * @param gameId
	 * @param userId
	 * @param roleId   
	 * @param langId
	 * @param mobileTransId
	 * @param callback
	 */
	public static void doIabPay(
			Context context,
			String publickey,
			String productId,
			String payload,
			String serverId,
			String gameId,
			String userId,
			String roleId,
			String langId,
			String mobileTransId,
			GoogleIabCallback<GoogleIabResult> callback) {
		// Only context and callback are checked here; a missing public key or product id is
		// reported later through callback.onError by GoogleIabAct.
		DebugLog.logInfo("doIabPay(...) called without using adjust tracking");
		
		if (context == null || callback == null)
			return;
		
		GoogleIabAct.launch(context, 
				            publickey, 
				            productId,
					        payload,
				            serverId, 
				            gameId,
				            userId,
				            roleId,
				            langId,
				            mobileTransId,
				            callback);
	}
	
	/**
	 * 用户开始购买指定的产品
	 * @param context
	 * @param publickey
	 * @param productId
	 * @param payload
	 * @param serverId
	 * @param gameId
	 * @param userId
	 * @param roleId  
	 * @param langId
	 * @param mobileTransId
	 * @param eventToken
	 * @param price
	 * @param callback
	 */
	public static void doIabPay(
			Context context,
			String publickey,
			String productId,
			String payload,
			String serverId,
			String gameId,
			String userId,
			String roleId,
			String langId,
			String mobileTransId,
			String eventToken,
			double price, 
			GoogleIabCallback<GoogleIabResult> callback) {
		
		DebugLog.logInfo("doIabPay(...) called with adjust tracking info [" + eventToken + "," + price + "]");
		// An empty eventToken skips saving and makes this the same as the first overload; price is
		// stored only together with a token.
		if (context == null || callback == null)
			return;
		GoogleIabAct.launchWithAdjust(context, 
				                      publickey,
				                      productId,
					                  payload,
				                      serverId, 
				                      gameId,
				                      userId,
				                      roleId,
				                      langId,
				                      mobileTransId,
				                      eventToken,
				                      price,
				                      callback);
	}
	
	/**
	 * 查询指定的产品信息
	 * @param context
	 * @param publickey
	 * @param productIds
	 * @param callback
	 */
	public static void getIabProducts(Context context,
			                          String publickey,
			                          ArrayList<String> productIds, 
			                          GoogleIabCallback<HashMap<String,GoogleIabProduct>> callback){
		if (context == null || callback == null)
			return;
		
		// A new helper per call; for example a null or empty productIds list ends in
		// callback.onError with NO PRODUCT IDS, and a call off the main thread is rejected the
		// same way.
		IabProductsHelper helper = new IabProductsHelper(context, 
				                                         publickey, 
				                                         productIds, 
				                                         callback);
		helper.queryProducts();
	}
	
	/**
	 * 使用Google IAB 之前进行初始化
	 * @param context
	 */
	public static void init(Context context) { 
		if (context == null)
			return ;
		
		// The debug flag is read from the given context before pending orders are handled.
		IS_GOOGLE_IAB_DEBUG_ON = DebugConfig.isDebugFileEnabled(context);
		 
		// Pending orders are sent with the application context rather than the one passed in.
		PendingOrdersHandler.sendPendingOrders(context.getApplicationContext());
	}
}
