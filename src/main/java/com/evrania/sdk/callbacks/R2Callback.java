package com.evrania.sdk.callbacks;

import com.evrania.sdk.entity.R2Error;

/**
 * Result callback of the SDK's asynchronous calls, invoked on the main thread.
 */
public interface R2Callback<T> {

	void onSuccess(T result);

	void onError(R2Error error);

	/**
	 * A cancel is reported apart from errors, so a caller can tell the two apart.
	 */
	void onCancel();
}
