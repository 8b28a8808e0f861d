/* Stand-in for the PlayHaven (Upsight) SDK, which is not served here: its failure type. */
package com.playhaven.android;

public class PlayHavenException extends Exception {

    public PlayHavenException(String message) {
        super(message);
    }
}
