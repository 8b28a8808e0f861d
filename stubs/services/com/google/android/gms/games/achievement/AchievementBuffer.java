/* Stand-in for the Google Play games API, which is not served here: achievements answered by a load. */
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataBuffer;

public interface AchievementBuffer extends DataBuffer<Achievement> {
}
