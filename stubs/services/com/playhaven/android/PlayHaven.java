/* Stand-in for the PlayHaven (Upsight) SDK, which is not served here: keeps the configuration and sent requests in memory. */
package com.playhaven.android;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class PlayHaven {

    /** Configured credentials; null until configure succeeds. */
    public static String token;
    public static String secret;
    public static String appId;

    /** Requests sent (OpenRequest and CustomEventRequest), in order. */
    public static final List<Object> requests = new ArrayList<>();

    /** Reads the three strings from the context's resources; fails when one is empty. */
    public static void configure(Context context, int tokenId, int secretId, int appIdId) throws PlayHavenException {
        Resources res = context.getResources();
        String t = res.getString(tokenId);
        String s = res.getString(secretId);
        String a = res.getString(appIdId);
        if (t.isEmpty() || s.isEmpty() || a.isEmpty()) {
            throw new PlayHavenException("token, secret and app id must not be empty");
        }
        token = t;
        secret = s;
        appId = a;
    }

    public static boolean isConfigured() {
        return token != null;
    }

    public static void reset() {
        token = null;
        secret = null;
        appId = null;
        requests.clear();
    }
}
