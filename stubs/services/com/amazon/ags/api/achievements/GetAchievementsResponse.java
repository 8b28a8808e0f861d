/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the answer to getAchievements. */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

import java.util.List;

public class GetAchievementsResponse extends RequestResponse {
    private final List<Achievement> achievements;

    public GetAchievementsResponse(String error, List<Achievement> achievements) {
        super(error);
        this.achievements = achievements;
    }

    public List<Achievement> getAchievementsList() {
        return achievements;
    }
}
