/* Stand-in for the PlayHaven (Upsight) SDK, which is not served here: receives a request's answer. */
package com.playhaven.android.req;

import com.playhaven.android.PlayHavenException;

public interface RequestListener {

    void handleResponse(String response);

    void handleResponse(PlayHavenException exception);
}
