/*
 * Once the page reports 100 percent progress, stops and hides the loading spinner and reveals the
 * web view. Lower progress values change nothing, and the base handler runs in every case.
 */
package com.evrania.sdk.r2login.dialogs;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TermsWebChromeClient extends WebChromeClient{
	
	final TermsDialog dialog;
	
	TermsWebChromeClient(TermsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress == 100){
			dialog.progressImgView.clearAnimation();
			dialog.progressImgView.setVisibility(View.GONE);
			dialog.webview.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
