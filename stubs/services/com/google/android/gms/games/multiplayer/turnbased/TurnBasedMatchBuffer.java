/* Stand-in for the Google Play games API, which is not served here: matches answered by a load. */
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.DataBuffer;

public interface TurnBasedMatchBuffer extends DataBuffer<TurnBasedMatch> {
}
