/*
 * Stand-in for the Google Play services client, which is not served here: a connection to the games
 * stand-in (GamesService), signed in as the device's account.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.games.GamesService;

public class GoogleApiClient {
    private String mPlayerId;

    /** Signs in as the device's account; stays disconnected when the device has none. */
    public void connect() {
        mPlayerId = GamesService.getAccount();
    }

    public void disconnect() {
        mPlayerId = null;
    }

    public boolean isConnected() {
        return mPlayerId != null;
    }

    /** The signed-in player's id, or null when disconnected. */
    public String getPlayerId() {
        return mPlayerId;
    }
}
