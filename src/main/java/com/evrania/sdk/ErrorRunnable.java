/*
 * Runs on the handler's thread and passes the request's shared R2Error, already filled by
 * RequestThread, to the callback if one is set.
 */
package com.evrania.sdk;

class ErrorRunnable implements Runnable{
    final RequestThread requestThread;

    ErrorRunnable(RequestThread requestThread) {
        this.requestThread = requestThread;
    }

    @Override
    public void run() {
        if (requestThread.request.callback != null){
            requestThread.request.callback.onError(requestThread.request.error);
        }
    }
}
