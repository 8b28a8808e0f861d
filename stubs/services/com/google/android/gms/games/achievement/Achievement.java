/* Stand-in for the Google Play games API, which is not served here: one achievement and the signed-in player's progress on it. */
package com.google.android.gms.games.achievement;

public interface Achievement {
    int TYPE_STANDARD = 0;
    int TYPE_INCREMENTAL = 1;
    int STATE_UNLOCKED = 0;
    int STATE_REVEALED = 1;

    String getAchievementId();

    int getType();

    int getState();

    /** Incremental achievements only. */
    int getCurrentSteps();

    /** Incremental achievements only. */
    int getTotalSteps();
}
