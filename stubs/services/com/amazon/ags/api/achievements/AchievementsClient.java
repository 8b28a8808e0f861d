/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the achievements with their progress. */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request needs a signed-in player. Progress never goes down; at 100 the achievement is
 * unlocked and stays so.
 */
public class AchievementsClient {
    public AGResponseHandle<GetAchievementsResponse> getAchievements() {
        return new AGResponseHandle<>(() -> {
            if(!AmazonGamesSetup.isSignedIn()) {
                return new GetAchievementsResponse("NOT_SIGNED_IN", null);
            }
            List<Achievement> list = new ArrayList<>();
            for(String id : AmazonGamesSetup.getAchievementIds()) {
                list.add(new Achievement(id, AmazonGamesSetup.getProgress(id), AmazonGamesSetup.isUnlocked(id)));
            }
            return new GetAchievementsResponse(null, list);
        });
    }

    public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
        return new AGResponseHandle<>(() -> {
            if(!AmazonGamesSetup.isSignedIn()) {
                return new UpdateProgressResponse("NOT_SIGNED_IN");
            }
            if(!AmazonGamesSetup.hasAchievement(achievementId)) {
                return new UpdateProgressResponse("UNKNOWN_ACHIEVEMENT " + achievementId);
            }
            float progress = Math.max(AmazonGamesSetup.getProgress(achievementId), percentComplete);
            boolean unlocked = AmazonGamesSetup.isUnlocked(achievementId) || progress >= 100;
            AmazonGamesSetup.setAchievement(achievementId, progress, unlocked);
            return new UpdateProgressResponse(null);
        });
    }

    /**
     * Shows no overlay, unlike GameCircle, which opens its achievements screen; it only records
     * ACHIEVEMENTS so that wasOverlayShown can report it.
     */
    public void showAchievementsOverlay() {
        AmazonGamesSetup.overlayShown(AmazonGamesSetup.ACHIEVEMENTS);
    }
}
