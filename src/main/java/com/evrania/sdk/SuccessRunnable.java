/*
 * Delivers the parsed response, whose code was "0", to the request's callback on the handler's
 * thread, and does nothing when no callback is set.
 */
package com.evrania.sdk;

import com.evrania.sdk.entity.response.ResponseData;

class SuccessRunnable implements Runnable{
    final RequestThread requestThread;
    final ResponseData data;

    SuccessRunnable(RequestThread requestThread, ResponseData data) {
        this.requestThread = requestThread;
        this.data = data;
    }

    @Override
    public void run() {
        if (requestThread.request.callback != null){
            requestThread.request.callback.onSuccess(data);
        }
    }
}
