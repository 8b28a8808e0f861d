/*
 * Lists three match phases: initializing, playing and finished.
 */
package com.ixvetor.turnbased.google;

public enum MATCH_STATUS
{
    MATCH_STATUS_INITIALIZE,
    MATCH_STATUS_PLAYING,
    MATCH_STATUS_FINISHED,
}
