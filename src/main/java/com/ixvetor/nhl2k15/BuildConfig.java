package com.ixvetor.nhl2k15;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
