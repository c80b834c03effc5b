/*
 * Drives in-app purchases and product queries through R2GoogleIabApi under Robolectric. The shadow
 * application returns a StoreBillingService whenever the store's billing component is bound. Each
 * purchase starts GoogleIabAct from the intent the API sends. runPurchase builds that activity,
 * waits until it either asks for the store's purchase screen or finishes, and then feeds the
 * store's answer back through onActivityResult. Results arrive on a Recorder callback. After a
 * paid purchase, the tests poll until the local PayResultDb is empty, the store no longer lists
 * the product as owned, and Adjust has recorded the revenue event.
 */
package com.evrania.sdk.google.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.android.vending.billing.StoreBillingService;
import com.evrania.sdk.Recorder;
import com.evrania.sdk.google.iab.billing.IabHelper;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.google.iab.entity.PayResult;
import com.evrania.sdk.http.HttpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

/** In-app billing through R2GoogleIabApi, with the store, payment and Adjust stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {

	private Application app;
	/**
	 * One store per test; purchases pass its public key, so signatures this store makes verify.
	 */
	private StoreBillingService store;
	private String publicKey;

	@Before
	public void setUp() throws Exception {
		// Clears PendingOrdersHandler's static instance so each test starts with a fresh handler.
		Field instance = PendingOrdersHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		store = new StoreBillingService(app);
		publicKey = store.getPublicKeyBase64();
		// Binding the store's billing service to the app is the host's part.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The developer payload is derived from the sku, so gems_500 gives payload-gems_500, as the
	 * paid test checks. With an event token, the overload that also takes a revenue of 0.99 is
	 * used. The other arguments are fixed.
	 */
	private Recorder<GoogleIabResult> pay(String sku, String eventToken) {
		Recorder<GoogleIabResult> cb = new Recorder<>();
		if (eventToken == null) {
			R2GoogleIabApi.doIabPay(app, publicKey, sku, "payload-" + sku, "s1", "diggers01", "u1", "r1", "en", "t1", cb);
		} else {
			R2GoogleIabApi.doIabPay(app, publicKey, sku, "payload-" + sku, "s1", "diggers01", "u1", "r1", "en", "t1",
					eventToken, 0.99, cb);
		}
		return cb;
	}

	/** Runs GoogleIabAct from the started intent up to the store's purchase screen, and answers it. */
	private GoogleIabAct runPurchase() throws Exception {
		// doIabPay starts GoogleIabAct from the application, so the intent is read from the
		// application's shadow.
		Intent intent = shadowOf(app).getNextStartedActivity();
		GoogleIabAct act = Robolectric.buildActivity(GoogleIabAct.class, intent).setup().get();
		ShadowActivity shadow = shadowOf(act);
		// Waits until the activity has either asked to start the store's intent sender or already
		// finished, as it does when it fails before reaching the store.
		Recorder.await(() -> shadow.getLastIntentSenderRequest() != null || act.isFinishing());
		// Only a live activity gets the store's answer; a finished one has already reported its
		// result.
		if (!act.isFinishing()) {
			Intent data = new Intent();
			// The store fills data with its purchase extras and returns the result code. Both are
			// passed back with the request code the activity used.
			int resultCode = store.answerPurchase(data);
			act.onActivityResult(shadow.getLastIntentSenderRequest().requestCode, resultCode, data);
			idle();
		}
		return act;
	}

	private ArrayList<String> owned() throws Exception {
		// Lists the in-app products this package still owns at the store, with billing API version
		// 3 and no continuation token.
		return store.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	}

	@Test
	public void unpaidStoreCancelsAndStoresNothing() throws Exception {
		// The store is not set to paying, so its answer cancels the purchase.
		Recorder<GoogleIabResult> cb = pay("gems_100", null);
		runPurchase();
		assertTrue(cb.await().cancelled);
		// A cancelled purchase leaves no pay result and nothing owned.
		assertTrue(new PayResultDb(app).getAllResults().isEmpty());
		assertTrue(owned().isEmpty());
	}

	@Test
	public void paidPurchaseIsVerifiedReportedConsumedAndTracked() throws Exception {
		store.setPaying(true);
		// A random event token, so the Adjust check can match only this test's event.
		String token = "evt" + UUID.randomUUID().toString().substring(0, 6);
		Recorder<GoogleIabResult> cb = pay("gems_500", token);
		runPurchase();
		// The result echoes the sku and payload and carries the store's purchase JSON, whose
		// orderId matches the result's, plus a non-empty signature.
		GoogleIabResult result = cb.await().success();
		assertEquals("gems_500", result.getSku());
		assertEquals("payload-gems_500", result.getDeveloperPayload());
		JSONObject order = new JSONObject(result.getOriginalJson());
		assertEquals(result.getOrderId(), order.getString("orderId"));
		assertFalse(result.getSignature().isEmpty());

		// The follow-up work finishes after the callback, so each step is polled: the reported pay
		// result is deleted, the purchase is consumed, and the revenue event is tracked.
		Recorder.await(() -> new PayResultDb(app).getAllResults().isEmpty());
		Recorder.await(() -> {
			try {
				return owned().isEmpty();
			} catch (Exception e) {
				// A failing store query counts as not done yet, so polling goes on.
				return false;
			}
		});
		// The tracked event's text must contain this test's token and the 0.99 revenue passed to
		// pay.
		Recorder.await(() -> Adjust.getTrackedEvents().toString().contains("token=" + token + ",revenue=0.99"));

		// The payment server already has this order: a second report answers 1.
		PayResult again = new PayResult();
		again.setPublicKey(publicKey);
		again.setProductId(result.getSku());
		again.setOriginalJson(result.getOriginalJson());
		again.setSignature(result.getSignature());
		String reply = HttpUtil.postForm("https://pay.example/payment/androidresponse", again.toNameValuePairs());
		assertEquals(1, new JSONObject(reply).getInt("code"));
	}

	@Test
	public void anOwnedProductIsConsumedFirstThenBought() throws Exception {
		store.setPaying(true);
		// Buys starter_pack straight from the store first, so it is already owned when the SDK's
		// purchase begins.
		store.getBuyIntent(3, app.getPackageName(), "starter_pack", "inapp", "earlier");
		store.answerPurchase(new Intent());
		assertEquals(Arrays.asList("starter_pack"), owned());

		Recorder<GoogleIabResult> cb = pay("starter_pack", null);
		// The SDK's purchase of the owned product still succeeds, and carries the new payload
		// rather than the earlier one.
		runPurchase();
		GoogleIabResult result = cb.await().success();
		assertEquals("payload-starter_pack", result.getDeveloperPayload());
	}

	@Test
	public void productsOfTheStoreWithTheirPrices() {
		Recorder<HashMap<String, GoogleIabProduct>> cb = new Recorder<>();
		// unknown is not a store product, so the map just lacks an entry for it and the request
		// still succeeds.
		R2GoogleIabApi.getIabProducts(app, publicKey, new ArrayList<>(Arrays.asList("gems_100", "starter_pack", "unknown")), cb);
		HashMap<String, GoogleIabProduct> products = cb.await().success();
		assertEquals("100 Gems", products.get("gems_100").getTitle());
		assertEquals("$0.99", products.get("gems_100").getPrice());
		assertEquals("EUR", products.get("starter_pack").getPriceCurrencyCode());
		assertNull(products.get("unknown"));
	}

	@Test
	public void productsNeedAKeyAndIds() {
		Recorder<HashMap<String, GoogleIabProduct>> noKey = new Recorder<>();
		// An empty public key and an empty id list each end in an error with its own description,
		// not a product map.
		R2GoogleIabApi.getIabProducts(app, "", new ArrayList<>(Arrays.asList("gems_100")), noKey);
		assertEquals("NO PUBLIC KEY", ((GoogleIabError) noKey.await().error).getDescription());
		Recorder<HashMap<String, GoogleIabProduct>> noIds = new Recorder<>();
		R2GoogleIabApi.getIabProducts(app, publicKey, new ArrayList<String>(), noIds);
		assertEquals("NO PRODUCT IDS", ((GoogleIabError) noIds.await().error).getDescription());
	}

	@Test
	public void initResendsStoredPayResults() throws Exception {
		store.setPaying(true);
		// Makes a signed purchase at the store and copies its data into a PayResult, like one that
		// was saved but never reported.
		store.getBuyIntent(3, app.getPackageName(), "gems_100", "inapp", "p");
		Intent data = new Intent();
		store.answerPurchase(data);
		PayResult stored = new PayResult();
		stored.setPublicKey(publicKey);
		stored.setProductId("gems_100");
		stored.setOrderId(new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId"));
		stored.setOriginalJson(data.getStringExtra("INAPP_PURCHASE_DATA"));
		stored.setSignature(data.getStringExtra("INAPP_DATA_SIGNATURE"));
		PayResultDb db = new PayResultDb(app);
		// Inserted straight into the local database; exactly one row is present before init.
		db.insertResult(stored);
		assertEquals(1, db.getAllResults().size());

		// init reports the stored results to the payment server, and the row is deleted
		// afterwards; the poll waits for that.
		R2GoogleIabApi.init(app);
		Recorder.await(() -> new PayResultDb(app).getAllResults().isEmpty());
		// Reporting the same order again answers code 1, which shows that init did report it.
		String reply = HttpUtil.postForm("https://pay.example/payment/androidresponse", stored.toNameValuePairs());
		assertEquals(1, new JSONObject(reply).getInt("code"));
	}

	@Test
	public void missingPayDataBadSignatureAndFailedSetupAnswerOnError() throws Exception {
		Recorder<GoogleIabResult> noKey = new Recorder<>();
		// With an empty public key, GoogleIabAct finishes without reaching the store, and the
		// error is -2 with NO IAB PAY DATA.
		R2GoogleIabApi.doIabPay(app, "", "gems_100", "p", "s1", "g", "u", "r", "en", "t", noKey);
		runPurchase();
		GoogleIabError error = (GoogleIabError) noKey.await().error;
		assertEquals(-2, error.getCode());
		assertEquals("NO IAB PAY DATA", error.getDescription());

		store.setPaying(true);
		// The key of a second store instance replaces the bound store's key, so the bound store's
		// signatures fail verification and nothing is saved.
		publicKey = new StoreBillingService(app).getPublicKeyBase64();
		Recorder<GoogleIabResult> forged = pay("gems_100", null);
		runPurchase();
		assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, ((GoogleIabError) forged.await().error).getCode());
		assertTrue(new PayResultDb(app).getAllResults().isEmpty());

		// Makes binding the billing action fail, so the helper cannot set up and the error is
		// BILLING_UNAVAILABLE.
		shadowOf(app).declareActionUnbindable(IabHelper.BILLING_SERVICE_ACTION);
		Recorder<GoogleIabResult> noStore = pay("gems_100", null);
		runPurchase();
		assertEquals(IabHelper.IABHELPER_BILLING_UNAVAILABLE, ((GoogleIabError) noStore.await().error).getCode());
	}
}
