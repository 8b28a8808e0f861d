/*
 * Stand-in for the engine's side of the Amazon game centre's native methods. Calls are recorded
 * with the prefix "amazon." to tell them from the Google game centre's.
 */
package engine;

import com.ixvetor.utils.amazon.GameCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameCenter.class)
public class ShadowAmazonGameCenter {

    @Implementation
    protected static void nativeInitScore(String leaderboardID, int score) {
        NativeEngine.record("amazon.nativeInitScore", leaderboardID, score);
    }

    @Implementation
    protected static void nativeInitAchievementPercent(String achievementID, float percentComplete) {
        NativeEngine.record("amazon.nativeInitAchievementPercent", achievementID, percentComplete);
    }
}
