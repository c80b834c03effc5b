package com.lantazo.diggers.example;

import android.app.Application;

import com.evrania.sdk.google.games.R2IApplication;
import com.google.android.gms.common.api.GoogleApiClient;

/** The game's Application: it keeps the Play Games client for the SDK. */
public class DiggersApplication extends Application implements R2IApplication {

	/**
	 * Null until setGoogleApiClient is called; the SDK reads the client back through this
	 * Application.
	 */
	private GoogleApiClient googleApiClient;

	@Override
	public GoogleApiClient getGoogleApiClient() {
		return googleApiClient;
	}

	@Override
	public void setGoogleApiClient(GoogleApiClient googleApiClient) {
		this.googleApiClient = googleApiClient;
	}
}
