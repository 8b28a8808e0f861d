/* Stand-in for the Google Play games API, which is not served here: one leaderboard. */
package com.google.android.gms.games.leaderboard;

public interface Leaderboard {
    String getLeaderboardId();
}
