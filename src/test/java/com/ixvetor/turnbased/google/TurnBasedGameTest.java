/*
 * Runs TurnBasedGame against a recording games service with two players, me and bob, and checks
 * what reaches the engine through NativeEngine calls and its manager-state field. A test signs in,
 * sets the state the engine would set before a request, calls a TurnBasedGame method, then idles
 * so the service's callbacks run; the state then shows success, or STATE_NONE after a failure or
 * cancel. setUp clears the static helper, instance, image manager, current match and turn flag so
 * nothing carries over.
 */
package com.ixvetor.turnbased.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixvetor.utils.google.GameCenterTest.idle;
import static com.ixvetor.utils.google.GameCenterTest.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.games.GamesService;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.ixvetor.nhl2k15.MainActivity;
import com.ixvetor.utils.google.GameCenter;

import engine.NativeEngine;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TurnBasedGameTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        NativeEngine.reset();
        GamesService.reset();
        clear(GameCenter.class, "mHelper");
        clear(TurnBasedGame.class, "sInstance");
        clear(TurnBasedGame.class, "sImageManager");
        // These two are plain statics, so they are reset directly rather than through clear.
        TurnBasedGame.mMatch = null;
        TurnBasedGame.isDoingTurn = false;
        GamesService.addPlayer("me", "Me", null);
        GamesService.addPlayer("bob", "Bob", null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sets a static field to null through reflection, for fields the tests cannot reach directly.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Sets the engine's manager state as the engine would before a request, so the outcome shows
     * as a change.
     */
    private static void state(int state) {
        NativeEngine.turnBasedManagerState = state;
    }

    private static void assertState(int state) {
        assertEquals(state, NativeEngine.turnBasedManagerState);
    }

    /** The match id, current and local index and both player ids of each ProcessMatchInfo. */
    private static String matchInfos() {
        StringBuilder s = new StringBuilder();
        for (Object[] args : NativeEngine.callsTo("ProcessMatchInfo")) {
            // Keeps only the first five arguments, so later ones, such as the flag read at index
            // 8, do not affect the comparison.
            s.append(Arrays.toString(Arrays.copyOf(args, 5)));
        }
        return s.toString();
    }

    private IntentForResult screen(String action, int requestCode) {
        // Takes the next activity started for a result, checks its action and request code, and
        // returns it so a result can be fed back.
        IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, shown.intent.getAction());
        assertEquals(requestCode, shown.requestCode);
        return shown;
    }

    @Test
    public void matchListReportsEveryKindAndAcceptsInvitations() {
        // Four matches: my turn, bob's turn after my move, a finished one, and one bob started
        // that invites me after his move.
        String mine = GamesService.createMatch("me", "bob");
        String theirs = GamesService.createMatch("me", "bob");
        GamesService.takeTurn("me", theirs, new byte[6], "bob");
        String done = GamesService.createMatch("me", "bob");
        GamesService.finishMatch("me", done, new byte[6]);
        String invite = GamesService.createMatch("bob", "me");
        GamesService.takeTurn("bob", invite, new byte[6], "me");
        signIn();
        state(TurnBasedGame.STATE_LOAD_MATCHINFO);
        TurnBasedGame.UpdateMatchInfoContent();
        idle();
        // My own player info comes first: name, id and true, where Bob's info elsewhere carries
        // false.
        assertEquals("[Me, me, true]", Arrays.toString(NativeEngine.callsTo("ProcessPlayerInfo").get(0)));
        // The invitation is not listed. The other three are, with current index 0 only where it is
        // my turn, -1 for bob's turn and the finished match, and local index 0 in each.
        assertEquals("[" + mine + ", 0, 0, me, bob][" + theirs + ", -1, 0, me, bob][" + done + ", -1, 0, me, bob]",
                matchInfos());
        assertEquals(true, NativeEngine.last("ProcessMatchInfo")[8]);
        // The update accepts the invitation, so its turn status becomes my turn.
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, GamesService.getMatch(invite).getTurnStatus());
        assertState(TurnBasedGame.STATE_LOAD_MATCHINFO_SUCCEED);
        // NativeEngine holds the data state as an int, hence the ordinal.
        assertEquals(TurnBasedGame.States_TBData.STATES_LOAD_TURNBASEDDATA_SUCCEED.ordinal(),
                NativeEngine.turnBasedDataState);
        // Listing matches does not select one.
        assertNull(TurnBasedGame.mMatch);
    }

    @Test
    public void startMatchWithRandomPlayerOrMatchId() {
        String bobs = GamesService.createMatch("bob", "me");
        signIn();
        state(TurnBasedGame.STATE_CREATING);
        // This first random start finds nothing to join, so a new match lists me and an empty
        // second id, with my turn at index 0.
        TurnBasedGame.StartMatchWithRandom(1, 1);
        idle();
        String random = TurnBasedGame.GetCurrentMatchID();
        assertEquals("[" + random + ", 0, 0, me, ]", matchInfos());
        assertState(TurnBasedGame.STATE_CREATE_SUCCEED);
        NativeEngine.reset();
        // The second random start joins bob's waiting match: bob's info goes out with false, bob
        // is first and me second, and both current and local index are 1.
        String waiting = GamesService.createMatch("bob", 1);
        GamesService.takeTurn("bob", waiting, new byte[6], null);
        state(TurnBasedGame.STATE_CREATING);
        TurnBasedGame.StartMatchWithRandom(1, 1);
        idle();
        assertEquals("[Bob, bob, false]", Arrays.toString(NativeEngine.last("ProcessPlayerInfo")));
        assertEquals("[" + waiting + ", 1, 1, bob, me]", matchInfos());
        assertState(TurnBasedGame.STATE_CREATE_SUCCEED);
        NativeEngine.reset();
        // Starting with a named player fills the match, so no auto-match slot is left.
        TurnBasedGame.StartMatchWithPlayer("bob");
        idle();
        assertEquals("[" + TurnBasedGame.GetCurrentMatchID() + ", 0, 0, me, bob]", matchInfos());
        assertEquals(0, GamesService.getMatch(TurnBasedGame.GetCurrentMatchID()).getAvailableAutoMatchSlots());
        state(TurnBasedGame.STATE_LOADING);
        // Loading by id makes this match current and starts a turn, since it is my turn.
        assertTrue(TurnBasedGame.StartMatchWithMatchID(random));
        idle();
        assertEquals(random, TurnBasedGame.GetCurrentMatchID());
        assertTrue(TurnBasedGame.isDoingTurn);
        assertState(TurnBasedGame.STATE_LOAD_SUCCEED);
        // bob's untouched match leaves no current match after loading: the id reads empty and no
        // turn is under way.
        TurnBasedGame.StartMatchWithMatchID(bobs);
        idle();
        assertEquals("", TurnBasedGame.GetCurrentMatchID());
        assertFalse(TurnBasedGame.isDoingTurn);
    }

    @Test
    public void menusStartMatchesFromTheirResults() {
        String mine = GamesService.createMatch("me", "bob");
        signIn();
        state(TurnBasedGame.STATE_CREATING);
        TurnBasedGame.ShowCreateMatchMenu();
        // The opponent screen is started for RC_SELECT_PLAYERS, and its result carries the chosen
        // ids under players.
        IntentForResult shown = screen(GamesService.ACTION_SELECT_OPPONENTS, TurnBasedGame.RC_SELECT_PLAYERS);
        ArrayList<String> chosen = new ArrayList<String>(List.of("bob"));
        shadowOf(activity).receiveResult(shown.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("players", chosen));
        idle();
        assertEquals("[Bob, bob, false]", Arrays.toString(NativeEngine.last("ProcessPlayerInfo")));
        assertEquals("[" + TurnBasedGame.GetCurrentMatchID() + ", 0, 0, me, bob]", matchInfos());
        assertState(TurnBasedGame.STATE_CREATE_SUCCEED);
        TurnBasedGame.ShowCreateMatchMenu();
        // Cancelling the same screen resets the state to STATE_NONE, and the engine has by then
        // received notifyToResetClickNewGame twice.
        shadowOf(activity).receiveResult(shown.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, NativeEngine.callsTo("notifyToResetClickNewGame").size());
        assertState(TurnBasedGame.STATE_NONE);

        TurnBasedGame.ShowMatchListMenu();
        shown = screen(GamesService.ACTION_INBOX, TurnBasedGame.RC_LOOK_AT_MATCHES);
        // The inbox result carries the chosen match under turn_based_match and is handled at once,
        // without idling, as a turn of mine.
        shadowOf(activity).receiveResult(shown.intent, Activity.RESULT_OK,
                new Intent().putExtra("turn_based_match", GamesService.getMatch(mine)));
        assertEquals(mine, TurnBasedGame.GetCurrentMatchID());
        assertTrue(TurnBasedGame.isDoingTurn);
        assertState(TurnBasedGame.STATE_LOAD_SUCCEED);
        TurnBasedGame.ShowMatchListMenu();
        shadowOf(activity).receiveResult(shown.intent, Activity.RESULT_CANCELED, null);
        assertState(TurnBasedGame.STATE_NONE);
    }

    @Test
    public void turnsGoToTheNextParticipant() {
        String started = GamesService.createMatch("me", "bob");
        // started goes from me to bob and back to me with bob's data; fresh is a new match where
        // it is my turn.
        GamesService.takeTurn("me", started, new byte[6], "bob");
        byte[] finished = {0, 0, 0, 0, 0, 2};
        GamesService.takeTurn("bob", started, finished, "me");
        String fresh = GamesService.createMatch("me", "bob");
        signIn();
        state(TurnBasedGame.STATE_UPDATING);
        byte[] data = {1, 2, 3, 4, 5, 0};
        // The data is written to fresh, whose current player index then becomes 1, and the turn
        // ends.
        TurnBasedGame.TakeTurnWithNewGame(data, data.length);
        idle();
        assertArrayEquals(data, GamesService.getMatch(fresh).getData());
        assertEquals("[" + fresh + ", 1]", Arrays.toString(NativeEngine.last("ProcessCurrentPlayerIndex")));
        assertState(TurnBasedGame.STATE_UPDATE_SUCCEED);
        assertFalse(TurnBasedGame.isDoingTurn);

        TurnBasedGame.StartMatchWithMatchID(started);
        idle();
        // Loading started returns bob's data, and with it loaded IsLocalParticipantFinshed reports
        // true.
        assertArrayEquals(finished, TurnBasedGame.GetCurrentMatchData());
        assertTrue(TurnBasedGame.IsLocalParticipantFinshed());
        // Ending the turn stores the new data and hands over the turn, so the match becomes their
        // turn.
        TurnBasedGame.EndTurnWithData(data, data.length);
        idle();
        TurnBasedMatch match = GamesService.getMatch(started);
        assertArrayEquals(data, match.getData());
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, match.getTurnStatus());
        assertFalse(TurnBasedGame.isDoingTurn);
    }

    @Test
    public void endingLeavingResigningRemovingAndRematch() {
        String ended = GamesService.createMatch("me", "bob");
        String resigned = GamesService.createMatch("me", "bob");
        signIn();
        TurnBasedGame.StartMatchWithMatchID(ended);
        idle();
        byte[] data = {9, 9, 9, 9, 9, 2};
        // The current match is completed with this data stored.
        TurnBasedGame.EndMatchWithData(data, data.length);
        idle();
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, GamesService.getMatch(ended).getStatus());
        assertArrayEquals(data, GamesService.getMatch(ended).getData());
        // The rematch of the finished match creates a new one with me first, and one
        // ProcessTakeTurn is sent.
        TurnBasedGame.Rematch(ended);
        idle();
        String left = TurnBasedGame.GetCurrentMatchID();
        assertEquals("[" + left + ", 0, 0, me, bob]", matchInfos());
        assertEquals(1, NativeEngine.callsTo("ProcessTakeTurn").size());
        // Leaving mid-match completes my turn status in the rematch, resigning cancels the other
        // match, and removing drops the ended one from the list below.
        TurnBasedGame.LeaveOnMatchDuring();
        TurnBasedGame.ResignMatch(resigned);
        TurnBasedGame.RemoveMatch(ended);
        idle();
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE, GamesService.getMatch(left).getTurnStatus());
        assertEquals(TurnBasedMatch.MATCH_STATUS_CANCELED, GamesService.getMatch(resigned).getStatus());
        NativeEngine.reset();
        TurnBasedGame.UpdateMatchInfoContent();
        idle();
        // The ended match is gone; resigned and left remain, each with current index -1.
        assertEquals("[" + resigned + ", -1, 0, me, bob][" + left + ", -1, 0, me, bob]", matchInfos());
    }

    @Test
    public void updatesRefreshTheGameAndInvitationsAreAccepted() {
        String played = GamesService.createMatch("me", "bob");
        GamesService.takeTurn("me", played, new byte[6], "bob");
        String cancelled = GamesService.createMatch("me", "bob");
        GamesService.takeTurn("me", cancelled, new byte[6], "bob");
        signIn();
        // bob's moves after sign-in arrive as live updates: his turn, his finishing and his
        // cancelling each send notifyToRefreshWhenChangeStatus, three in all, and finishing
        // completes my turn status.
        GamesService.takeTurn("bob", played, new byte[6], "me");
        idle();
        GamesService.finishMatch("bob", played, null);
        idle();
        GamesService.cancelMatch("bob", cancelled);
        idle();
        assertEquals(3, NativeEngine.callsTo("notifyToRefreshWhenChangeStatus").size());
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE, GamesService.getMatch(played).getTurnStatus());
        // A new invitation shows a toast naming bob, is accepted so it becomes my turn, and brings
        // the refresh count to 4.
        String invite = GamesService.createMatch("bob", "me");
        GamesService.takeTurn("bob", invite, new byte[6], "me");
        idle();
        assertEquals("An invitation has arrived from Bob", ShadowToast.getTextOfLatestToast());
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, GamesService.getMatch(invite).getTurnStatus());
        assertEquals(4, NativeEngine.callsTo("notifyToRefreshWhenChangeStatus").size());
    }

    @Test
    public void downloadPlayerIconGivesItsPixelsOrNone() throws Exception {
        File png = File.createTempFile("icon", ".png");
        png.deleteOnExit();
        // A 2-by-1 image of two opaque colours, saved as a PNG and used as carol's icon; bob has
        // none.
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFF102030);
        image.setRGB(1, 0, 0xFF405060);
        ImageIO.write(image, "png", png);
        GamesService.addPlayer("carol", "Carol", Uri.fromFile(png).toString());
        signIn();
        TurnBasedGame.DownloadPlayerIcon("carol");
        // bob's reply comes first although it was requested second, with null pixels and zero
        // sizes.
        TurnBasedGame.DownloadPlayerIcon("bob");
        idle();
        List<Object[]> icons = NativeEngine.callsTo("ProcessPlayerIcon");
        assertArrayEquals(new Object[] {"bob", null, 0, 0}, icons.get(0));
        // Each ARGB pixel arrives as blue, green, red, alpha bytes, so 0xFF102030 gives 0x30,
        // 0x20, 0x10 and 0xFF, which is -1 as a signed byte. 1 and 2 follow, the image's height
        // and width.
        byte[] pixels = {0x30, 0x20, 0x10, -1, 0x60, 0x50, 0x40, -1};
        assertArrayEquals(new Object[] {"carol", pixels, 1, 2}, icons.get(1));
    }

    @Test
    public void failedRequestReportsTheErrorAndResetsTheState() {
        signIn();
        state(TurnBasedGame.STATE_LOADING);
        // An unknown id makes the load fail, which resets the state to STATE_NONE and passes the
        // service's failure status to nativeAddError after 0 and 1.
        TurnBasedGame.StartMatchWithMatchID("unknown");
        idle();
        assertState(TurnBasedGame.STATE_NONE);
        assertArrayEquals(new Object[] {0, 1, GamesService.STATUS_FAILED}, NativeEngine.last("nativeAddError"));
    }
}
