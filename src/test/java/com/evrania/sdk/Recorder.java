/*
 * Implements every SDK callback interface the tests use. Each callback stores its value in a
 * shared volatile field and counts the call. await spins the main looper in 10 ms steps for up to
 * 20 seconds until a condition holds, and fails the test with "timed out waiting" if it still
 * doesn't. Results are read back through the untyped success() and r2Error().
 */
package com.evrania.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.callbacks.R2ConnectFbCallback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;

import java.util.function.BooleanSupplier;

/** Records what a callback of the SDK reported, and waits for it on the main looper. */
public class Recorder<T> implements R2Callback<T>, R2ConnectFbCallback, FbICallback<T>, GoogleIabCallback<T> {

	/**
	 * onSuccess, onBindSuccess and onSwitchSuccess all write this one field, so the last of them
	 * wins.
	 */
	public volatile Object success;
	public volatile Object error;
	public volatile boolean cancelled;
	/**
	 * Counts callbacks of every kind, so await() ends on the first one, whichever it is. Tests can
	 * also wait for a given count.
	 */
	public volatile int calls;

	@Override
	public void onSuccess(T result) {
		success = result;
		calls++;
	}

	@Override
	public void onError(R2Error e) {
		error = e;
		calls++;
	}

	@Override
	public void onError(FbError e) {
		error = e;
		calls++;
	}

	@Override
	public void onError(GoogleIabError e) {
		error = e;
		calls++;
	}

	@Override
	public void onCancel() {
		cancelled = true;
		calls++;
	}

	@Override
	public void onBindSuccess(ResponseBindThirdPartyUidData result) {
		success = result;
		calls++;
	}

	@Override
	public void onSwitchSuccess(ResponseLoginData result) {
		success = result;
		calls++;
	}

	@SuppressWarnings("unchecked")
	public <R> R success() {
		return (R) success;
	}

	public R2Error r2Error() {
		// Throws ClassCastException if the error came from the Facebook or billing callbacks.
		return (R2Error) error;
	}

	/** Waits until the callback was called once. */
	public Recorder<T> await() {
		// Waits on calls > 0, so a Recorder that has already fired returns at once. A second wait
		// needs a count condition passed to the static await.
		await(() -> calls > 0);
		return this;
	}

	/** Runs the main looper until the condition holds; the stub servers answer in milliseconds. */
	public static void await(BooleanSupplier condition) {
		// Caps the wait at 20 seconds. A callback that never comes costs roughly 2000 rounds of
		// idle plus a 10 ms sleep before the assertion fails.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Runs the main-looper tasks posted so far; callbacks posted to the main thread run
			// only here.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Turns an interruption into an unchecked exception, so the test fails instead of
				// spinning on.
				throw new RuntimeException(e);
			}
		}
		// One last idle after the loop runs work posted during the final sleep before the closing
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out waiting", condition.getAsBoolean());
	}
}
