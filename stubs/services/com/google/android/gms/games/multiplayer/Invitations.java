/* Stand-in for the Google Play games API, which is not served here: invitation events. */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Invitations {
    /** Replaces the listener before; it is called while the client stays connected. */
    void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener);
}
