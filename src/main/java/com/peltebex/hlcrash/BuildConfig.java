package com.peltebex.hlcrash;

/**
 * Fixed values for this library's release build. DEBUG matches BUILD_TYPE.
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.peltebex.hlcrash";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "0.0.7";
    public static final boolean DEBUG = false;
}
