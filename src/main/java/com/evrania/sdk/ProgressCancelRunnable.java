/*
 * Posted to the helper's handler; tells the login callback that the progress dialog was cancelled.
 */
package com.evrania.sdk;

class ProgressCancelRunnable implements Runnable
{
    final ProgressCancelListener listener;

    ProgressCancelRunnable(ProgressCancelListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.helper.callback.onCancel();
    }
}
