/* Stand-in for the Google Play games API, which is not served here: an invitation of the signed-in player to a turn-based match (its id is the match id). */
package com.google.android.gms.games.multiplayer;

public interface Invitation {
    String getInvitationId();

    Participant getInviter();
}
