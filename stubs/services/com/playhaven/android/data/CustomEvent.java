/* Stand-in for the PlayHaven (Upsight) SDK, which is not served here: a custom event given as JSON. */
package com.playhaven.android.data;

import com.playhaven.android.PlayHavenException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent {

    /** The event's data as parsed. */
    public final JSONObject data;

    public CustomEvent(String json) throws PlayHavenException {
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            throw new PlayHavenException("not JSON: " + json);
        }
    }
}
