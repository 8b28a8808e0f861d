/* Stand-in for the Google Play games API, which is not served here: told when another player invites the signed-in player. */
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
