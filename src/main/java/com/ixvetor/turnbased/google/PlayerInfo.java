/*
 * Holds one player's icon bytes, icon width and height, name and id; the constructor and ResetData
 * set the same empty defaults.
 */
package com.ixvetor.turnbased.google;

public class PlayerInfo
{
    public byte[] mIcon;
    public int    mIconHeight;
    public int    mIconWidth;
    public String mPlayerName;
    public String mPlayerID;

    public PlayerInfo() {
        mIcon       = null;
        mIconHeight = 0;
        mIconWidth  = 0;
        mPlayerName = "";
        mPlayerID   = "";
    }

    public void ResetData() {
        mIcon       = null;
        mIconHeight = 0;
        mIconWidth  = 0;
        mPlayerName = "";
        mPlayerID   = "";
    }
}
