/*
 * Stand-in for the Facebook Android SDK (a sign-in and sharing service): only the members the
 * SDK calls, backed by the Graph API stand-in of stubs/server. Not shipped in the library jar.
 */
package com.facebook.share.widget;

public class LikeView {

	public enum ObjectType {
		UNKNOWN("unknown"), OPEN_GRAPH("open_graph"), PAGE("page");

		private final String value;

		ObjectType(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
