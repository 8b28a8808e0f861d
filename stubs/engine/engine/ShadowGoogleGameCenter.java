/*
 * Stand-in for the engine's side of the Google game centre's native methods.
 */
package engine;

import com.ixvetor.utils.google.GameCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameCenter.class)
public class ShadowGoogleGameCenter {

    /**
     * Only records the score; no native engine code receives it here.
     */
    @Implementation
    protected static void nativeInitScore(String leaderboardID, int score) {
        NativeEngine.record("nativeInitScore", leaderboardID, score);
    }

    @Implementation
    protected static void nativeInitAchievementPercent(String achievementID, float percentComplete) {
        NativeEngine.record("nativeInitAchievementPercent", achievementID, percentComplete);
    }
}
