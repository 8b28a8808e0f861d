/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: which scores a request looks at. */
package com.amazon.ags.constants;

public enum LeaderboardFilter {
    GLOBAL_ALL_TIME
}
