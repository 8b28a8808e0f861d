/*
 * Checks everything MainActivity sets up in onCreate and what its lifecycle turns on and off,
 * using recording versions of the engine, analytics libraries and games service. reset clears all
 * of them and the ExpansionDownload and GameCenter singletons; start builds the activity through
 * resume; lastUpload returns the newest Localytics upload's entries. AnalyticsTest uses all three.
 */
package com.ixvetor.nhl2k15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.AdX.tag.AdXConnect;
import com.google.android.gms.games.GamesService;
import com.ixvetor.Downloader.ExpansionDownload;
import com.ixvetor.utils.GameCenterBase;
import com.ixvetor.utils.google.GameCenter;
import com.localytics.android.LocalyticsSession;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.req.OpenRequest;

import engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        reset();
    }

    static void reset() {
        NativeEngine.reset();
        AdXConnect.reset();
        LocalyticsSession.reset();
        PlayHaven.reset();
        GamesService.reset();
        // Both singletons would carry over from an earlier activity, so clearing them makes each
        // start repeat the expansion check and build a new helper.
        ReflectionHelpers.setStaticField(ExpansionDownload.class, "mDownloader", null);
        ReflectionHelpers.setStaticField(GameCenter.class, "mHelper", null);
    }

    static ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static List<LocalyticsSession.Entry> lastUpload() {
        return LocalyticsSession.uploads.get(LocalyticsSession.uploads.size() - 1).entries();
    }

    @Test
    public void startRunsEveryPartOfOnCreate() {
        // The package's launch intent, so the activity starts as it would from the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixvetor.nhl2k15");
        MainActivity activity = start(launch).get();

        assertSame(activity, MainActivity.GetInstance());
        assertSame(activity, GameCenterBase.getActivity());
        // Only the bits in the mask are compared, so other visibility flags may also be set.
        assertEquals(0x1706, activity.getWindow().getDecorView().getSystemUiVisibility() & 0x1706);
        assertNotNull(activity.mHideSysUiTask);
        assertNotNull(activity.mProgressBar);
        // Cleared so the non-null check below proves openKeyboard made the dialog, which is then
        // dismissed so no window stays open.
        MainActivity.kbInstance = null;
        activity.openKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MainActivity.kbInstance);
        MainActivity.kbInstance.dismiss();
        // No expansion file is created here, so the start-up check reports incomplete.
        assertEquals(false, NativeEngine.last("setDownloadComplete")[0]);
        assertEquals(1, AdXConnect.launches);
        assertEquals("Launch", AdXConnect.events.get(0).name());
        // The first upload uses the engine's app key and begins with an open entry, and the first
        // PlayHaven request is an open request.
        assertEquals(NativeEngine.localyticsAppKey, LocalyticsSession.uploads.get(0).appKey());
        assertEquals("open", LocalyticsSession.uploads.get(0).entries().get(0).kind());
        assertTrue(PlayHaven.requests.get(0) instanceof OpenRequest);
    }

    @Test
    public void lifecycleTogglesTouchSettingsSessionAndGameCenter() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(resolver, "show_touches", 1);
        Settings.System.putInt(resolver, "pointer_location", 0);
        // A signed-in account lets GameCenter build its helper during start, which is checked
        // right after.
        GamesService.addPlayer("p1", "Player One", null);
        GamesService.setAccount("p1");
        ActivityController<MainActivity> controller = start(null);
        assertNotNull(ReflectionHelpers.getStaticField(GameCenter.class, "mHelper"));
        assertEquals(0, Settings.System.getInt(resolver, "show_touches", -1));

        // Pause sets show_touches back to 1 and leaves pointer_location at 0, since only a 1 was
        // switched off, and the upload ends with a close entry.
        controller.pause();
        assertEquals(1, Settings.System.getInt(resolver, "show_touches", -1));
        assertEquals(0, Settings.System.getInt(resolver, "pointer_location", -1));
        assertEquals("close", lastUpload().get(lastUpload().size() - 1).kind());
        controller.resume();
        assertEquals(0, Settings.System.getInt(resolver, "show_touches", -1));
        // The second pause uploads a new session, which starts with an open entry.
        controller.pause();
        assertEquals("open", lastUpload().get(0).kind());

        GameCenter.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameCenter.isSignedIn());
        // Stopping the activity signs out of GameCenter.
        controller.stop();
        assertEquals(false, GameCenter.isSignedIn());

        // Called directly, with no started activity behind it; a cancelled result for this request
        // code sets the engine's turn-based state to 0.
        controller.get().onActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertEquals(0, NativeEngine.last("nativeSetTurnBasedManagerState")[0]);
    }
}
