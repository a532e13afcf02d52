package com.talvotra;

/**
 * Written by hand in place of the one Gradle generates: a debug build of the staging flavor.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "staging";
}
