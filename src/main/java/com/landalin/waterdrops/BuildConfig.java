package com.landalin.waterdrops;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
