/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the signed-in state of the stand-in's player. */
package com.amazon.ags.api.player;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesSetup;

public class PlayerClient {
    private AGSignedInListener listener;

    public boolean isSignedIn() {
        return AmazonGamesSetup.isSignedIn();
    }

    public void setSignedInListener(AGSignedInListener listener) {
        this.listener = listener;
    }

    /** Called by the client's sign-in page with its outcome. */
    public void signedInStateChanged(boolean isSignedIn) {
        if(listener != null) {
            listener.onSignedInStateChange(isSignedIn);
        }
    }

    public AGResponseHandle<RequestPlayerResponse> getLocalPlayer() {
        return new AGResponseHandle<>(() -> AmazonGamesSetup.isSignedIn()
            ? new RequestPlayerResponse(null, AmazonGamesSetup.getPlayerId(), AmazonGamesSetup.getPlayerAlias())
            : new RequestPlayerResponse("NOT_SIGNED_IN", null, null));
    }
}
