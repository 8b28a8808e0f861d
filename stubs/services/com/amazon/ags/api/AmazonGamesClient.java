/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the service client, made by initialize() with the asked features. */
package com.amazon.ags.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.player.PlayerClient;

import java.util.EnumSet;

public class AmazonGamesClient {
    private final PlayerClient playerClient = new PlayerClient();
    private final LeaderboardsClient leaderboardsClient;
    private final AchievementsClient achievementsClient;

    private AmazonGamesClient(EnumSet<AmazonGamesFeature> features) {
        leaderboardsClient = features.contains(AmazonGamesFeature.Leaderboards) ? new LeaderboardsClient() : null;
        achievementsClient = features.contains(AmazonGamesFeature.Achievements) ? new AchievementsClient() : null;
    }

    /**
     * Answers the callback later on the main thread: onServiceReady with a new client, or
     * onServiceNotReady when AmazonGamesSetup.setServiceReady(false) was called.
     */
    public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if(AmazonGamesSetup.serviceReady) {
                callback.onServiceReady(new AmazonGamesClient(features));
            } else {
                callback.onServiceNotReady(AmazonGamesStatus.CANNOT_INITIALIZE);
            }
        });
    }

    public static void release() {
        AmazonGamesSetup.released = true;
    }

    public static void shutdown() {
        AmazonGamesSetup.shutDown = true;
    }

    public PlayerClient getPlayerClient() {
        return playerClient;
    }

    public LeaderboardsClient getLeaderboardsClient() {
        return leaderboardsClient;
    }

    public AchievementsClient getAchievementsClient() {
        return achievementsClient;
    }

    /**
     * Signs the stand-in's player in (fails when there is none), then tells the player client's
     * signed-in listener and answers the handle.
     */
    public AGResponseHandle<RequestResponse> showSignInPage(Object unused) {
        return new AGResponseHandle<>(() -> {
            boolean ok = AmazonGamesSetup.getPlayerId() != null;
            if(ok) {
                AmazonGamesSetup.setSignedIn(true);
            }
            playerClient.signedInStateChanged(ok);
            return new RequestResponse(ok ? null : "NO_PLAYER");
        });
    }
}
