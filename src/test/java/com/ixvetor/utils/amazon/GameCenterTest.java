/*
 * Robolectric tests of the Amazon game-services wrapper, which the main activity turns on only
 * when the device model is a Kindle one, switching the Google wrapper's achievement and
 * leaderboard flags off at the same time. setUp clears the wrapper's static state and the
 * AmazonGamesSetup and NativeEngine test doubles, and restoreGoogle resets the Google flags a
 * Kindle start clears. Each test drives the activity lifecycle and idles the main looper so the
 * callbacks the client posts run. It then checks the service double or the calls recorded by
 * NativeEngine under names prefixed "amazon.".
 */
package com.ixvetor.utils.amazon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.ags.api.AmazonGamesSetup;
import com.ixvetor.nhl2k15.MainActivity;

import engine.NativeEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    /**
     * The Google wrapper's flags are read and written by reflection through this class object.
     */
    static final Class<?> GOOGLE = com.ixvetor.utils.google.GameCenter.class;

    @Before
    public void setUp() {
        // These fields are static, so without this reset a client or sign-in request left by one
        // test would carry into the next.
        GameCenter.mIsAvailable = false;
        GameCenter.agsClient = null;
        GameCenter.mSignInRequested = false;
        GameCenter.mPlayerId = "";
        AmazonGamesSetup.reset();
        NativeEngine.reset();
    }

    @After
    public void restoreGoogle() {
        // A Kindle start sets both flags to false, and they are static, so they are put back for
        // tests that expect the Google wrapper enabled.
        ReflectionHelpers.setStaticField(GOOGLE, "mEnableAchievement", true);
        ReflectionHelpers.setStaticField(GOOGLE, "mEnableLeaderboard", true);
    }

    static ActivityController<MainActivity> startOnKindle() {
        // With this model string the activity takes its Kindle path, as
        // kindleFireStartUsesAmazonInsteadOfGoogle checks.
        ShadowBuild.setModel("KFTHWI");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup alone does not run the client's ready callback; idling does, so callers get an
        // initialised client.
        idle();
        return c;
    }

    static void idle() {
        // Runs every task queued on the main looper, including ones queued while earlier tasks
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void kindleFireStartUsesAmazonInsteadOfGoogle() {
        startOnKindle();
        assertEquals(false, ReflectionHelpers.getStaticField(GOOGLE, "mEnableAchievement"));
        assertEquals(false, ReflectionHelpers.getStaticField(GOOGLE, "mEnableLeaderboard"));
        assertTrue(GameCenter.isAvailable());
        assertNotNull(GameCenter.agsClient);
    }

    @Test
    public void elsewhereAmazonStaysOffAndEveryCallFails() {
        AmazonGamesSetup.setPlayer("p", "P", true);
        AmazonGamesSetup.setLeaderboard("b", 5L);
        // The default model is not a Kindle one, so the Amazon client is never created although a
        // signed-in player and a leaderboard exist.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        GameCenter.signIn();
        assertFalse(GameCenter.isAvailable());
        assertNull(GameCenter.agsClient);
        assertFalse(GameCenter.isSignedIn());
        assertFalse(GameCenter.showScores() || GameCenter.submitScore("b", 9) || GameCenter.loadScores()
                || GameCenter.showAchievements() || GameCenter.unlockAchievement("a", 50));
        idle();
        // The stored score is still 5, not 9, so submitScore never reached the service.
        assertEquals(5L, (long) AmazonGamesSetup.getScore("b"));
        assertTrue(NativeEngine.calls.stream().noneMatch(c -> c.name.startsWith("amazon.")));
    }

    @Test
    public void signInBeforeReadyIsReplayedAndLoadsAchievementsAndScores() {
        AmazonGamesSetup.setLeaderboard("b", 7L);
        AmazonGamesSetup.setAchievement("a", 40, false);
        // Pausing releases the client, so the signIn below can only record the request for the
        // resume to replay.
        ActivityController<MainActivity> c = startOnKindle().pause();
        GameCenter.signIn();
        assertFalse(GameCenter.isSignedIn());
        c.resume();
        idle();
        assertTrue(GameCenter.isSignedIn());
        assertFalse(GameCenter.mSignInRequested);
        // No player was configured, so the id stays empty even though isSignedIn is true.
        assertEquals("", GameCenter.getCurrentPlayerId());
        // The long score 7 reaches native code as int 7, and progress 40 as float 40f.
        assertArrayEquals(new Object[] {"b", 7}, NativeEngine.last("amazon.nativeInitScore"));
        assertArrayEquals(new Object[] {"a", 40f}, NativeEngine.last("amazon.nativeInitAchievementPercent"));
        NativeEngine.reset();
        // Signing in again while already signed in loads the scores a second time.
        GameCenter.signIn();
        idle();
        assertArrayEquals(new Object[] {"b", 7}, NativeEngine.last("amazon.nativeInitScore"));
    }

    @Test
    public void currentPlayerIdIsTheSignedInPlayersOnceAnswered() {
        AmazonGamesSetup.setPlayer("p", "P", true);
        startOnKindle();
        // The first call only starts the player request; its answer arrives when the looper is
        // idled.
        GameCenter.getCurrentPlayerId();
        idle();
        assertEquals("p", GameCenter.getCurrentPlayerId());
        AmazonGamesSetup.setSignedIn(false);
        // After sign-out the id is empty at once, without another request.
        assertEquals("", GameCenter.getCurrentPlayerId());
    }

    @Test
    public void unreadyServiceDropsTheClient() {
        AmazonGamesSetup.setPlayer("p", "P", true);
        startOnKindle();
        // With the service marked not ready, init ends with no client, so every later call fails.
        AmazonGamesSetup.setServiceReady(false);
        GameCenter.init();
        idle();
        assertNull(GameCenter.agsClient);
        assertFalse(GameCenter.isSignedIn() || GameCenter.showScores());
    }

    @Test
    public void pauseReleasesResumeReinitialisesDestroyShutsDown() {
        ActivityController<MainActivity> c = startOnKindle();
        c.pause();
        assertTrue(AmazonGamesSetup.wasReleased());
        assertNull(GameCenter.agsClient);
        assertFalse(GameCenter.showAchievements());
        c.resume();
        idle();
        assertNotNull(GameCenter.agsClient);
        c.pause().stop().destroy();
        assertTrue(AmazonGamesSetup.wasShutDown());
    }

    @Test
    public void leaderboardsShowSubmitAndLoadWithZeroForUnreadableScore() {
        AmazonGamesSetup.setPlayer("p", "P", true);
        AmazonGamesSetup.setLeaderboard("b", 3L);
        AmazonGamesSetup.setLeaderboard("c", null);
        startOnKindle();
        assertTrue(GameCenter.showScores());
        assertTrue(AmazonGamesSetup.wasOverlayShown(AmazonGamesSetup.LEADERBOARDS));
        assertTrue(GameCenter.submitScore("c", 12));
        idle();
        assertEquals(12L, (long) AmazonGamesSetup.getScore("c"));
        assertTrue(GameCenter.loadScores());
        idle();
        assertArrayEquals(new Object[] {"c", 12}, NativeEngine.last("amazon.nativeInitScore"));
        NativeEngine.reset();
        GameCenter.loadScores();
        // Running one task starts the load while still signed in; signing out before the rest run
        // makes both scores come back as 0, including b's stored 3.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AmazonGamesSetup.setSignedIn(false);
        idle();
        assertArrayEquals(new Object[] {"b", 0}, NativeEngine.callsTo("amazon.nativeInitScore").get(0));
        assertArrayEquals(new Object[] {"c", 0}, NativeEngine.last("amazon.nativeInitScore"));
    }

    @Test
    public void achievementsShowUnlockAndLoadWithHundredWhenUnlocked() {
        AmazonGamesSetup.setPlayer("p", "P", true);
        AmazonGamesSetup.setAchievement("a", 0, false);
        AmazonGamesSetup.setAchievement("u", 30, true);
        startOnKindle();
        assertTrue(GameCenter.showAchievements());
        assertTrue(AmazonGamesSetup.wasOverlayShown(AmazonGamesSetup.ACHIEVEMENTS));
        assertTrue(GameCenter.unlockAchievement("a", 55));
        idle();
        assertEquals(55f, AmazonGamesSetup.getProgress("a"), 0);
        GameCenter.loadAchievements();
        idle();
        assertArrayEquals(new Object[] {"a", 55f}, NativeEngine.callsTo("amazon.nativeInitAchievementPercent").get(0));
        assertArrayEquals(new Object[] {"u", 100f}, NativeEngine.callsTo("amazon.nativeInitAchievementPercent").get(1));
    }
}
