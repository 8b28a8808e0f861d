/* Stand-in for the Localytics analytics SDK, which is not served here: keeps tagged items and uploads in memory. */
package com.localytics.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalyticsSession {

    /** One tagged item; kind is "open", "close", "event" or "screen". */
    public record Entry(String kind, String name, Map<String, String> attributes) {}

    /** One upload: the app key and what was tagged since the upload before. */
    public record Upload(String appKey, List<Entry> entries) {}

    /** Uploads of every session, in order. */
    public static final List<Upload> uploads = new ArrayList<>();

    private final String appKey;
    private final List<Entry> pending = new ArrayList<>();
    private boolean open;

    public LocalyticsSession(Context context, String appKey) {
        this.appKey = appKey;
    }

    /** Opens the session; does nothing when it is already open. */
    public void open() {
        if (open) return;
        open = true;
        pending.add(new Entry("open", null, Map.of()));
    }

    /** Closes the session; does nothing when it is not open. */
    public void close() {
        if (!open) return;
        open = false;
        pending.add(new Entry("close", null, Map.of()));
    }

    public void tagEvent(String name, Map<String, String> attributes) {
        pending.add(new Entry("event", name, new HashMap<>(attributes)));
    }

    public void tagEvent(String name) {
        pending.add(new Entry("event", name, Map.of()));
    }

    public void tagScreen(String name) {
        pending.add(new Entry("screen", name, Map.of()));
    }

    /** Hands on what was tagged since the last upload; nothing is sent when nothing is pending. */
    public void upload() {
        if (pending.isEmpty()) return;
        uploads.add(new Upload(appKey, new ArrayList<>(pending)));
        pending.clear();
    }

    public static void reset() {
        uploads.clear();
    }
}
