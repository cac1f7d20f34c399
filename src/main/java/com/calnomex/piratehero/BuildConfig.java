package com.calnomex.piratehero;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
