/* Stand-in for the Google Play games API, which is not served here: a player of the games stand-in. */
package com.google.android.gms.games;

import android.net.Uri;

public interface Player {
    String getPlayerId();

    String getDisplayName();

    /** Null when the player has no icon. */
    Uri getIconImageUri();
}
