/* Stand-in for the Google Play games API, which is not served here: a seat in a turn-based match. */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public interface Participant {
    String getDisplayName();

    /** Null for an auto-match seat that no player has taken yet. */
    Player getPlayer();
}
