/* Stand-in for the Google Play games API, which is not served here: invitations answered by a load. */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.DataBuffer;

public interface InvitationBuffer extends DataBuffer<Invitation> {
}
