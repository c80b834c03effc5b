/*
 * Stand-in for the Adjust SDK (an ad attribution service): records each tracked event in memory.
 * Not shipped in the library jar.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

	private final String eventToken;
	private Double revenue;
	private String currency;
	private final Map<String, String> callbackParameters = new LinkedHashMap<String, String>();

	public AdjustEvent(String eventToken) {
		this.eventToken = eventToken;
	}

	public void setRevenue(double revenue, String currency) {
		this.revenue = revenue;
		this.currency = currency;
	}

	public void addCallbackParameter(String key, String value) {
		callbackParameters.put(key, value);
	}

	@Override
	public String toString() {
		return "AdjustEvent[token=" + eventToken + ",revenue=" + revenue + ",currency=" + currency
				+ ",callbackParameters=" + callbackParameters + "]";
	}
}
