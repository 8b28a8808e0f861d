/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: an achievement with its progress. */
package com.amazon.ags.api.achievements;

public class Achievement {
    private final String id;
    private final float progress;
    private final boolean unlocked;

    public Achievement(String id, float progress, boolean unlocked) {
        this.id = id;
        this.progress = progress;
        this.unlocked = unlocked;
    }

    public String getId() {
        return id;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
