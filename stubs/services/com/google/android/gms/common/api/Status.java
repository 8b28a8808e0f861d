/* Stand-in for the Google Play services API, which is not served here: the status code of an answer. */
package com.google.android.gms.common.api;

public final class Status {
    private final int mCode;

    public Status(int code) {
        mCode = code;
    }

    public int getStatusCode() {
        return mCode;
    }

    /** Codes 0 and below mean success. */
    public boolean isSuccess() {
        return mCode <= 0;
    }
}
