/*
 * Loads every navigated URL in the same web view and returns true, so the platform does not hand
 * the link to another app.
 */
package com.evrania.sdk.r2login.dialogs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient{
	
	final TermsDialog dialog;
	
	TermsWebViewClient(TermsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url); 
        return true; 
    }
}
