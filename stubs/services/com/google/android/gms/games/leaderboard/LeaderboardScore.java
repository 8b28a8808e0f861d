/* Stand-in for the Google Play games API, which is not served here: a player's score on a leaderboard. */
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
    long getRawScore();
}
