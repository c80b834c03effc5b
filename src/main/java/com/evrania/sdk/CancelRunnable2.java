package com.evrania.sdk;

/**
 * Delivers onCancel on the handler thread.
 */
class CancelRunnable2 implements Runnable
{
    final ProgressCancelListener listener;

    CancelRunnable2(ProgressCancelListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.helper.callback.onCancel();
    }
}
