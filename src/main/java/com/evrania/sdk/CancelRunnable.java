package com.evrania.sdk;

/**
 * Posted to the request's handler so onCancel runs on the thread that called start.
 */
class CancelRunnable implements Runnable{
    final RequestThread requestThread;

    CancelRunnable(RequestThread requestThread) {
        this.requestThread = requestThread;
    }

    @Override
    public void run() {
        if (requestThread.request.callback != null){
            requestThread.request.callback.onCancel();
        }
    }
}
