/* Stand-in for the Google Play games API, which is not served here: the signed-in player's matches sorted by turn status. */
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.InvitationBuffer;

public interface LoadMatchesResponse {
    TurnBasedMatchBuffer getMyTurnMatches();

    TurnBasedMatchBuffer getTheirTurnMatches();

    TurnBasedMatchBuffer getCompletedMatches();

    InvitationBuffer getInvitations();
}
