/*
 * Passes a background result to the task's onResult on the UI thread; the call is unchecked
 * because the task is held as a raw type.
 */
package com.evrania.sdk.util;

class ResultRunnable implements Runnable {
	final TaskRunnable parent;
	final Object result;
	
	ResultRunnable(TaskRunnable parent, Object result) {
		this.parent = parent;
		this.result = result;
	}
	
	@SuppressWarnings("unchecked")
	public void run (){
		parent.task.onResult(result);
	}

}
