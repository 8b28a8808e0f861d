/* Stand-in for the PlayHaven (Upsight) SDK, which is not served here: sends a custom event. */
package com.playhaven.android.req;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.data.CustomEvent;

public class CustomEventRequest {

    public final CustomEvent event;
    private RequestListener listener;

    public CustomEventRequest(CustomEvent event) {
        this.event = event;
    }

    public void setResponseHandler(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * Records the request and answers the listener later on the main thread: with the event's
     * JSON when PlayHaven is configured, else with an exception.
     */
    public void send(Context context) {
        PlayHaven.requests.add(this);
        RequestListener l = listener;
        boolean configured = PlayHaven.isConfigured();
        String response = event.data.toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configured) {
                l.handleResponse(response);
            } else {
                l.handleResponse(new PlayHavenException("PlayHaven is not configured"));
            }
        });
    }
}
