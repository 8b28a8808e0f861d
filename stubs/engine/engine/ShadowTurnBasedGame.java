/*
 * Stand-in for the engine's side of TurnBasedGame's native methods. The turn-based manager state
 * and data state are kept in NativeEngine.
 */
package engine;

import com.ixvetor.turnbased.google.TurnBasedGame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TurnBasedGame.class)
public class ShadowTurnBasedGame {

    @Implementation
    protected static void ProcessPlayerInfo(String PlayerName, String PlayerID, boolean bLocalPlayer) {
        NativeEngine.record("ProcessPlayerInfo", PlayerName, PlayerID, bLocalPlayer);
    }

    @Implementation
    protected static void ProcessMatchInfo(String Match_ID, int currentPlayerIndex, int localPlayerIndex,
            String Player1ID, String Player2ID, String TurnDesp, int HitSurrender, long startTime,
            boolean canRematch, boolean invited) {
        NativeEngine.record("ProcessMatchInfo", Match_ID, currentPlayerIndex, localPlayerIndex, Player1ID,
                Player2ID, TurnDesp, HitSurrender, startTime, canRematch, invited);
    }

    @Implementation
    protected static void nativeSetTurnBasedManagerState(int state) {
        NativeEngine.record("nativeSetTurnBasedManagerState", state);
        NativeEngine.turnBasedManagerState = state;
    }

    /**
     * Gives back the last state passed to nativeSetTurnBasedManagerState, or 0 after
     * NativeEngine.reset, instead of a state kept by the native engine.
     */
    @Implementation
    protected static int nativeGetTurnBasedManagerState() {
        NativeEngine.record("nativeGetTurnBasedManagerState");
        return NativeEngine.turnBasedManagerState;
    }

    @Implementation
    protected static void nativeSetTurnBasedDataState(int state) {
        NativeEngine.record("nativeSetTurnBasedDataState", state);
        NativeEngine.turnBasedDataState = state;
    }

    @Implementation
    protected static void notifyToRefreshWhenChangeStatus() {
        NativeEngine.record("notifyToRefreshWhenChangeStatus");
    }

    @Implementation
    protected static void notifyToResetClickNewGame() {
        NativeEngine.record("notifyToResetClickNewGame");
    }

    @Implementation
    protected static void ProcessCurrentPlayerIndex(String MatchID, int currentPlayerIndex) {
        NativeEngine.record("ProcessCurrentPlayerIndex", MatchID, currentPlayerIndex);
    }

    @Implementation
    protected static void ProcessPlayerIcon(String PlayerID, byte[] icon, int height, int width) {
        NativeEngine.record("ProcessPlayerIcon", PlayerID, icon, height, width);
    }

    @Implementation
    protected static void ProcessTakeTurn() {
        NativeEngine.record("ProcessTakeTurn");
    }
}
