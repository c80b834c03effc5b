package com.evrania.sdk;

/**
 * Cancel path with the same teardown order as success and error.
 */
class OnCancelRunnable implements Runnable {
	final LoginHelper task;

	OnCancelRunnable(LoginHelper task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progressActive = false;
		task.dismissProgressDialog();
		task.callback.onCancel();
	}
}
