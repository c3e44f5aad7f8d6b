package com.dev.moon;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
