/* Stand-in for the Google Play games API, which is not served here: a participant's placing when a match finishes (only passed as an empty list here). */
package com.google.android.gms.games.multiplayer;

public interface ParticipantResult {
}
