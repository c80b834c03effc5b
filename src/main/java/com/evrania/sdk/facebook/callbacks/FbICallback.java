/*
 * Result callback for the Facebook helpers: a typed success, an FbError, or a cancel.
 */
package com.evrania.sdk.facebook.callbacks;

import com.evrania.sdk.facebook.entity.FbError;

public interface FbICallback<T> {

	void onSuccess(T result);

	void onError(FbError error);

	void onCancel();
}
