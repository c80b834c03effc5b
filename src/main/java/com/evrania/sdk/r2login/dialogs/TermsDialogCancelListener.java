/*
 * Cancels its TermsDialog when run; because it was pushed first, it runs last of the listeners on
 * the stack.
 */
package com.evrania.sdk.r2login.dialogs;

import android.view.View;

class TermsDialogCancelListener implements View.OnClickListener {
	
	final TermsDialog dialog;
	
	TermsDialogCancelListener(TermsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
