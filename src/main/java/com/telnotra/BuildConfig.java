package com.telnotra;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
