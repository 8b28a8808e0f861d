/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the features a client is asked for. */
package com.amazon.ags.api;

public enum AmazonGamesFeature {
    Achievements,
    Leaderboards
}
