/*
 * Looks up store details for a list of product ids. The constructor copies the ids and creates an
 * IabHelper; queryProducts checks its inputs and starts setup with ProductsSetupListener, which
 * queries the inventory and hands it to ProductsQueryListener, which fills products and calls
 * quitOnSuccess. Both quit methods dispose the helper before reporting to the callback.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;
import android.os.Looper;

import com.evrania.sdk.google.iab.billing.IabHelper;
import com.evrania.sdk.google.iab.billing.InventoryListener;
import com.evrania.sdk.google.iab.util.DebugConfig;
import com.evrania.sdk.google.iab.util.DebugLog;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;

import java.util.ArrayList;
import java.util.HashMap;

public class IabProductsHelper {
	private String publicKey = "";
	/**
	 * Filled by ProductsQueryListener and handed to the callback as is.
	 */
	HashMap<String, GoogleIabProduct> products = new HashMap<String, GoogleIabProduct>();
	private GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback = null;
	/**
	 * Own copy of the requested ids; stays null for a null or empty list, which queryProducts
	 * reports as NO PRODUCT IDS.
	 */
	ArrayList<String> skus = null;
	private Context context = null;
	
	IabHelper helper;
	
	/**
	 * With a null callback or context the constructor returns early, leaving context null so
	 * queryProducts returns without doing anything.
	 */
	public IabProductsHelper(Context context, String publicKey, ArrayList<String> productIds, GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback) {
		if (callback == null || context == null)
			return;
		
		this.context = context.getApplicationContext();
		this.callback = callback;
		this.publicKey = publicKey;
		
		if (productIds != null && productIds.size() > 0) {
			skus = new ArrayList<String>();
			skus.addAll(productIds);
		}
		
		helper = new IabHelper(this.context, this.publicKey);
		helper.enableDebugLogging(DebugConfig.getInstance().isDebugOn());
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener exists even when the
	 * constructor returns early.
	 */
	InventoryListener queryListener = new ProductsQueryListener(this);
	
	final void quitOnError(final GoogleIabError error) {
		DebugLog.logError("GetIabProductsHelper quitOnError() called in thread " + Thread.currentThread().getId());
		
		disposeHelper();
		if (this.callback != null) {
			this.callback.onError(error);
		}
	}
	
	private void disposeHelper() {
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}
	
	final void quitOnSuccess() {
		DebugLog.logError("GetIabProductsHelper quitOnSuccess() called in thread " + Thread.currentThread().getId());
		
		disposeHelper();
		if (this.callback != null) {
			this.callback.onSuccess(products);
		}
	}
	
	public void queryProducts() {
		
		if (callback == null || context == null)
			return;
		
		// Each failed check disposes the helper and reports error -1 through quitOnError.
		if (publicKey == null || "".equals(publicKey)) {
			quitOnError(new GoogleIabError(-1,"NO PUBLIC KEY"));
			return;
		}
		
		if (skus == null || skus.size() <= 0) {
			quitOnError(new GoogleIabError(-1,"NO PRODUCT IDS"));
			return;
		}
		
		// Only the main looper's thread may query; any other thread reports an error instead of
		// querying.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			quitOnError(new GoogleIabError(-1,"API MUST BE CALLED IN MAIN UI THREAD"));
			return;
		}
		
		if (helper == null) {
			quitOnError(new GoogleIabError(-1,"IAB HELPER IS NULL"));
			return;
		}
		
		try {
			helper.startSetup(new ProductsSetupListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			quitOnError(new GoogleIabError(-1, "exception when setup"));
		}
	}
}
