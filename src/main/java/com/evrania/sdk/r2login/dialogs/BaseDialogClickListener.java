/*
 * On a button press, pops and runs every listener on the dialog's stack, newest first. Since this
 * empties the stack, later presses find nothing to run.
 */
package com.evrania.sdk.r2login.dialogs;

import android.view.View;

class BaseDialogClickListener implements View.OnClickListener {
	
	final BaseDialog dialog;
	
	BaseDialogClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		while(dialog.lisStack.size() > 0){
	        View.OnClickListener onClickListener = dialog.lisStack.pop();
	        onClickListener.onClick(v);
		}
	}
}
