/* Stand-in for the PlayHaven (Upsight) SDK, which is not served here: the session-open request. */
package com.playhaven.android.req;

import android.content.Context;

import com.playhaven.android.PlayHaven;

public class OpenRequest {

    /** Records this open request as sent. */
    public void send(Context context) {
        PlayHaven.requests.add(this);
    }
}
