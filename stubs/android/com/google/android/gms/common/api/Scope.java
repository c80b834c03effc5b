/*
 * Stand-in for Google Play services (a sign-in service): only the members the SDK calls. The
 * signed-in player is the device account of type com.google. Not shipped in the library jar.
 */
package com.google.android.gms.common.api;

public final class Scope {

	private final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {
		return uri;
	}
}
