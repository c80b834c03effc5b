/*
 * Stand-in for the store's in-app billing service (a billing service): catalogue from
 * stubs/store-catalogue.json, purchases signed with the stand-in's own RSA key pair. It answers
 * unpaid (the purchase screen comes back cancelled) until a test's own call to setPaying(true).
 * Binding it to the app is the host's part. Not shipped in the library jar.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StoreBillingService extends IInAppBillingService.Stub {

	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	private final Context context;
	private final KeyPair keyPair;
	private final Map<String, String> catalogue = new LinkedHashMap<String, String>();
	private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
	private volatile boolean paying = false;
	private Intent purchaseScreen;
	private int orders = 0;

	public StoreBillingService(Context context) throws Exception {
		this.context = context;
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		// A new key pair is made for each instance, so signatures verify only against that
		// instance's getPublicKeyBase64, unlike the store, whose licence key stays fixed for an
		// app.
		keyPair = gen.generateKeyPair();
		JSONArray items = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs", "store-catalogue.json")), StandardCharsets.UTF_8));
		for (int i = 0; i < items.length(); i++) {
			catalogue.put(items.getJSONObject(i).getString("productId"), items.getJSONObject(i).toString());
		}
	}

	/** The app's licence key as the store console shows it: Base64 of the X.509 public key. */
	public String getPublicKeyBase64() {
		return Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	/** Only a test's own call switches the store to completing purchases. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Only "inapp" at API 3 or later gets 0; "subs" gets 3 (billing unavailable) here, unlike
		// the store, which supports subscriptions.
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
		for (int i = 0; asked != null && i < asked.size(); i++) {
			if (catalogue.containsKey(asked.get(i))) {
				details.add(catalogue.get(asked.get(i)));
			}
		}
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", 0);
		reply.putStringArrayList("DETAILS_LIST", details);
		return reply;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle reply = new Bundle();
		if (!catalogue.containsKey(sku)) {
			reply.putInt("RESPONSE_CODE", 4);
		} else if (owned.containsKey(sku)) {
			reply.putInt("RESPONSE_CODE", 7);
		} else {
			Intent screen = new Intent(ACTION_PURCHASE).putExtra("sku", sku)
					.putExtra("packageName", packageName).putExtra("developerPayload", developerPayload);
			purchaseScreen = screen;
			reply.putInt("RESPONSE_CODE", 0);
			reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, ++orders, screen, PendingIntent.FLAG_IMMUTABLE));
		}
		return reply;
	}

	/**
	 * The store's purchase screen for the last buy intent: fills in the data it returns and gives
	 * its result code. Unpaid, the user backs out; paying, the product is bought and signed.
	 */
	public synchronized int answerPurchase(Intent data) throws Exception {
		Intent screen = purchaseScreen;
		purchaseScreen = null;
		if (screen == null) {
			throw new IllegalStateException("no purchase screen is open");
		}
		if (!paying) {
			data.putExtra("RESPONSE_CODE", 1);
			return Activity.RESULT_CANCELED;
		}
		String sku = screen.getStringExtra("sku");
		JSONObject purchase = new JSONObject();
		purchase.put("orderId", "GPA." + UUID.randomUUID());
		purchase.put("packageName", screen.getStringExtra("packageName"));
		purchase.put("productId", sku);
		purchase.put("purchaseTime", System.currentTimeMillis());
		purchase.put("purchaseState", 0);
		purchase.put("developerPayload", screen.getStringExtra("developerPayload"));
		purchase.put("purchaseToken", UUID.randomUUID().toString());
		String json = purchase.toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keyPair.getPrivate());
		signer.update(json.getBytes(StandardCharsets.UTF_8));
		String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		owned.put(sku, new String[] {json, signature});
		data.putExtra("RESPONSE_CODE", 0);
		data.putExtra("INAPP_PURCHASE_DATA", json);
		data.putExtra("INAPP_DATA_SIGNATURE", signature);
		return Activity.RESULT_OK;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (Map.Entry<String, String[]> e : owned.entrySet()) {
			skus.add(e.getKey());
			data.add(e.getValue()[0]);
			signatures.add(e.getValue()[1]);
		}
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", 0);
		reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return reply;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String[]> e : owned.entrySet()) {
			try {
				if (new JSONObject(e.getValue()[0]).getString("purchaseToken").equals(purchaseToken)) {
					owned.remove(e.getKey());
					return 0;
				}
			} catch (Exception ignored) {
				return 6;
			}
		}
		return 8;
	}
}
