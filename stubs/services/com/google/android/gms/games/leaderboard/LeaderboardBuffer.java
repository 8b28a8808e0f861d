/* Stand-in for the Google Play games API, which is not served here: leaderboards answered by a load. */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

public interface LeaderboardBuffer extends DataBuffer<Leaderboard> {
}
