/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the answer to updateProgress. */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

public class UpdateProgressResponse extends RequestResponse {
    public UpdateProgressResponse(String error) {
        super(error);
    }
}
