/*
 * Stand-in for the Google Play games service, which is not served here: the setup entry through
 * which a test or a run fills the in-memory service, acts as other players and reads the state back.
 */
package com.google.android.gms.games;

import android.net.Uri;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Everything stays in memory until reset(). Player-facing answers arrive later on the main
 * looper, as do listener calls after another player acts.
 */
public final class GamesService {
    /** Actions of the screens' Intents. */
    public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
    public static final String ACTION_INBOX = "com.google.android.gms.games.SHOW_INBOX";

    /** Answer for unknown ids and for requests a match's state does not allow. */
    public static final int STATUS_FAILED = 6501;
    /** Answer for a rematch of a match that is not completed or was rematched already. */
    public static final int STATUS_NO_REMATCH = 6505;

    private GamesService() {
    }

    public static void reset() {
        GamesServer.reset();
    }

    /** The device's account (a player id), or null for none; sign-in fails without one. */
    public static void setAccount(String playerId) {
        GamesServer.account = playerId;
    }

    public static String getAccount() {
        return GamesServer.account;
    }

    /** iconUri may be null. */
    public static void addPlayer(String id, String name, String iconUri) {
        GamesServer.players.put(id, GamesServer.player(id, name, iconUri == null ? null : Uri.parse(iconUri)));
    }

    /** A total of 0 makes a standard achievement, a positive total an incremental one. */
    public static void addAchievement(String id, int totalSteps) {
        GamesServer.achievements.put(id, new GamesServer.Progress(totalSteps));
    }

    /** The player's progress (state, steps), or null for an unknown achievement. */
    public static Achievement getAchievement(String playerId, String id) {
        return GamesServer.achievements.containsKey(id) ? GamesServer.achievement(playerId, id) : null;
    }

    public static void addLeaderboard(String id) {
        GamesServer.leaderboards.put(id, new HashMap<String, Long>());
    }

    /** Keeps the player's best (highest) score. */
    public static void submitScore(String playerId, String leaderboardId, long score) {
        GamesServer.submitScore(playerId, leaderboardId, score);
    }

    /** Null when the player has no score there or the leaderboard is unknown. */
    public static Long getScore(String playerId, String leaderboardId) {
        Map<String, Long> board = GamesServer.leaderboards.get(leaderboardId);
        return board == null ? null : board.get(playerId);
    }

    /**
     * Another player creates a match with no auto-match seats and has the first turn; the invited
     * players get their invitations when that turn is taken (the signed-in player's listener is
     * told). Null when an invited player is unknown.
     */
    public static String createMatch(String creatorId, String... invitedIds) {
        return createMatch(creatorId, 0, invitedIds);
    }

    /** As above, with autoMatchSeats seats that the creator's turns can give to auto-match players. */
    public static String createMatch(String creatorId, int autoMatchSeats, String... invitedIds) {
        GamesServer.Game game = GamesServer.create(creatorId, Arrays.asList(invitedIds), autoMatchSeats);
        return game == null ? null : game.id;
    }

    /**
     * Another player takes a turn and gives it to nextPlayerId, or with null to a new auto-match
     * seat. An invited player joins by this; a player without a seat takes the auto-match seat
     * whose turn it is. Returns the status code.
     */
    public static int takeTurn(String playerId, String matchId, byte[] data, String nextPlayerId) {
        GamesServer.Game game = GamesServer.matches.get(matchId);
        String next = null;
        if (nextPlayerId != null) {
            GamesServer.Seat seat = game == null ? null : game.seatOf(nextPlayerId);
            if (seat == null) {
                return STATUS_FAILED;
            }
            next = seat.id;
        }
        return told(GamesServer.takeTurn(playerId, matchId, data, next), matchId);
    }

    /** Another player finishes the match (null data keeps it). Returns the status code. */
    public static int finishMatch(String playerId, String matchId, byte[] data) {
        return told(GamesServer.finish(playerId, matchId, data), matchId);
    }

    /** Another player cancels the match. Returns the status code. */
    public static int cancelMatch(String playerId, String matchId) {
        return told(GamesServer.cancel(playerId, matchId), matchId);
    }

    /** The match as the device's account sees it (usable as the inbox's result), or null. */
    public static TurnBasedMatch getMatch(String matchId) {
        GamesServer.Game game = GamesServer.matches.get(matchId);
        return game == null ? null : GamesServer.snapshot(game, GamesServer.account);
    }

    private static int told(int code, String matchId) {
        if (code == GamesServer.OK) {
            GamesServer.notifyMatch(matchId);
        }
        return code;
    }
}
