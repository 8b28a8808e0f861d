/* Stand-in for the Google Play games API, which is not served here: the entry points, all served by the in-memory GamesService. */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class Games {
    public static final Players Players = GamesServer.API;
    public static final Leaderboards Leaderboards = GamesServer.API;
    public static final Achievements Achievements = GamesServer.API;
    public static final TurnBasedMultiplayer TurnBasedMultiplayer = GamesServer.API;
    public static final Invitations Invitations = GamesServer.API;

    private Games() {
    }
}
