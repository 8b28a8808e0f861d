/* Stand-in for the Google Play games API, which is not served here: players answered by a load. */
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataBuffer;

public interface PlayerBuffer extends DataBuffer<Player> {
}
