/* Stand-in for the Google Play games API, which is not served here: leaderboards and the signed-in player's scores. */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Leaderboards {
    interface LeaderboardMetadataResult extends Result {
        LeaderboardBuffer getLeaderboards();
    }

    interface LoadPlayerScoreResult extends Result {
        /** Null when the player has no score on the leaderboard. */
        LeaderboardScore getScore();
    }

    /** The all-leaderboards screen, to start for a result. */
    Intent getAllLeaderboardsIntent(GoogleApiClient client);

    /** Keeps the player's best (highest) score. */
    void submitScore(GoogleApiClient client, String leaderboardId, long score);

    PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(GoogleApiClient client, boolean forceReload);

    /** One score is kept per player, so every span and collection answers the best one. */
    PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection);
}
