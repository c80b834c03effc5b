/*
 * Posts a stored pay result to the payment server and, when the server's code confirms the order,
 * reports the revenue to attribution SDKs. Adjust is reached through its event API when
 * AdjustEvent is on the classpath, and otherwise through a reflective trackRevenue call; either
 * way it uses a token and amount looked up by product id. Singular is reached only by reflection,
 * with a price read from manifest metadata. Failures are caught and logged, so callers see only
 * the boolean from notifySdkServer.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.http.HttpUtil;
import com.evrania.sdk.google.iab.entity.AdjustData;
import com.evrania.sdk.google.iab.entity.PayResult;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayResultSender {
	
	private static final String PAYMENT_RESPONSE_URL = "https://pay.example/payment/androidresponse";
	
	/**
	 * Reads an integer manifest meta-data value named by key and treats it as cents, so 499 gives
	 * 4.99. A missing key, missing metadata, or a zero or negative value gives 0.
	 */
	private static double getRevenueFromMetaData(Context context, String key) {
		double revenue = 0;
		if (context != null && key != null && !"".equals(key)) {
			Bundle meta = null;
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo == null) {
					return revenue;
				}
				meta = appInfo.metaData;
				if (meta == null) {
					return revenue;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			int payment = 0;
			if (meta != null) {
				try {
					payment = meta.getInt(key, 0);
				} catch (Exception e) {
					e.printStackTrace();
					return revenue;
				}
			}
			if (payment > 0) {
				revenue = (double) payment / 100;
			}
		}
		return revenue;
	}

	private static void notifyAdjust(String pid, String uid, Context context) {
		if (pid == null || "".equals(pid)) {
			return;
		}
		DebugLog.logInfo("notifyAdjust() called with pid = " + pid);
		// Nothing is tracked unless a stored entry exists for this product and is not marked
		// invalid.
		AdjustData data = new AdjustDbHelper(context).findByProductId(pid);
		if (data != null && !data.isInvalid()) {
			DebugLog.logInfo(data + " is retrived from db");
			String token = data.getToken();
			double amount = data.getAmount();
			try {
				Class<?> clazz = Class.forName("com.adjust.sdk.Adjust");
				if (clazz != null) {
					boolean hasNewAdjust = true;
					try {
						Class.forName("com.adjust.sdk.AdjustEvent");
					} catch (Exception e) {
						hasNewAdjust = false;
						DebugLog.logInfo("com.adjust.sdk.AdjustEvent not found,"
								+ "current adjust sdk may be old");
					}
					if (hasNewAdjust) {
						DebugLog.logInfo("new adjust sdk is used");
						AdjustEvent event = new AdjustEvent(token);
						event.setRevenue(amount, "USD");
						event.addCallbackParameter("uid", uid);
						DebugLog.logInfo("new adjust tracking [ token=" 
								+ token + ",amount=" + amount + ",currency=USD ]");
						Adjust.trackEvent(event);
					} else {
						DebugLog.logInfo("old adjust sdk is used");
						try {
							Method method = clazz.getDeclaredMethod(
									"trackRevenue", double.class, String.class,
									Map.class);
							if (method != null) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("uid", uid);
								DebugLog.logInfo("old adjust tracking [ token=" 
										+ token + ",amount=" + amount + " ]");
								// The arguments are the amount, the token and the uid map, in the
								// order of the looked-up signature; a failure here is only logged.
								method.invoke(clazz, amount, token, map);
							}

						} catch (Exception e) {
							DebugLog.logInfo("old tracking failed");
						}
					}
				}

			} catch (Exception ignore) {
				DebugLog.logInfo("com.adjust.sdk.Adjust not found");
			}
			
		}
	}
	
	public static boolean notifySdkServer(PayResult pr, Context context) {
		boolean success = false;
		if(pr != null){
			DebugLog.logInfo("PayResultSender.notifySdkServer() called");
			String resp = null;
			try {
				resp = HttpUtil.postForm(
						PAYMENT_RESPONSE_URL,
						pr.toNameValuePairs());
				if(resp != null && !"".equals(resp)){
					DebugLog.logInfo("notifySdkServer() succeeded,resp=" + resp);
					JSONObject objResp = new JSONObject(resp);
					// Any integer code counts as delivered, so the caller stops retrying. For
					// example, {"code":2} returns true without attribution, while a body without a
					// code returns false; only codes 0 and 1 trigger attribution.
					int code = objResp.optInt("code", Integer.MIN_VALUE);
					if (code == Integer.MIN_VALUE) {
						success = false;
					} else {
						success = true;
					}
					if(code == 0 || code == 1){
						//for adjust
						try {
							DebugLog.logInfo("valid order for sure,now let the adjust know");
							// Each SDK call is wrapped separately, so a failure in one still lets
							// the other run.
							notifyAdjust(pr.getProductId(), pr.getUserId(), context);
						} catch (Exception e) {
							DebugLog.logInfo("failed to notify adjust");
						}
						
						//for singular
						try {
							DebugLog.logInfo("valid order "
									+ "for sure,now let "
									+ "the singular know");
							notifySingular(pr.getProductId(), pr.getUserId(), context);
						} catch (Exception e) {
							DebugLog.logInfo("failed to notify singular");
						}
					}
				} else {
					DebugLog.logError("notifySdkServer() failed with resp=null");
					success = false;
				}
			} catch (Exception ignore){
				success = false;
			}
		}
		return success;
	}
	
	private static void notifySingular(String pid, String uid, Context context) {
		if (context != null && pid != null && !"".equals(pid)) {
			// The product id doubles as the meta-data key, so a product with no positive price
			// entry is not tracked.
			double revenue = getRevenueFromMetaData(context, pid);
			if (revenue <= 0) {
				return;
			}
			try {
				Class<?> clazz = Class.forName("net.singular.sdk.Singular");
				if (clazz != null) {
					try {
						Method method = clazz
								.getDeclaredMethod("trackRevenue",
										String.class, int.class, double.class,
										String.class);
						if (method != null) {
							method.invoke(clazz, pid, 1, revenue, "USD");
						}
					} catch (Exception ignore) {
						Log.e("r2_sdk",
								"exception when singular tracks revenue");
						ignore.printStackTrace();
					}
				}
			} catch (Exception ignore) {
				Log.e("r2_sdk", "exception when tracking revenue");
				ignore.printStackTrace();
			}
		}
	}
}
