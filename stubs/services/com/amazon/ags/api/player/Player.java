/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the player a RequestPlayerResponse names. */
package com.amazon.ags.api.player;

public class Player {
    private final String playerId;

    public Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
