/*
 * Keeps one static Activity, shared by every subclass, stored by setActivity and returned by
 * getActivity.
 */
package com.ixvetor.utils;

import android.app.Activity;

public abstract class GameCenterBase {
    protected static Activity mActivity = null;

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static Activity getActivity() {
        return mActivity;
    }
}
