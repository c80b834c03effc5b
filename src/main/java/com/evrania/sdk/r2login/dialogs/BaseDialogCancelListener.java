/*
 * Cancels its BaseDialog when run; because it sits at the bottom of the stack, it runs after the
 * caller listeners.
 */
package com.evrania.sdk.r2login.dialogs;

import android.view.View;

class BaseDialogCancelListener implements View.OnClickListener {
	final BaseDialog dialog;
	
	BaseDialogCancelListener(BaseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
