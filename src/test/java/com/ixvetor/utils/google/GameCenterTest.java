/*
 * Robolectric tests of the Google Play games wrapper against the GamesService double. setUp resets
 * the wrapper's statics and seeds two players, two leaderboards (only lb1 has a score, 70 for me)
 * and a standard and an incremental achievement, then starts the activity. Tests sign in through
 * the helper, which chooses the account and idles the looper, then check the native calls
 * NativeEngine recorded or the screens the activity started.
 */
package com.ixvetor.utils.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.achievement.Achievement;
import com.ixvetor.nhl2k15.MainActivity;

import engine.NativeEngine;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        NativeEngine.reset();
        GamesService.reset();
        GameCenter.mHelper = null;
        GameCenter.mFirstTimeSignIn = true;
        GameCenter.mEnableAchievement = true;
        GameCenter.mEnableLeaderboard = true;
        // Step counts kept from an earlier test would otherwise change the percentages loaded
        // here.
        GameCenter.mAchievementSteps.clear();
        GamesService.addPlayer("me", "Me", null);
        GamesService.addPlayer("bob", "Bob", null);
        GamesService.addLeaderboard("lb1");
        GamesService.addLeaderboard("lb2");
        GamesService.submitScore("me", "lb1", 70);
        GamesService.addAchievement("std", 0);
        // inc has 10 steps, so incrementing by 3 later loads as 30.0 percent.
        GamesService.addAchievement("inc", 10);
        // The activity is started last, after the double is seeded.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void signIn() {
        // The account chooses which seeded player the sign-in uses.
        GamesService.setAccount("me");
        GameCenter.signIn();
        idle();
    }

    /**
     * Each call's arguments are joined in call order, for example "[lb1, 70][lb2, 0]", so one
     * equality checks both the order and the values.
     */
    private static String calls(String name) {
        StringBuilder s = new StringBuilder();
        for (Object[] args : NativeEngine.callsTo(name)) {
            s.append(Arrays.deepToString(args));
        }
        return s.toString();
    }

    /**
     * The operator || stops at the first call that returns true, so this is false only if every
     * call fails.
     */
    private static boolean anyCallWorks() {
        return GameCenter.showScores() || GameCenter.submitScore("lb1", 1) || GameCenter.loadScores()
                || GameCenter.showAchievements() || GameCenter.unlockAchievement("std")
                || GameCenter.incrementAchievement("inc", 1) || GameCenter.setAchievementSteps("inc", 1);
    }

    private void assertScreen(String action) {
        // Each screen must be started for result with RC_UNUSED as its request code.
        IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, shown.intent.getAction());
        assertEquals(GameCenter.RC_UNUSED, shown.requestCode);
    }

    @Test
    public void signInLoadsProgressOnceAndRegistersListeners() {
        assertFalse(GameCenter.isSignedIn());
        assertEquals("", GameCenter.getCurrentPlayerId());
        assertFalse(anyCallWorks());
        signIn();
        assertTrue(GameCenter.isSignedIn());
        assertEquals("me", GameCenter.getCurrentPlayerId());
        assertEquals("[lb1, 70][lb2, 0]", calls("nativeInitScore"));
        assertEquals("[std, 0.0][inc, 0.0]", calls("nativeInitAchievementPercent"));
        // Bob's match and turn sent to me reach the listener registered at sign-in, which shows a
        // toast with Bob's display name.
        String id = GamesService.createMatch("bob", "me");
        GamesService.takeTurn("bob", id, new byte[6], "me");
        idle();
        assertEquals("An invitation has arrived from Bob", ShadowToast.getTextOfLatestToast());
        GamesService.cancelMatch("bob", id);
        idle();
        // One refresh per event: the turn and the cancellation.
        assertEquals(2, NativeEngine.callsTo("notifyToRefreshWhenChangeStatus").size());

        GameCenter.signOut();
        assertFalse(GameCenter.isSignedIn());
        assertFalse(anyCallWorks());
        NativeEngine.reset();
        signIn();
        assertTrue(GameCenter.isSignedIn());
        // Progress loads only on the first sign-in, which is why setUp sets mFirstTimeSignIn back
        // to true.
        assertEquals("", calls("nativeInitScore") + calls("nativeInitAchievementPercent"));
        GameCenter.setEnableLeaderboard(false);
        GameCenter.setEnableAchievement(false);
        // With both features disabled every call fails even while signed in.
        assertFalse(anyCallWorks());
    }

    @Test
    public void leaderboardsShowSubmitAndLoadScores() {
        signIn();
        assertTrue(GameCenter.showScores());
        assertScreen(GamesService.ACTION_LEADERBOARDS);
        assertTrue(GameCenter.submitScore("lb2", 40));
        idle();
        assertEquals(Long.valueOf(40), GamesService.getScore("me", "lb2"));
        // A leaderboard added after sign-in still appears, so loading asks the service rather than
        // a list taken at sign-in.
        GamesService.addLeaderboard("lb3");
        NativeEngine.reset();
        assertTrue(GameCenter.loadScores());
        idle();
        assertEquals("[lb1, 70][lb2, 40][lb3, 0]", calls("nativeInitScore"));
    }

    @Test
    public void achievementsUnlockIncrementSetStepsAndLoad() {
        GamesService.addAchievement("inc2", 4);
        GamesService.addAchievement("std2", 0);
        signIn();
        assertTrue(GameCenter.showAchievements());
        assertScreen(GamesService.ACTION_ACHIEVEMENTS);
        assertTrue(GameCenter.unlockAchievement("std"));
        // Unlocking the incremental inc2, which has 4 steps, sets it to all 4 steps.
        assertTrue(GameCenter.unlockAchievement("inc2"));
        assertTrue(GameCenter.incrementAchievement("inc", 3));
        // On a standard achievement 99 steps only reveals it; the call with 100 below unlocks it,
        // so it loads as 100.0.
        assertTrue(GameCenter.setAchievementSteps("std2", 99));
        idle();
        assertEquals(4, GamesService.getAchievement("me", "inc2").getCurrentSteps());
        assertEquals(Achievement.STATE_REVEALED, GamesService.getAchievement("me", "std2").getState());
        GameCenter.setAchievementSteps("std2", 100);
        idle();
        NativeEngine.reset();
        GameCenter.loadAchievements();
        idle();
        assertEquals("[std, 100.0][inc, 30.0][inc2, 100.0][std2, 100.0]", calls("nativeInitAchievementPercent"));
    }
}
