package com.evrania.sdk.google;

import android.app.Application;

import com.evrania.sdk.google.games.R2IApplication;
import com.google.android.gms.common.api.GoogleApiClient;

/** A game's Application, which keeps the Play Games client as the SDK asks. */
public class GameTestApplication extends Application implements R2IApplication {

	/**
	 * Holds the client the SDK hands over on Play Games login; null before that and after
	 * sign-out.
	 */
	private GoogleApiClient client;

	@Override
	public GoogleApiClient getGoogleApiClient() {
		return client;
	}

	@Override
	public void setGoogleApiClient(GoogleApiClient googleApiClient) {
		client = googleApiClient;
	}
}
