/*
 * Reads and writes single string, boolean and int values, plus a stored city list, in one private
 * preferences file named by Constants.USERDATA; each write is a separate edit that is applied at
 * once.
 */
package com.valtatro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and user data, all in one preferences file.
 */
public class PrefManager {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.USERDATA, Context.MODE_PRIVATE);
    }

    public static void setSharedPref(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set already returns the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * The default comes back only when the key is missing; a key stored with a different type
     * makes SharedPreferences throw ClassCastException.
     */
    public static String getSharedPref(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setSharedPref(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSharedPref(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setSharedPref(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getSharedPref(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void removeSharedPrefKey(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Removes everything stored (used when the session ends).
     */
    public static void delSharedPref(Context context) {
        // The city list is in the same file, so it is cleared as well.
        getPreferences(context).edit().clear().apply();
    }

    /**
     * Stores the city list as the JSON of CityList.DATA.
     */
    public static void setCityList(Context context, String cityListJson) {
        // setSharedPref with the key Constants.CITY_LIST writes to this same entry.
        getPreferences(context).edit().putString(Constants.CITY_LIST, cityListJson).apply();
    }

    public static String getCityList(Context context, String defaultValue) {
        return getPreferences(context).getString(Constants.CITY_LIST, defaultValue);
    }
}
