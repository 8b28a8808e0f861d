/* Stand-in for Google Play's licence server, which is not served here. It always refuses: there is
 * no key for it, so whatever public key and salt it is given, the answer is a refusal, posted to
 * the main thread later like a server reply. */
package com.google.android.vending.licensing;

import android.os.Handler;
import android.os.Looper;

public class LicenceServer {

    /** Receives the server's answer. */
    public interface Callback {
        void onRefused();
    }

    public static void check(String publicKey, byte[] salt, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRefused();
            }
        });
    }
}
