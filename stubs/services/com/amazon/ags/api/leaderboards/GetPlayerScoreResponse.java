/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the answer to getLocalPlayerScore. */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

public class GetPlayerScoreResponse extends RequestResponse {
    private final long scoreValue;

    public GetPlayerScoreResponse(String error, long scoreValue) {
        super(error);
        this.scoreValue = scoreValue;
    }

    public long getScoreValue() {
        return scoreValue;
    }
}
