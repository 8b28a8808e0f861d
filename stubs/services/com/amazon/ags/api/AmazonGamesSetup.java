/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the service's
   state (player, boards, achievements), set up and read back by tests and runs. */
package com.amazon.ags.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the stand-in service. reset() gives a ready service with player "player1" ("Player
 * One"), not signed in, and no boards or achievements. The clients read and change the state
 * through the same methods.
 */
public class AmazonGamesSetup {
    public static final String LEADERBOARDS = "leaderboards";
    public static final String ACHIEVEMENTS = "achievements";

    static boolean serviceReady;
    static boolean released;
    static boolean shutDown;

    private static String playerId;
    private static String playerAlias;
    private static boolean signedIn;
    /** board id -> player id -> score */
    private static final Map<String, Map<String, Long>> boards = new LinkedHashMap<>();
    /** achievement id -> {progress, unlocked (1 or 0)} */
    private static final Map<String, float[]> achievements = new LinkedHashMap<>();
    private static final List<String> overlays = new ArrayList<>();

    static {
        reset();
    }

    public static void reset() {
        serviceReady = true;
        released = false;
        shutDown = false;
        playerId = "player1";
        playerAlias = "Player One";
        signedIn = false;
        boards.clear();
        achievements.clear();
        overlays.clear();
    }

    /** With false, initialize() answers onServiceNotReady. */
    public static void setServiceReady(boolean ready) {
        serviceReady = ready;
    }

    /** A null id means no player: the sign-in page then fails. */
    public static void setPlayer(String id, String alias, boolean isSignedIn) {
        playerId = id;
        playerAlias = alias;
        signedIn = id != null && isSignedIn;
    }

    public static void setSignedIn(boolean isSignedIn) {
        signedIn = isSignedIn;
    }

    public static String getPlayerId() {
        return playerId;
    }

    public static String getPlayerAlias() {
        return playerAlias;
    }

    public static boolean isSignedIn() {
        return signedIn;
    }

    /** Adds the board if new and sets the current player's score on it (null: no score). */
    public static void setLeaderboard(String id, Long score) {
        Map<String, Long> scores = boards.computeIfAbsent(id, k -> new HashMap<>());
        if(score == null) {
            scores.remove(playerId);
        } else {
            scores.put(playerId, score);
        }
    }

    public static boolean hasLeaderboard(String id) {
        return boards.containsKey(id);
    }

    public static List<String> getLeaderboardIds() {
        return new ArrayList<>(boards.keySet());
    }

    /** The current player's score on the board, or null for none (or no such board). */
    public static Long getScore(String id) {
        Map<String, Long> scores = boards.get(id);
        return scores == null ? null : scores.get(playerId);
    }

    /** Adds or replaces an achievement. */
    public static void setAchievement(String id, float progress, boolean unlocked) {
        achievements.put(id, new float[] {progress, unlocked ? 1 : 0});
    }

    public static boolean hasAchievement(String id) {
        return achievements.containsKey(id);
    }

    public static List<String> getAchievementIds() {
        return new ArrayList<>(achievements.keySet());
    }

    /** Progress in percent; 0 for an unknown id. */
    public static float getProgress(String id) {
        float[] a = achievements.get(id);
        return a == null ? 0 : a[0];
    }

    public static boolean isUnlocked(String id) {
        float[] a = achievements.get(id);
        return a != null && a[1] != 0;
    }

    /** Records that an overlay (LEADERBOARDS or ACHIEVEMENTS) was shown. */
    public static void overlayShown(String which) {
        overlays.add(which);
    }

    public static boolean wasOverlayShown(String which) {
        return overlays.contains(which);
    }

    /** True once AmazonGamesClient.release() ran since reset(). */
    public static boolean wasReleased() {
        return released;
    }

    /** True once AmazonGamesClient.shutdown() ran since reset(). */
    public static boolean wasShutDown() {
        return shutDown;
    }
}
