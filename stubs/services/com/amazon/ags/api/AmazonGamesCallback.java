/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: told whether the client could be made. */
package com.amazon.ags.api;

public interface AmazonGamesCallback {
    void onServiceNotReady(AmazonGamesStatus status);
    void onServiceReady(AmazonGamesClient client);
}
