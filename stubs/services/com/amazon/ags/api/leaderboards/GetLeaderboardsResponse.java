/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the answer to getLeaderboards. */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

import java.util.List;

public class GetLeaderboardsResponse extends RequestResponse {
    private final List<Leaderboard> leaderboards;

    public GetLeaderboardsResponse(String error, List<Leaderboard> leaderboards) {
        super(error);
        this.leaderboards = leaderboards;
    }

    public List<Leaderboard> getLeaderboards() {
        return leaderboards;
    }
}
