package com.evrania.sdk.google.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Implemented by the game's Application, which keeps the connected Play Games client for
 * R2GoogleGamesApi.
 */
public interface R2IApplication {

	/**
	 * In DiggersApplication this is null until setGoogleApiClient is called.
	 */
	GoogleApiClient getGoogleApiClient();

	void setGoogleApiClient(GoogleApiClient googleApiClient);
}
