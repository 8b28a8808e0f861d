/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: receives the result of a request. */
package com.amazon.ags.api;

public interface AGResponseCallback<T extends RequestResponse> {
    void onComplete(T response);
}
