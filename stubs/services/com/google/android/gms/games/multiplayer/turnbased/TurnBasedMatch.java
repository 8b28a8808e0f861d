/* Stand-in for the Google Play games API, which is not served here: a snapshot of a turn-based match, seen by the signed-in player. */
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public interface TurnBasedMatch extends Parcelable {
    int MATCH_STATUS_ACTIVE = 1;
    int MATCH_STATUS_COMPLETE = 2;
    int MATCH_STATUS_CANCELED = 4;

    int MATCH_TURN_STATUS_INVITED = 0;
    int MATCH_TURN_STATUS_MY_TURN = 1;
    int MATCH_TURN_STATUS_THEIR_TURN = 2;
    int MATCH_TURN_STATUS_COMPLETE = 3;

    String getMatchId();

    int getStatus();

    int getTurnStatus();

    /** Null until the first turn is taken. */
    byte[] getData();

    long getCreationTimestamp();

    int getAvailableAutoMatchSlots();

    /** True for a completed match that has not been rematched yet. */
    boolean canRematch();

    /** Null when the player has no seat in the match. */
    String getParticipantId(String playerId);

    /** In seat order; the creator comes first. */
    ArrayList<String> getParticipantIds();

    /**
     * 0 not invited yet (before the first turn, or an open auto-match seat), 1 invited, 2 joined,
     * 4 left, 5 finished.
     */
    int getParticipantStatus(String participantId);

    Participant getParticipant(String participantId);

    ArrayList<Participant> getParticipants();
}
