// Stand-in for Google Play Games: achievements and scores are kept in the api client they are
// sent through; the achievements and leaderboards screens are intents with the actions below.
package com.google.android.gms.games;

import java.util.ArrayList;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	/** Options for the Play Games client; no popup is shown here, so none is kept. */
	public static final class GamesOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public Builder setShowConnectingPopup(boolean show) {
				return this;
			}

			public GamesOptions build() {
				return new GamesOptions();
			}
		}
	}

	public static final class Achievements {
		public static final String SHOW = "stand-in.games.ACHIEVEMENTS";

		public static void unlock(GoogleApiClient client, String id) {
			connected(client).achievements.add("unlock " + id);
		}

		public static void increment(GoogleApiClient client, String id, int steps) {
			connected(client).achievements.add("increment " + id + " " + steps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			connected(client);
			return new Intent(SHOW);
		}
	}

	public static final class Leaderboards {
		public static final String SHOW = "stand-in.games.LEADERBOARDS";

		public static void submitScore(GoogleApiClient client, String id, long score) {
			connected(client).scores.computeIfAbsent(id, k -> new ArrayList<Long>()).add(score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			connected(client);
			return new Intent(SHOW);
		}
	}

	static GoogleApiClient connected(GoogleApiClient client) {
		if (!client.connected)
			throw new IllegalStateException("not signed in");
		return client;
	}
}
