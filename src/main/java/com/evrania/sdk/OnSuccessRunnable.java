package com.evrania.sdk;

/**
 * Posted to finish a successful login. It clears the progress state before calling back.
 */
class OnSuccessRunnable implements Runnable {
	final LoginHelper task;

	OnSuccessRunnable(LoginHelper task) {
		this.task = task;
	}

	@Override
	public void run() {
		// progressActive is cleared before the dialog is dismissed and the callback runs.
		task.progressActive = false;
		task.dismissProgressDialog();
		task.callback.onSuccess(task.loginData);
	}
}
