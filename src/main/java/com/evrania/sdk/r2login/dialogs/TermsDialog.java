/*
 * Shows a web page in a cancelable dialog sized to a fixed share of the screen, with a spinning
 * image shown until the page has loaded. The constructor wires the button to a listener stack like
 * BaseDialog's. It attaches TermsWebViewClient so that navigation stays in the view, and
 * TermsWebChromeClient to swap the spinner for the page at full progress. It then sizes the window
 * and starts the load. The web view and spinner fields are package-visible so that those clients
 * can reach them.
 */
package com.evrania.sdk.r2login.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.evrania.sdk.util.ResourceIdFinder;
import com.evrania.sdk.util.ScreenUtils;

import java.util.Stack;

public class TermsDialog extends Dialog {
    public View mainView;
    private Button dialogBt;
    private String terms_url = "";
    private RotateAnimation anim = null;
    
    Stack<View.OnClickListener> lisStack = new Stack<View.OnClickListener>();
    
    WebView webview;
    ImageView progressImgView;
    
	public TermsDialog(Context context,String url) {
		super(context, ResourceIdFinder.getStyleId(context,"r2_base_dialog_style"));
		mainView = LayoutInflater.from(context).inflate(ResourceIdFinder.getLayoutId(context,"r2_login_user_terms_dialog_view"), null);
		setContentView(mainView);
		
		dialogBt = (Button) findViewById(ResourceIdFinder.getViewId(context,"r2_userterms_dialog_btn"));
		
        lisStack.push(new TermsDialogCancelListener(this));
        dialogBt.setOnClickListener(new TermsDialogClickListener(this));
        
        progressImgView = (ImageView) findViewById(ResourceIdFinder.getViewId(context, "r2_userterms_dialog_progress_iv"));
		webview = (WebView) findViewById(ResourceIdFinder.getViewId(context,"r2_userterms_dialog_wv"));
		// With caching disabled, each load fetches the page fresh.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new TermsWebViewClient(this));
		
		webview.setWebChromeClient(new TermsWebChromeClient(this));
        // The URL has to be stored before loadUrl runs, because loadUrl reads it.
        this.terms_url = url;
        
        setCancelable(true);
        setDialogWidth();
        loadUrl();
	}
	
	/**
	 * Created on first use and reused afterwards: one full turn about the image's centre every
	 * 1500 ms, at a linear rate and repeating indefinitely, until TermsWebChromeClient clears it.
	 */
	private RotateAnimation getRotateAnimation(){
		if(anim == null){
        	anim = new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF,0.5f); 
        	anim.setDuration(1500); 
        	anim.setInterpolator(new LinearInterpolator());
        	anim.setStartOffset(-1); 
        	anim.setRepeatMode(Animation.RESTART); 
        	anim.setRepeatCount(Animation.INFINITE);
        }
		return anim;
	}
    
    public void loadUrl(){
    	// A null or empty URL leaves the web view and spinner as the layout set them, and nothing
    	// loads.
    	if(terms_url != null && !"".equals(terms_url)){
    		webview.setVisibility(View.GONE);
    		progressImgView.setVisibility(View.VISIBLE);
    		progressImgView.startAnimation(getRotateAnimation());
    		webview.loadUrl(terms_url);
    	}
    }

    public void setDialogWidth(){
    	WindowManager.LayoutParams lp = getWindow().getAttributes();
    	int screen_width = ScreenUtils.getScreenWidth(getContext());
    	int screen_height = ScreenUtils.getScreenHeight(getContext());
    	
    	// For example, a 1080 by 1920 screen gives a window of 972 by 1632 pixels.
    	lp.width = (int) (screen_width * 0.9);
    	lp.height = (int) (screen_height * 0.85);
    }
}
