/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the answer to submitScore. */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

public class SubmitScoreResponse extends RequestResponse {
    public SubmitScoreResponse(String error) {
        super(error);
    }
}
