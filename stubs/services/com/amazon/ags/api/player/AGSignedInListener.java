/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: told when the player signs in. */
package com.amazon.ags.api.player;

public interface AGSignedInListener {
    void onSignedInStateChange(boolean isSignedIn);
}
