/*
 * Connects the game to Google Play Games achievements and leaderboards through one shared
 * GameHelper and forwards loaded progress and scores to native code. getGameHelper lazily builds
 * the helper from mActivity, so setActivity must come first; the helper's listener loads
 * achievements and scores after the first successful sign-in and registers TurnBasedGame for match
 * and invitation updates. Public calls check their enable flag and isSignedIn, and screen and
 * write calls run on the UI thread. _loadAchievements fills mAchievementSteps with each
 * achievement's total steps, which unlockAchievement and setAchievementSteps read; the Activity
 * must forward onStart, onStop and onActivityResult.
 */
package com.ixvetor.utils.google;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.GameHelper;
import com.ixvetor.turnbased.google.TurnBasedGame;
import com.ixvetor.utils.GameCenterBase;

import java.util.HashMap;

public abstract class GameCenter extends GameCenterBase {
    static final String TAG = "GooglePlay";

    static final int RC_RESOLVE         = 5000;
    static final int RC_UNUSED          = 5001;
    static final int REQUEST_ACHIEVEMENTS = 9003;
    static final int REQUEST_LEADERBOARD = 9004;

    static GameHelper mHelper                       = null;
    /**
     * Filled by _loadAchievements: total steps for incremental achievements, -1 for the others;
     * ids not yet loaded are absent and treated as -1.
     */
    static HashMap<String, Integer> mAchievementSteps = new HashMap<String, Integer>();
    /**
     * Together with mEnableLeaderboard, turns the matching group of calls into no-ops that return
     * false.
     */
    static boolean mEnableAchievement                 = true;
    static boolean mEnableLeaderboard                 = true;
    /**
     * Static, so the loads after sign-in run once per process; later sign-ins skip them and only
     * register the listeners.
     */
    static boolean mFirstTimeSignIn                   = true;

    public static void setEnableAchievement(boolean enable) {
        mEnableAchievement = enable;
    }

    public static void setEnableLeaderboard(boolean enable) {
        mEnableLeaderboard = enable;
    }

    /**
     * Creates the helper on first use, so mActivity must already be set.
     */
    public static void signIn() {
    	getGameHelper().beginUserInitiatedSignIn();
    }

    /**
     * Skips when no helper exists rather than creating one just to sign out.
     */
    public static void signOut() {
        if (mHelper != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getGameHelper().signOut();
                }
            });
        }
    }

    public static boolean isSignedIn() {
    	return mHelper != null && mHelper.isSignedIn();
    }

    public static String getCurrentPlayerId() {
    	// Synchronous, unlike the loads; empty string when not signed in.
    	return isSignedIn() ? Games.Players.getCurrentPlayerId(getGameHelper().getApiClient()) : "";
    }

    // Leader board related methods
    public static native void nativeInitScore(String leaderboardID, int score);

    /**
     * RC_UNUSED is the request code for the screen; true means the launch was posted, not that it
     * happened.
     */
    public static boolean showScores() {
    	boolean success = false;

        if (mEnableLeaderboard && isSignedIn()) {
        	mActivity.runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        		    mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGameHelper().getApiClient()), RC_UNUSED);
        		}
            });
        	success = true;
        }

        return success;
    }

    /**
     * Takes a long score and returns as soon as the submit is posted; the result is not checked.
     */
    public static boolean submitScore(final String leaderboardID, final long score) {
    	boolean success = false;

        if (mEnableLeaderboard && isSignedIn()) {
        	mActivity.runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			Games.Leaderboards.submitScore(getGameHelper().getApiClient(), leaderboardID, score);
        		}
            });
        	success = true;
        }

        return success;
    }

    /**
     * Asks for the current player's score on every listed board, reporting each result through
     * nativeInitScore as it arrives.
     */
    static void _loadScores(Leaderboards.LeaderboardMetadataResult result) {
        if (mEnableLeaderboard) {
            LeaderboardBuffer buffer = result.getLeaderboards();
            for (int i = 0; i < buffer.getCount(); ++i) {
                Leaderboard lb = buffer.get(i);
                // The id is copied out before the buffer is closed below, so each callback holds
                // only this string.
                final String id = lb.getLeaderboardId();
                // all-time span, public collection
                Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getGameHelper().getApiClient(), id, 2, 0)
                    .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                        @Override
                        public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
                            if (!loadPlayerScoreResult.getStatus().isSuccess()) {
                                nativeInitScore(id, 0);
                            } else {
                                long score = 0;
                                // A successful answer can carry no score, which is reported as 0,
                                // the same as a failure.
                                if (loadPlayerScoreResult.getScore() != null) {
                                    score = loadPlayerScoreResult.getScore().getRawScore();
                                }
                                // Narrowing to int wraps scores beyond the int range, e.g.
                                // 3,000,000,000 becomes -1,294,967,296.
                                nativeInitScore(id, (int) score);
                            }
                        }
                    });
            }
            // Closed once every request has been issued; the callbacks do not read the buffer.
            buffer.close();
        }
    }

    /**
     * Reloads the metadata instead of using cached data; true only says the request was issued.
     */
    public static boolean loadScores() {
        boolean success = false;

        if (mEnableLeaderboard && isSignedIn()) {
            Games.Leaderboards
                .loadLeaderboardMetadata(getGameHelper().getApiClient(), true)
                .setResultCallback(new ResultCallback<Leaderboards.LeaderboardMetadataResult>() {
                    @Override
                    public void onResult(final Leaderboards.LeaderboardMetadataResult result) {
                        // A failed metadata load is dropped silently, so no scores reach native
                        // code in that case.
                        if (result.getStatus().isSuccess()) {
                            _loadScores(result);
                        }
                    }
                });
            success = true;
        }

        return success;
    }

    // Achievement related methods
    public static native void nativeInitAchievementPercent(String achievementID, float percentComplete);

    public static boolean showAchievements() {
    	boolean success = false;

        if (mEnableAchievement && isSignedIn()) {
        	mActivity.runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        		    mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(getGameHelper().getApiClient()), RC_UNUSED);
        		}
            });
        	success = true;
        }

        return success;
    }

    /**
     * Incremental achievements are completed by setting their steps to the total, e.g. a 10-step
     * one gets setSteps(10); non-incremental and not-yet-loaded ids are unlocked directly.
     */
    public static boolean unlockAchievement(final String achievementID) {
        boolean success = false;
        if (mEnableAchievement && isSignedIn()) {
            Integer maxStep = mAchievementSteps.get(achievementID);
            final int max_step = maxStep != null ? maxStep : -1;
            // setAchievementSteps repeats the enable and sign-in checks and gives the return
            // value.
            if (max_step != -1) {
                success = setAchievementSteps(achievementID, max_step);
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Games.Achievements.unlock(getGameHelper().getApiClient(), achievementID);
                    }
                });
                success = true;
            }
        }
        return success;
    }

    /**
     * Posts the increment and returns true right away; the step count is not checked.
     */
    public static boolean incrementAchievement(final String achievementID, final int increment) {
    	boolean success = false;

        if (mEnableAchievement && isSignedIn()) {
        	mActivity.runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        		    Games.Achievements.increment(getGameHelper().getApiClient(), achievementID, increment);
        		}
            });
        	success = true;
        }

        return success;
    }

    /**
     * Reads the step total when the Runnable runs, not when called. For non-incremental ids, step
     * counts as a percent and only 100 or more unlocks. Returns true whenever the work was posted,
     * even if nothing gets sent.
     */
    public static boolean setAchievementSteps(final String achievementID, final int step) {
        boolean success = false;

        if (mEnableAchievement && isSignedIn()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Integer maxStep = mAchievementSteps.get(achievementID);
                    int max_step = maxStep != null ? maxStep : -1;
                    if (max_step == -1) {
                        // A step below 100 for a non-incremental achievement sends nothing.
                        if (step >= 100) {
                            Games.Achievements.unlock(getGameHelper().getApiClient(), achievementID);
                        }
                    } else {
                        // Clamps to the total, e.g. total 10 with step 15 sends 10; zero or
                        // negative steps are skipped below.
                        final int newStep = step >= max_step ? max_step : step;
                        if (newStep > 0) {
                            Games.Achievements.setSteps(getGameHelper().getApiClient(), achievementID, newStep);
                        }
                    }
                }
            });
            success = true;
        }

        return success;
    }

    /**
     * Reports each achievement as a percent and records its step total; a failed result changes
     * nothing.
     */
    static void _loadAchievements(Achievements.LoadAchievementsResult result) {
        if (mEnableAchievement && result.getStatus().isSuccess()) {
            AchievementBuffer buffer = result.getAchievements();
            for (int i = 0; i < buffer.getCount(); ++i) {
                Achievement ac = buffer.get(i);
                String id = ac.getAchievementId();

                boolean isUnlocked = false;
                float percent = 0.0f;
                if (ac.getState() == Achievement.STATE_UNLOCKED) {
                    isUnlocked = true;
                }
                if (ac.getType() == Achievement.TYPE_INCREMENTAL) {
                    int currentStep = ac.getCurrentSteps();
                    int totalStep = ac.getTotalSteps();
                    // Steps give the percent, e.g. 3 of 8 steps is 37.5; a total of 0 gives NaN or
                    // Infinity unless the unlocked check below overrides it.
                    percent = (float) currentStep * 100.0f / (float) totalStep;
                    mAchievementSteps.put(id, totalStep);
                } else {
                    mAchievementSteps.put(id, -1);
                }
                // Applied last, so an unlocked achievement reports 100 whatever its steps.
                if (isUnlocked) {
                    percent = 100.0f;
                }
                nativeInitAchievementPercent(id, percent);
            }
            // Closed after the loop because only the copied ids and numbers are kept.
            buffer.close();
        }
    }

    /**
     * Forces a reload; the result goes to _loadAchievements, which does nothing unless it
     * succeeded.
     */
    public static void loadAchievements() {
        if (mEnableAchievement && isSignedIn()) {
            PendingResult<Achievements.LoadAchievementsResult> loadResult = Games.Achievements.load(getGameHelper().getApiClient(), true);
            loadResult.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
                @Override
                public void onResult(final Achievements.LoadAchievementsResult result) {
                    _loadAchievements(result);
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
     * Creates the helper if needed; with connect-on-start turned off in getGameHelper, connecting
     * waits for signIn.
     */
    public static void onStart() {
        getGameHelper().onStart(mActivity);
    }
    /**
     * Skips when no helper exists, so stopping never creates one.
     */
    public static void onStop() {
        if (mHelper != null) {
            getGameHelper().onStop();
        }
    }

    /**
     * Passes activity results to the helper, which uses them while completing a sign-in.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper != null) {
            getGameHelper().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only getGameHelper calls this, right after assigning mHelper, so the null check always
     * passes there.
     */
    static void setupGameHelper() {
        if (mHelper != null) {
            mHelper.setup(new GameHelper.GameHelperListener() {
                @Override
                public void onSignInSucceeded() {
                    Log.v(TAG, "onSignInSucceeded");

                    // Loads run only on the first successful sign-in, and each only while its
                    // feature is enabled.
                    if (mEnableAchievement && mFirstTimeSignIn) {
                        loadAchievements();
                    }
                    if (mEnableLeaderboard && mFirstTimeSignIn) {
                        loadScores();
                    }

                    mFirstTimeSignIn = false;

                    // Runs on every successful sign-in, so TurnBasedGame's single instance
                    // receives match updates and invitations after each reconnect.
                    Games.TurnBasedMultiplayer.registerMatchUpdateListener(getGameHelper().getApiClient(), TurnBasedGame.getInstance());
                    Games.Invitations.registerInvitationListener(getGameHelper().getApiClient(), TurnBasedGame.getInstance());
                }

                @Override
                public void onSignInFailed() {
                    Log.v(TAG, "onSignInFailed");
                }
            });
        }
    }

    /**
     * Lazily creates the only helper from mActivity and installs its listener; nothing here clears
     * it, so later calls reuse it.
     */
    public static GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(mActivity, GameHelper.CLIENT_GAMES);
            mHelper.enableDebugLog(true);
            // With automatic sign-in and connect-on-start both off, signIn is what starts a
            // connection.
            mHelper.setMaxAutoSignInAttempts(0);
            mHelper.setConnectOnStart(false);
            setupGameHelper();
        }

        return mHelper;
    }
}
