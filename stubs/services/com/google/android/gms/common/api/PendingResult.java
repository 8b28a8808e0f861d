/* Stand-in for the Google Play services API, which is not served here: an answer that arrives later. */
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
    /** The callback runs later, on the main thread. */
    void setResultCallback(ResultCallback<R> callback);
}
