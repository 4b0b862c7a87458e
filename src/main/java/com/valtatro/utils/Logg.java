package com.valtatro.utils;

import android.util.Log;

import com.valtatro.BuildConfig;

/**
 * Debug logging that stays silent in release builds.
 */
public class Logg {

    public static void d(String tag, String message) {
        // When IsRelease is set, the message never reaches Log.
        if (!BuildConfig.IsRelease) {
            Log.d(tag, message);
        }
    }
}
