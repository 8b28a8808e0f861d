/* Stand-in for the Amazon GameCircle (com.amazon.ags) SDK, which is not served here: the result of a request; error is null on success. */
package com.amazon.ags.api;

public class RequestResponse {
    private final String error;

    public RequestResponse(String error) {
        this.error = error;
    }

    public boolean isError() {
        return error != null;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (error == null ? "[ok]" : "[error=" + error + "]");
    }
}
