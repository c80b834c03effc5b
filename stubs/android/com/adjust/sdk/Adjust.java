/*
 * Stand-in for the Adjust SDK (an ad attribution service): records each tracked event in memory.
 * Not shipped in the library jar.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

	private static final List<AdjustEvent> tracked = new ArrayList<AdjustEvent>();

	public static synchronized void trackEvent(AdjustEvent event) {
		tracked.add(event);
	}

	/** The events tracked so far, oldest first. */
	public static synchronized List<AdjustEvent> getTrackedEvents() {
		return new ArrayList<AdjustEvent>(tracked);
	}
}
