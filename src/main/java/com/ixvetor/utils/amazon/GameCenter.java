/*
 * Connects the game to Amazon GameCircle achievements and leaderboards through static state and
 * forwards loaded progress and scores to native code. setAvailable(true) and setActivity must come
 * first; init then posts client creation to the UI thread, and onServiceReady stores the client
 * and runs any sign-in asked for earlier. Once signed in, loadAchievements and loadScores fetch
 * data asynchronously and report each entry through nativeInitAchievementPercent or
 * nativeInitScore. onPause releases the client, onResume rebuilds it through init and onDestroy
 * shuts the service down; every other call is a no-op or returns false while the client is
 * missing.
 */
package com.ixvetor.utils.amazon;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.GetAchievementsResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.GetLeaderboardsResponse;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.amazon.ags.api.leaderboards.Leaderboard;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.player.AGSignedInListener;
import com.amazon.ags.api.player.RequestPlayerResponse;
import com.amazon.ags.constants.LeaderboardFilter;
import com.ixvetor.utils.GameCenterBase;

import java.util.EnumSet;
import java.util.List;

public class GameCenter extends GameCenterBase {
    static final String TAG = "GameCircle";
    /**
     * Gate for every operation here; while false, nothing touches the Amazon SDK.
     */
    static boolean      mIsAvailable = false;

    /**
     * Null until onServiceReady supplies it, and set back to null by onServiceNotReady or release,
     * so each method checks it before use.
     */
    static AmazonGamesClient agsClient = null;

    /**
     * Set by signIn while the client is not ready and read by onServiceReady to repeat the
     * sign-in.
     */
    static boolean mSignInRequested = false;

    /**
     * The local player's id from the last getLocalPlayer answer.
     */
    static String mPlayerId = "";

    /**
     * Features requested from initialize; only these two clients are used below.
     */
    static final EnumSet<AmazonGamesFeature> agsGameFeatures = EnumSet.of(
        AmazonGamesFeature.Achievements,
        AmazonGamesFeature.Leaderboards
    );

    public static void setAvailable(boolean isAvailable) {
        mIsAvailable = isAvailable;
    }
    public static boolean isAvailable() {
        return mIsAvailable;
    }

    /**
     * Implemented on the native side; they receive each achievement's percent and each
     * leaderboard's score as the loads below complete.
     */
    public static native void nativeInitAchievementPercent(String achievementID, float percentComplete);
    public static native void nativeInitScore(String leaderboardID, int score);

    /**
     * Does nothing unless the service is available and an Activity is set; the client arrives
     * later in one of the two callbacks, not by the time init returns.
     */
    public static void init() {
        if(mIsAvailable && mActivity != null) {
            AmazonGamesCallback agsGameCallback = new AmazonGamesCallback() {
                @Override
                public void onServiceNotReady(AmazonGamesStatus amazonGamesStatus) {
                    // Clearing the client makes later calls no-ops or false instead of using a
                    // client the service rejected.
                    agsClient = null;
                    Log.v(TAG, "client initialize failed: "+amazonGamesStatus.toString());
                }

                @Override
                public void onServiceReady(AmazonGamesClient amazonGamesClient) {
                    agsClient = amazonGamesClient;
                    Log.v(TAG, "client initialize succeed");

                    // signIn clears the flag itself when it goes ahead; clearing it again here
                    // also drops the request when signIn returned early because the player client
                    // was still null.
                    if(mSignInRequested) {
                        signIn();
                        mSignInRequested = false;
                    }
                }
            };

            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AmazonGamesClient.initialize(mActivity, agsGameCallback, agsGameFeatures);
                }
            });
        }
    }

    /**
     * Setting the client to null after release keeps calls made while paused from reaching a
     * released client until onResume's init supplies a new one.
     */
    static void release() {
        if(mIsAvailable && agsClient != null) {
            AmazonGamesClient.release();
            agsClient = null;
        }
    }

    /**
     * Releases the client before shutting the service down, so the client reference is null
     * afterwards.
     */
    static void shutdown() {
        if(mIsAvailable) {
            release();
            AmazonGamesClient.shutdown();
        }
    }

    /**
     * Without a ready client, only the request flag is left set and nothing else happens; with
     * one, loads run at once if already signed in, otherwise the sign-in page is shown.
     */
    public static void signIn() {
        if(mIsAvailable) {
            // remembered so the sign-in runs once the client becomes ready
            mSignInRequested = true;

            if(agsClient == null || agsClient.getPlayerClient() == null) {
                return;
            }
            mSignInRequested = false;

            // Loads start here only when already signed in; otherwise the listener below starts
            // them once the state turns to signed in.
            if(agsClient.getPlayerClient().isSignedIn()) {
                loadAchievements();

                loadScores();
            } else {
                // Registered before the page is shown so that a sign-in completed on that page
                // triggers the loads; a change to signed out does nothing.
                agsClient.getPlayerClient().setSignedInListener(new AGSignedInListener() {
                    @Override
                    public void onSignedInStateChange(boolean isSignedIn) {
                        if(isSignedIn) {
                            loadAchievements();

                            loadScores();
                        }
                    }
                });

                agsClient.showSignInPage(new Object()).setCallback(new AGResponseCallback<RequestResponse>() {
                    @Override
                    public void onComplete(RequestResponse requestResponse) {
                        Log.v(TAG, "showSignInPage result = " + requestResponse.toString());
                    }
                });
            }
        }
    }

    /**
     * False whenever the service is unavailable or the client or its player client is missing.
     */
    public static boolean isSignedIn() {
        return mIsAvailable && agsClient!= null && agsClient.getPlayerClient() != null ? agsClient.getPlayerClient().isSignedIn() : false;
    }

    /**
     * The lookup is asynchronous: this returns whatever an earlier answer stored in mPlayerId, so
     * the first call after sign-in can return an empty string, and a later call returns the
     * refreshed id.
     */
    public static String getCurrentPlayerId() {
        if(isSignedIn()) {
            agsClient.getPlayerClient().getLocalPlayer().setCallback(new AGResponseCallback<RequestPlayerResponse>() {
                @Override
                public void onComplete(RequestPlayerResponse requestPlayerResponse) {
                    if(!requestPlayerResponse.isError()) {
                        mPlayerId = requestPlayerResponse.getPlayer().getPlayerId();
                    }
                }
            });

            return mPlayerId;
        }

        return "";
    }

    /**
     * True means the overlay was requested, not that it was shown.
     */
    public static boolean showScores() {
        boolean success = false;

        if(mIsAvailable && agsClient != null) {
            LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
            lbClient.showLeaderboardsOverlay();

            success = true;
        }

        return success;
    }

    /**
     * True means the request was issued; a failure only shows up later in the log.
     */
    public static boolean submitScore(String leaderboardID, int score) {
        boolean success = false;

        if(mIsAvailable && agsClient != null) {
            LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
            AGResponseHandle<SubmitScoreResponse> handle = lbClient.submitScore(leaderboardID, score);
            handle.setCallback(new AGResponseCallback<SubmitScoreResponse>() {
                @Override
                public void onComplete(SubmitScoreResponse submitScoreResponse) {
                    if(submitScoreResponse.isError()) {
                        Log.v(TAG, "submitScore failed: "+submitScoreResponse.getError());
                    }
                }
            });
            success = true;
        }

        return success;
    }

    /**
     * Two stages: fetch the leaderboard list, then ask for the local player's global all-time
     * score on each board, each answer arriving in its own callback. True only says the first
     * request was issued.
     */
    public static  boolean loadScores() {
        boolean success = false;

        if(mIsAvailable && agsClient != null) {
            // Final because the callbacks below reuse it for the per-board requests.
            final LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
            AGResponseHandle<GetLeaderboardsResponse> handle = lbClient.getLeaderboards();
            handle.setCallback(new AGResponseCallback<GetLeaderboardsResponse>() {
                @Override
                public void onComplete(GetLeaderboardsResponse getLeaderboardsResponse) {
                    if(getLeaderboardsResponse.isError()) {
                        Log.v(TAG, "loadScores failed: " + getLeaderboardsResponse.getError());
                    } else {
                        List<Leaderboard> lbList = getLeaderboardsResponse.getLeaderboards();

                        for(int i=0; i<lbList.size(); i++) {
                            final Leaderboard lb = lbList.get(i);
                            // Captured by the per-board callback so each answer reports to the
                            // board it was asked for, whatever order answers arrive in.
                            final String id = lb.getId();

                            AGResponseHandle<GetPlayerScoreResponse> handle = lbClient.getLocalPlayerScore(id, LeaderboardFilter.GLOBAL_ALL_TIME);
                            handle.setCallback(new AGResponseCallback<GetPlayerScoreResponse>() {
                                @Override
                                public void onComplete(GetPlayerScoreResponse getPlayerScoreResponse) {
                                    if(getPlayerScoreResponse.isError()) {
                                        // A failed lookup still reports 0, so the native side
                                        // receives a value for every listed board.
                                        nativeInitScore(id, 0);
                                    } else {
                                        long score = getPlayerScoreResponse.getScoreValue();
                                        // The long score is narrowed to int; values beyond the int
                                        // range wrap, e.g. 3,000,000,000 arrives as
                                        // -1,294,967,296.
                                        nativeInitScore(id, (int)score);
                                    }
                                }
                            });
                        }
                    }
                }
            });
            success = true;
        }

        return success;
    }

    /**
     * True means the overlay was requested; false only when unavailable or no client.
     */
    public static boolean showAchievements() {
        boolean success = false;

        if(mIsAvailable && agsClient != null) {
            AchievementsClient acClient = agsClient.getAchievementsClient();
            acClient.showAchievementsOverlay();

            success = true;
        }

        return success;
    }

    /**
     * percentComplete is passed through unchanged; true means the update was issued, and errors
     * are only logged.
     */
    public static boolean unlockAchievement(String achievementID, float percentComplete) {
        boolean success = false;

        if(mIsAvailable && agsClient != null) {
            AchievementsClient acClient = agsClient.getAchievementsClient();
            AGResponseHandle<UpdateProgressResponse> handle = acClient.updateProgress(achievementID, percentComplete);
            handle.setCallback(new AGResponseCallback<UpdateProgressResponse>() {
                @Override
                public void onComplete(UpdateProgressResponse updateProgressResponse) {
                    if(updateProgressResponse.isError()) {
                        Log.v(TAG, "unlockAchievement failed: " + updateProgressResponse.getError());
                    }
                }
            });
            success = true;
        }

        return success;
    }

    /**
     * Unlike loadScores, returns nothing, so callers cannot tell whether the request was made.
     */
    public static void loadAchievements() {
        if(mIsAvailable && agsClient != null) {
            AchievementsClient acClient = agsClient.getAchievementsClient();
            AGResponseHandle<GetAchievementsResponse> handle = acClient.getAchievements();
            handle.setCallback(new AGResponseCallback<GetAchievementsResponse>() {
                @Override
                public void onComplete(GetAchievementsResponse getAchievementResponse) {
                    if(getAchievementResponse.isError()) {
                        Log.v(TAG, "loadAchievements failed: " + getAchievementResponse.getError());
                    } else {
                        List<Achievement> acList = getAchievementResponse.getAchievementsList();

                        for(int i=0; i<acList.size(); i++) {
                            Achievement ac = acList.get(i);
                            // Unlocked achievements report 100 whatever their stored progress;
                            // others report their progress value.
                            nativeInitAchievementPercent(ac.getId(), ac.isUnlocked() ? 100 : ac.getProgress());
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing and always reports failure.
     */
    public static boolean clearAllAchievements() {
        return false;
    }

    /**
     * Releases the client while paused; onResume must follow to get a new one.
     */
    public static void onPause() {
        if(mIsAvailable) {
            release();
        }
    }

    /**
     * Creates a fresh client through init, which repeats the initialize request on the UI thread.
     */
    public static void onResume() {
        if(mIsAvailable) {
            init();
        }
    }

    /**
     * Releases and then shuts down the service.
     */
    public static void onDestroy() {
        if(mIsAvailable) {
            shutdown();
        }
    }
}
