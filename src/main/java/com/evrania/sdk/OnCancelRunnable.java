/*
 * Clears the cancel flag, dismisses the helper's progress dialog, then reports cancellation
 * through its callback.
 */
package com.evrania.sdk;

class OnCancelRunnable implements Runnable {
	final LoginHelper helper;

	OnCancelRunnable(LoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.shouldNotifyCancel = false;
		helper.dismissProgressDialog();
		helper.callback.onCancel();
	}
}
