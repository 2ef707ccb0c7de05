package com.me.goolli;

/**
 * Build constants that Gradle would generate; only the fields the code reads.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
