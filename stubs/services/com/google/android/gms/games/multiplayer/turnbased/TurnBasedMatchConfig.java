/* Stand-in for the Google Play games API, which is not served here: what a new match is created with. */
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class TurnBasedMatchConfig {
    public static final class Builder {
        private final ArrayList<String> mInvited = new ArrayList<String>();
        private Bundle mCriteria;

        private Builder() {
        }

        public Builder addInvitedPlayer(String playerId) {
            mInvited.add(playerId);
            return this;
        }

        public Builder addInvitedPlayers(List<String> playerIds) {
            mInvited.addAll(playerIds);
            return this;
        }

        /** Null asks for no auto-match seats. */
        public Builder setAutoMatchCriteria(Bundle criteria) {
            mCriteria = criteria;
            return this;
        }

        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig(new ArrayList<String>(mInvited), mCriteria);
        }
    }

    private final ArrayList<String> mInvited;
    private final Bundle mCriteria;

    private TurnBasedMatchConfig(ArrayList<String> invited, Bundle criteria) {
        mInvited = invited;
        mCriteria = criteria;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ArrayList<String> getInvitedPlayerIds() {
        return mInvited;
    }

    /** From RoomConfig.createAutoMatchCriteria, or null. */
    public Bundle getAutoMatchCriteria() {
        return mCriteria;
    }
}
