/*
 * Background thread behind ApiRequest.start(). It runs the blocking request() and posts one
 * runnable to the request's handler: a cancel for a null response, success for code "0", and an
 * error otherwise.
 */
package com.evrania.sdk;

import com.evrania.sdk.entity.response.ResponseData;

class RequestThread extends Thread {
    final ApiRequest request;

    RequestThread(ApiRequest apiRequest) {
        this.request = apiRequest;
    }

    @Override
    public void run() {
        final ResponseData response = request.request();

        // No parsed response is reported as a cancel, not as an error.
        if (null == response) {
            request.handler.post(new CancelRunnable(this));
        } else {
            String responseCode = response.getCode();
            String responseDesc = response.getMsg();

            if (null == responseCode) {
                // Null code and message become "", so a missing code counts as an error with an
                // empty description.
                responseCode = "";
            }

            if (null == responseDesc) {
                responseDesc = "";
            }

            if ("0".equals(responseCode)) {
                request.handler.post(new SuccessRunnable(this, response));
            } else {
                // The shared error is filled here, before posting, so ErrorRunnable delivers this
                // code and message.
                request.error.setCode(responseCode);
                request.error.setDesc(responseDesc);

                request.handler.post(new ErrorRunnable(this));
            }
        }
    }
}
