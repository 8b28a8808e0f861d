/* Stand-in for the Google Play services API, which is not served here: a list of answered entries. */
package com.google.android.gms.common.data;

public interface DataBuffer<T> {
    int getCount();

    T get(int index);

    /** Releases the entries; the buffer is empty afterwards. */
    void close();
}
