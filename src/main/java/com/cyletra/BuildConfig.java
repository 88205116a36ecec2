package com.cyletra;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
