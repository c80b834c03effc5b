/*
 * Calls the task's onUiFinished on the UI thread for silent tasks.
 */
package com.evrania.sdk.util;

class PostExecuteRunnable implements Runnable {
	final TaskRunnable runner;
	
	PostExecuteRunnable(TaskRunnable runner) {
		this.runner = runner;
	}
	
	public void run(){
		runner.task.onUiFinished();
	}

}
