/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the boards and the signed-in player's scores. */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesSetup;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request needs a signed-in player. A board keeps the player's best (highest) score; the
 * filter is not used, as the stand-in keeps only all-time scores.
 */
public class LeaderboardsClient {
    public AGResponseHandle<GetLeaderboardsResponse> getLeaderboards() {
        return new AGResponseHandle<>(() -> {
            if(!AmazonGamesSetup.isSignedIn()) {
                return new GetLeaderboardsResponse("NOT_SIGNED_IN", null);
            }
            List<Leaderboard> list = new ArrayList<>();
            for(String id : AmazonGamesSetup.getLeaderboardIds()) {
                list.add(new Leaderboard(id));
            }
            return new GetLeaderboardsResponse(null, list);
        });
    }

    /** A held board with no score for the player answers 0. */
    public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(String leaderboardId, LeaderboardFilter filter) {
        return new AGResponseHandle<>(() -> {
            String error = check(leaderboardId);
            if(error != null) {
                return new GetPlayerScoreResponse(error, 0);
            }
            Long score = AmazonGamesSetup.getScore(leaderboardId);
            return new GetPlayerScoreResponse(null, score == null ? 0 : score);
        });
    }

    public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score) {
        return new AGResponseHandle<>(() -> {
            String error = check(leaderboardId);
            if(error == null) {
                Long best = AmazonGamesSetup.getScore(leaderboardId);
                if(best == null || score > best) {
                    AmazonGamesSetup.setLeaderboard(leaderboardId, score);
                }
            }
            return new SubmitScoreResponse(error);
        });
    }

    public void showLeaderboardsOverlay() {
        AmazonGamesSetup.overlayShown(AmazonGamesSetup.LEADERBOARDS);
    }

    private static String check(String leaderboardId) {
        if(!AmazonGamesSetup.isSignedIn()) {
            return "NOT_SIGNED_IN";
        }
        return AmazonGamesSetup.hasLeaderboard(leaderboardId) ? null : "UNKNOWN_LEADERBOARD " + leaderboardId;
    }
}
