/*
 * Base class for work run on a new thread. TaskRunnable delivers the result to getActivity's UI
 * thread; when silent is set, onUiFinished is called instead of onResult.
 */
package com.evrania.sdk.util;

import android.app.Activity;

public  abstract class BackgroundTask<T> {
	boolean silent = false;
	
	public void setSilent(boolean silent){
		this.silent = silent;
	}
	
	private Thread worker = null;
	
	protected abstract T doInBackground();
	protected abstract void onResult(T result);
	protected abstract void onUiFinished();
	public abstract Activity getActivity();
	
	public void execute(){
		worker = new Thread(new TaskRunnable(this));
		worker.start();
	}
}
