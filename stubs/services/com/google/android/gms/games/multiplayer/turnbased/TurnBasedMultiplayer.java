/* Stand-in for the Google Play games API, which is not served here: turn-based matches of the signed-in player. */
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.List;

/**
 * Requests change the match at once; their answers reach the callback later. Unknown ids and
 * requests the match's state does not allow answer a failure status.
 */
public interface TurnBasedMultiplayer {
    interface InitiateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface UpdateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface LoadMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface LeaveMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    interface CancelMatchResult extends Result {
    }

    interface LoadMatchesResult extends Result {
        LoadMatchesResponse getMatches();
    }

    /** The opponent selection screen, to start for a result. */
    Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch);

    /** The match inbox screen, to start for a result. */
    Intent getInboxIntent(GoogleApiClient client);

    /**
     * The signed-in player is the first participant and has the turn, then the invited players,
     * who are invited when that first turn is taken.
     */
    PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config);

    /** Joins the match the invitation is for. */
    PendingResult<InitiateMatchResult> acceptInvitation(GoogleApiClient client, String invitationId);

    /** A null next participant gives the turn to a new auto-match seat. */
    PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData,
            String pendingParticipantId);

    /** Null data keeps the match's data. */
    PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] matchData,
            List<ParticipantResult> results);

    /** Finishes an active match, or confirms one another player has finished. */
    PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId);

    PendingResult<LeaveMatchResult> leaveMatchDuringTurn(GoogleApiClient client, String matchId,
            String pendingParticipantId);

    PendingResult<CancelMatchResult> cancelMatch(GoogleApiClient client, String matchId);

    /** Removes the match from the signed-in player's lists. */
    void dismissMatch(GoogleApiClient client, String matchId);

    /** A new match with the same players; the signed-in player starts. */
    PendingResult<InitiateMatchResult> rematch(GoogleApiClient client, String matchId);

    PendingResult<LoadMatchResult> loadMatch(GoogleApiClient client, String matchId);

    /** Turn statuses are TurnBasedMatch.MATCH_TURN_STATUS_*; INVITED fills the invitations. */
    PendingResult<LoadMatchesResult> loadMatchesByStatus(GoogleApiClient client, int[] matchTurnStatuses);

    /** Replaces the listener before; it is called while the client stays connected. */
    void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener);
}
