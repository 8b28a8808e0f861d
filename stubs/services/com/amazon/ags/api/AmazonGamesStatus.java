/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: why the client could not be made. */
package com.amazon.ags.api;

public enum AmazonGamesStatus {
    CANNOT_INITIALIZE
}
