/*
 * Carries one turn-based match's state as public fields: match id, current and local player
 * indices, two player ids, a message, a resign index, a timestamp and a rematch flag. The
 * constructor and ResetData assign identical defaults, so a reset object equals a new one: null
 * match id, -1 for the numbers, empty strings and rematch allowed.
 */
package com.ixvetor.turnbased.google;

public class MatchInfo
{
    public String mMatchID;
    public int mCurrentPlayerIndex;
    public int mLocalPlayerIndex;
    public  String       mPlayer1ID;
    public  String       mPlayer2ID;
    public  String       mMessage;
    public  int          mResignIndex;
    public  long         mTimestamp;
    public  boolean      mCanRematch;

    public MatchInfo() {
        mMatchID            = null;
        mCurrentPlayerIndex = -1;
        mLocalPlayerIndex   = -1;
        mPlayer1ID          = "";
        mPlayer2ID          = "";
        mMessage            = "";
        mResignIndex        = -1;
        mTimestamp          = -1;
        mCanRematch         = true;
    }

    public void ResetData() {
        mMatchID            = null;
        mCurrentPlayerIndex = -1;
        mLocalPlayerIndex   = -1;
        mPlayer1ID          = "";
        mPlayer2ID          = "";
        mMessage            = "";
        mResignIndex        = -1;
        mTimestamp          = -1;
        mCanRematch         = true;
    }
}
