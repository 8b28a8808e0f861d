/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the answer to getLocalPlayer. */
package com.amazon.ags.api.player;

import com.amazon.ags.api.RequestResponse;

public class RequestPlayerResponse extends RequestResponse {
    private final String playerId;
    private final String alias;

    public RequestPlayerResponse(String error, String playerId, String alias) {
        super(error);
        this.playerId = playerId;
        this.alias = alias;
    }

    public Player getPlayer() {
        return new Player(playerId);
    }

    @Override
    public String toString() {
        return isError() ? super.toString() : "RequestPlayerResponse[id=" + playerId + ", alias=" + alias + "]";
    }
}
