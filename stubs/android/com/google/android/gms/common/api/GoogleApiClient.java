/*
 * Stand-in for Google Play services (a sign-in service): only the members the SDK calls. The
 * signed-in player is the device account of type com.google. Not shipped in the library jar.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Connects to the stand-in services as the device's Google account: onConnected when there is
 * one, otherwise onConnectionFailed with SIGN_IN_REQUIRED and no resolution. Callbacks come on the
 * main thread, as the real client's do.
 */
public class GoogleApiClient {

	public static final String ACCOUNT_TYPE = "com.google";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public interface ServerAuthCodeCallbacks {
		CheckResult onCheckServerAuthorization(String idToken, Set<Scope> scopeSet);

		boolean onUploadServerAuthCode(String idToken, String serverAuthCode);

		class CheckResult {
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> connectionCallbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private final Set<Api> apis;
	private Account account;
	private boolean connecting;

	GoogleApiClient(Builder builder) {
		context = builder.context;
		connectionCallbacks = builder.connectionCallbacks;
		failedListeners = builder.failedListeners;
		apis = builder.apis;
	}

	public void connect() {
		if (connecting || isConnected()) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connecting = false;
				Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
				if (accounts.length == 0) {
					for (OnConnectionFailedListener l : failedListeners) {
						l.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
					}
					return;
				}
				account = accounts[0];
				for (ConnectionCallbacks c : connectionCallbacks) {
					c.onConnected(null);
				}
			}
		});
	}

	public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
		connectionCallbacks.remove(callbacks);
	}

	public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
		failedListeners.remove(listener);
	}

	public void disconnect() {
		account = null;
		connecting = false;
	}

	public boolean isConnected() {
		return account != null;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public boolean hasConnectedApi(Api api) {
		return isConnected() && apis.contains(api);
	}

	/** The signed-in account, null while not connected. */
	public Account getAccount() {
		return account;
	}

	public static final class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
		private final Set<Api> apis = new HashSet<Api>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		/**
		 * The scope is dropped in this stub, unlike Google Play services, whose builder adds each
		 * scope to those the client asks for at sign-in.
		 */
		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
