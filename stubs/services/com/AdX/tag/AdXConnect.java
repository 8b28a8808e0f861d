/* Stand-in for the AdX install/event tracking SDK, which is not served here: keeps what it is sent in memory. */
package com.AdX.tag;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdXConnect {

    /** One named event with the two strings sent along with it. */
    public record Event(String name, String data, String currency) {}

    /** Events reported, in order. */
    public static final List<Event> events = new ArrayList<>();
    /** Install/launch reports made through getAdXConnectInstance. */
    public static int launches;

    private static AdXConnect instance;

    /** Reports an install/launch and returns the shared instance. */
    public static AdXConnect getAdXConnectInstance(Context context, boolean update, int level) {
        launches++;
        if (instance == null) {
            instance = new AdXConnect();
        }
        return instance;
    }

    /** Records a named event with its data and returns the shared instance. */
    public static AdXConnect getAdXConnectEventInstance(Context context, String name, String data, String currency) {
        events.add(new Event(name, data, currency));
        if (instance == null) {
            instance = new AdXConnect();
        }
        return instance;
    }

    public static void reset() {
        events.clear();
        launches = 0;
        instance = null;
    }
}
