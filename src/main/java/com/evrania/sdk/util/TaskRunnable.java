/*
 * Worker-thread body: runs doInBackground, then posts one UI callback to the activity.
 */
package com.evrania.sdk.util;

class TaskRunnable implements Runnable {
	final BackgroundTask task;
	TaskRunnable(BackgroundTask task) {
		this.task = task;
	}
	
	public void run(){
		Object result = task.doInBackground();
		// If there is no activity, no callback runs. The else belongs to the inner if, so a silent
		// task posts onUiFinished instead of onResult.
		if(task.getActivity() != null)
			if(task.silent)
				task.getActivity().runOnUiThread(new PostExecuteRunnable(this));
			else
				task.getActivity().runOnUiThread(new ResultRunnable(this, result));
	}
}
