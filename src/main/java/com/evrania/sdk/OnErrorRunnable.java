package com.evrania.sdk;

/**
 * Error path that reports task.error after tearing down the progress dialog.
 */
class OnErrorRunnable implements Runnable {
	final LoginHelper task;

	OnErrorRunnable(LoginHelper task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressActive = false;
		task.dismissProgressDialog();
		task.callback.onError(task.error);
	}
}
