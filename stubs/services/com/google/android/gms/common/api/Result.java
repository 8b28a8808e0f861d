/* Stand-in for the Google Play services API, which is not served here: what every answer of the games stand-in carries. */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
