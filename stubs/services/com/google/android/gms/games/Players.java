/* Stand-in for the Google Play games API, which is not served here: the signed-in player and player look-ups. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Players {
    interface LoadPlayersResult extends Result {
        PlayerBuffer getPlayers();
    }

    String getCurrentPlayerId(GoogleApiClient client);

    Player getCurrentPlayer(GoogleApiClient client);

    PendingResult<LoadPlayersResult> loadPlayer(GoogleApiClient client, String playerId);
}
