/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: a leaderboard. */
package com.amazon.ags.api.leaderboards;

public class Leaderboard {
    private final String id;

    public Leaderboard(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
