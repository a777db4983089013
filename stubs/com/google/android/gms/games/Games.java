// Stand-in for Google Play Games (not served here): the leaderboard intent names the
// leaderboard; scores and achievement steps are only logged.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
	private static final String TAG = "Games";

	public static final class Leaderboards {
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
					.putExtra("leaderboardId", leaderboardId);
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}

	public static final class Achievements {
		public static void increment(GoogleApiClient client, String achievementId, int steps) {
			Log.i(TAG, "increment " + achievementId + " " + steps);
		}
	}
}
