package com.valtatro;

/**
 * Build flags that Gradle would generate. This build is not a release build, so crash reporting
 * stays off.
 */
public final class BuildConfig {
    public static final boolean IsRelease = false;
    public static final String APPLICATION_ID = "com.valtatro";
}
