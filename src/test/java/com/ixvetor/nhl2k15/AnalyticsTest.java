/*
 * Checks what MainActivity reports through AdXConnect, LocalyticsSession and PlayHaven, whose
 * recorded events, uploads and requests are cleared by MainActivityTest.reset before each test. It
 * covers a deep-link event sent only for a non-empty ADXID, the attributes and names of Localytics
 * events and screens, and the JSON body built by sendUpsightEvent.
 */
package com.ixvetor.nhl2k15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.AdX.tag.AdXConnect;
import com.localytics.android.LocalyticsSession;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.req.CustomEventRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void setUp() {
        MainActivityTest.reset();
    }

    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void deepLinkIsReportedOnlyWithNonEmptyAdxId() {
        MainActivityTest.start(link("game://open?ADXID=abc"));
        // Each start logs Launch first, so with a deep link the second event is DeepLinkLaunch
        // carrying the ADXID value.
        assertEquals(2, AdXConnect.events.size());
        assertEquals("DeepLinkLaunch", AdXConnect.events.get(1).name());
        assertEquals("abc", AdXConnect.events.get(1).data());

        // An empty ADXID and a link without one add only their Launch events: 2 + 1 + 1 = 4.
        MainActivityTest.start(link("game://open?ADXID="));
        MainActivityTest.start(link("game://open"));
        assertEquals(4, AdXConnect.events.size());
    }

    @Test
    public void localyticsEventsAndScreensAreTagged() {
        ActivityController<MainActivity> controller = MainActivityTest.start(null);
        MainActivity.SendLocalyticsEvent("match", "team", "1", "score", "", "");
        MainActivity.SendLocalyticsEvent("match", "team", "2", "score", "5", "goal");
        MainActivity.TagLocalyticsScreen("menu");
        // Pausing uploads the session, so the entries are read from the newest upload.
        controller.pause();

        List<LocalyticsSession.Entry> entries = MainActivityTest.lastUpload();
        // The pair whose value is empty is left out, so only team remains.
        assertEquals(Map.of("team", "1"), entries.get(0).attributes());
        assertEquals(Map.of("team", "2", "score", "5"), entries.get(1).attributes());
        // The third entry takes the non-empty last argument, goal, as its name; the fourth is the
        // tagged screen.
        assertEquals("goal", entries.get(2).name());
        assertEquals("screen", entries.get(3).kind());
        assertEquals("menu", entries.get(3).name());
    }

    @Test
    public void upsightEventSendsNameAsSingleJsonKey() throws Exception {
        MainActivity activity = MainActivityTest.start(null).get();
        // Start already sent an open request, so a count of 1 means an empty name sends nothing.
        activity.sendUpsightEvent("");
        assertEquals(1, PlayHaven.requests.size());

        activity.sendUpsightEvent("Win");
        CustomEventRequest request = (CustomEventRequest) PlayHaven.requests.get(1);
        // The Win request holds a JSON object with the name as its only key and 0 as its value.
        assertEquals(0, request.event.data.getInt("Win"));
        assertEquals(1, request.event.data.length());
    }
}
