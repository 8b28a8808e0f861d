/*
 * Exercises small helpers on MainActivity: reapplying the immersive full-screen flags, turning
 * show_touches and pointer_location off while running and back on at pause, the progress dialog
 * from both threads, and the memory, device-model and language queries. The default locale is
 * restored after each test because one test changes it.
 */
package com.ixvetor.nhl2k15;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityHelpersTest {
    /**
     * The six flags that together make up the full-screen mode the activity keeps applying.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    private final Locale locale = Locale.getDefault();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void immersiveFlagsOnVisibilityChangeOnFocusAndEveryThreeSeconds() {
        start();
        View decor = activity.getWindow().getDecorView();
        // A change reported without the flags makes the listener reapply them; one reporting them
        // already set leaves the view alone, which the second check shows as 0.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(IMMERSIVE);
        assertEquals(0, decor.getSystemUiVisibility());
        // With the listener removed, only focus gain and the repeating task can restore the flags
        // below.
        decor.setOnSystemUiVisibilityChangeListener(null);
        controller.windowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        // The task repeats: every three seconds of looper time it reapplies the flags after they
        // were cleared, seen twice in a row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
    }

    @Test
    public void touchSettingsOfOneAreTurnedOffAndGivenBackOnce() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Both settings start at 1 so the test can see start switch them to 0 and pause return
        // them to 1.
        Settings.System.putInt(cr, "show_touches", 1);
        Settings.System.putInt(cr, "pointer_location", 1);
        start();
        assertEquals(0, Settings.System.getInt(cr, "show_touches", -1));
        assertEquals(0, Settings.System.getInt(cr, "pointer_location", -1));
        controller.pause();
        assertEquals(1, Settings.System.getInt(cr, "show_touches", -1));
        assertEquals(1, Settings.System.getInt(cr, "pointer_location", -1));
        // Only settings equal to 1 are turned off and remembered, so with 2 and 0 this
        // set-and-restore pair changes nothing, and the 1s restored at pause are not written
        // again.
        Settings.System.putInt(cr, "show_touches", 2);
        Settings.System.putInt(cr, "pointer_location", 0);
        activity.setSystemSettings();
        activity.restoreSystemSettings();
        assertEquals(2, Settings.System.getInt(cr, "show_touches", -1));
        assertEquals(0, Settings.System.getInt(cr, "pointer_location", -1));
    }

    @Test
    public void progressBarShowsAndHides() throws InterruptedException {
        start();
        activity.showProgressBar();
        assertTrue(activity.mProgressBar.isShowing());
        activity.hideProgressBar();
        assertFalse(activity.mProgressBar.isShowing());
        // Both calls come from another thread, and the dialog is hidden once the looper runs, so
        // the show does not land after the hide.
        Thread engine = new Thread(() -> {
            activity.showProgressBar();
            activity.hideProgressBar();
        });
        engine.start();
        engine.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mProgressBar.isShowing());
    }

    @Test
    public void runningAppMemInfoIsPositiveKilobytes() {
        start();
        // Only a positive reading is required, since the value depends on the environment.
        assertTrue(activity.GetRunningAppMemInfo() > 0);
    }

    @Test
    public void kindleFireAndGalaxyS3FromModel() {
        // Both checks read the device model string, so changing the model switches which one
        // answers true.
        ShadowBuild.setModel("KFTT");
        assertTrue(MainActivity.isKindleFire());
        assertFalse(MainActivity.isGlaxyS3());
        ShadowBuild.setModel("GT-I9300");
        assertFalse(MainActivity.isKindleFire());
        assertTrue(MainActivity.isGlaxyS3());
    }

    @Test
    public void currentLanguageIsDefaultLocalesLanguage() {
        // Only the language code is returned, without the country.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("de", MainActivity.GetCurrentLanguage());
    }
}
