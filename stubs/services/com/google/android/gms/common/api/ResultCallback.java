/* Stand-in for the Google Play services API, which is not served here: receives an answer on the main thread. */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
