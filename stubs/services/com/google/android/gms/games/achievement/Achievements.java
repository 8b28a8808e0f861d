/* Stand-in for the Google Play games API, which is not served here: the signed-in player's achievements. */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Achievements {
    interface LoadAchievementsResult extends Result {
        AchievementBuffer getAchievements();
    }

    /** The achievements screen, to start for a result. */
    Intent getAchievementsIntent(GoogleApiClient client);

    void unlock(GoogleApiClient client, String id);

    /** Incremental achievements only; unlocks when the steps reach the total. */
    void increment(GoogleApiClient client, String id, int numSteps);

    /** Incremental achievements only; raises the steps to numSteps (never lowers them). */
    void setSteps(GoogleApiClient client, String id, int numSteps);

    PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload);
}
