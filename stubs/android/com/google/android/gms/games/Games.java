/*
 * Stand-in for Google Play services (a sign-in service): only the members the SDK calls. The
 * signed-in player is the device account of type com.google. Not shipped in the library jar.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.Map;

/**
 * Play Games: the player's achievements are kept in this stand-in's state, per account.
 */
public final class Games {

	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

	public static final Achievements Achievements = new Achievements();

	public static void signOut(GoogleApiClient client) {
		checkConnected(client);
		client.disconnect();
	}

	static String player(GoogleApiClient client) {
		checkConnected(client);
		return client.getAccount().name;
	}

	private static void checkConnected(GoogleApiClient client) {
		if (!client.hasConnectedApi(API)) {
			throw new IllegalStateException("GoogleApiClient is not connected to Games.API");
		}
	}

	public static final class Achievements {

		private final Map<String, Map<String, Integer>> steps = new HashMap<String, Map<String, Integer>>();
		private final Map<String, Map<String, Boolean>> unlocked = new HashMap<String, Map<String, Boolean>>();

		public synchronized void unlock(GoogleApiClient client, String id) {
			forPlayer(unlocked, player(client)).put(id, Boolean.TRUE);
		}

		public synchronized void increment(GoogleApiClient client, String id, int numSteps) {
			Map<String, Integer> m = forPlayer(steps, player(client));
			Integer now = m.get(id);
			// Steps grow without limit and never unlock the achievement here; in Play Games,
			// reaching the total unlocks it.
			m.put(id, (now == null ? 0 : now) + numSteps);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtra("player", player(client));
		}

		/** Whether the player of that account has unlocked the achievement. */
		public synchronized boolean isUnlocked(String accountName, String id) {
			return Boolean.TRUE.equals(forPlayer(unlocked, accountName).get(id));
		}

		/** The steps the player of that account has made towards the achievement. */
		public synchronized int getSteps(String accountName, String id) {
			Integer n = forPlayer(steps, accountName).get(id);
			return n == null ? 0 : n;
		}

		private static <V> Map<String, V> forPlayer(Map<String, Map<String, V>> all, String player) {
			Map<String, V> m = all.get(player);
			if (m == null) {
				m = new HashMap<String, V>();
				all.put(player, m);
			}
			return m;
		}
	}
}
