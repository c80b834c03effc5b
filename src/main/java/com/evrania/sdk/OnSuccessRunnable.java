package com.evrania.sdk;

/**
 * Posted to finish a successful login. It clears the progress state before calling back.
 */
class OnSuccessRunnable implements Runnable {
	final LoginHelper helper;

	OnSuccessRunnable(LoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		// shouldNotifyCancel is cleared before the dialog is dismissed and the callback runs.
		helper.shouldNotifyCancel = false;
		helper.dismissProgressDialog();
		helper.callback.onSuccess(helper.loginData);
	}
}
