/*
 * Shows each message as a centred grey text line in a BaseDialog and sizes the window to the
 * widest line plus padding.
 */
package com.evrania.sdk.r2login.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MessageDialog extends BaseDialog {

	public MessageDialog(Context context, String[] messages) {
		super(context);
		
		int width = 0;
		// A null or empty array leaves the content empty and the window width untouched.
		if(messages != null && messages.length > 0){
			
			for(String msg:messages){
				TextView t = new TextView(context);
				t.setText(msg);
				t.setTextColor(Color.parseColor("#ff626262"));
				t.setTextSize(18);
				t.setGravity(Gravity.CENTER);
				int w = getViewWidth(t);
				if(w > width){
					width = w;
				}
				
				addViewToContent(t);
			}
			
			if(width != 0){
				setDialogWidth(width);
			}
		}
	}

}
