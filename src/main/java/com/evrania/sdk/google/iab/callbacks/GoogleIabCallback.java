/*
 * Generic billing callback: a typed success, a GoogleIabError, or a cancel.
 */
package com.evrania.sdk.google.iab.callbacks;

import com.evrania.sdk.google.iab.entity.GoogleIabError;

public interface GoogleIabCallback<T> {

	void onSuccess(T result);

	void onError(GoogleIabError error);

	void onCancel();
}
