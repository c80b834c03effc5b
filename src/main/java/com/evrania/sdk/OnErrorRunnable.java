package com.evrania.sdk;

/**
 * Error path that reports helper.error after tearing down the progress dialog.
 */
class OnErrorRunnable implements Runnable {
	final LoginHelper helper;

	OnErrorRunnable(LoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.shouldNotifyCancel = false;
		helper.dismissProgressDialog();
		helper.callback.onError(helper.error);
	}
}
