/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: a pending request. */
package com.amazon.ags.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * The request's work is posted to the main thread when the handle is made; its response goes to
 * the callback set with setCallback (posted again if the work has already run).
 */
public class AGResponseHandle<T extends RequestResponse> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AGResponseCallback<T> callback;
    private T response;

    public AGResponseHandle(Supplier<T> work) {
        MAIN.post(() -> {
            response = work.get();
            if(callback != null) {
                callback.onComplete(response);
            }
        });
    }

    public void setCallback(AGResponseCallback<T> callback) {
        this.callback = callback;
        if(response != null) {
            T done = response;
            MAIN.post(() -> callback.onComplete(done));
        }
    }
}
