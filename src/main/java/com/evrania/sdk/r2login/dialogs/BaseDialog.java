/*
 * Builds a non-cancelable dialog from an inflated layout that holds a content column and one
 * button, and lets callers add views, set the button text and size the window to fit the content.
 * Button presses go through a stack of listeners that is shared with BaseDialogClickListener. The
 * constructor pushes the cancel listener first and callers push theirs on top, so a press runs the
 * callers' listeners before the dialog is cancelled.
 */
package com.evrania.sdk.r2login.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrania.sdk.util.ResourceIdFinder;
import com.evrania.sdk.util.ScreenUtils;

import java.util.Stack;

public class BaseDialog extends Dialog{

	public View mainView;
    private LinearLayout dialogContent;
    private Button dialogBt;
    public static int SPACE_IN_DIP = 20;
    /**
     * Listeners run last-in first-out, so the cancel listener at the bottom runs after every
     * caller listener.
     */
    Stack<View.OnClickListener> lisStack = new Stack<View.OnClickListener>();
	
	public BaseDialog(Context context) {
		super(context, ResourceIdFinder.getStyleId(context,"r2_base_dialog_style"));
		mainView = LayoutInflater.from(context).inflate(ResourceIdFinder.getLayoutId(context,"r2_login_base_dialog_view"), null);
		setContentView(mainView);
		setCancelable(false);
		dialogContent = (LinearLayout) findViewById(ResourceIdFinder.getViewId(context,"r2_base_dialog_content"));
		dialogBt = (Button) findViewById(ResourceIdFinder.getViewId(context,"r2_base_dialog_btn"));
		
        lisStack.push(new BaseDialogCancelListener(this));
        dialogBt.setOnClickListener(new BaseDialogClickListener(this));
    }
	
    public void addViewToContent(View view){
    	dialogContent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    public int getViewWidth(View view){
    	view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    	// Unspecified measure specs give the view's natural width; 5 pixels of slack are added to
    	// it.
    	return view.getMeasuredWidth() + 5 ;
    }
    
    public void setBtnClickListener(View.OnClickListener clickListener){
    	// A null listener is ignored, so the stack never holds null.
    	if(clickListener != null)
    		lisStack.push(clickListener);
    }
    
    public void setBtnText(String text){
    	// Null or empty text keeps whatever text the layout gave the button.
    	if(text != null && !"".equals(text)){
    		dialogBt.setText(text);
    	}
    }

    public void setDialogWidth(int width){
    	WindowManager.LayoutParams lp = getWindow().getAttributes();
    	// Adds SPACE_IN_DIP converted to pixels as padding, then caps the result at 90% of screen
    	// width; on a 1000 px screen, for example, a result of 950 px becomes 900.
    	lp.width = ScreenUtils.dpToPx(getContext(), SPACE_IN_DIP)  + width;
    	
    	int screen_width = ScreenUtils.getScreenWidth(getContext());
    	if(lp.width > screen_width * 0.9){
    		lp.width = (int) (screen_width * 0.9);
    	}
    }
}
