/*
 * Lazily created singleton that holds a Context and keeps user session values in SharedPreferences
 * through PrefManager, under keys from Constants. setmContext must be called before any method
 * that touches prefs, because each one passes mContext to PrefManager. The access token and the
 * user id are cached in memory after their first read or set. The profile flag is read from prefs
 * on every call.
 */
package com.valtatro.utils;

import android.content.Context;

import com.valtatro.models.login.DATA;

import static com.valtatro.utils.Constants.*;

public class UserSingleTone {

    private static UserSingleTone instance;
    private Context mContext;
    private String mAccessToken;
    private String mUserID;

    private UserSingleTone() {
    }

    public static UserSingleTone getInstance() {
        if (instance == null) {
            instance = new UserSingleTone();
        }
        return instance;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public Boolean getProfileCompleate() {
        return PrefManager.getSharedPref(mContext, IS_PROFILE_COMPLEATE, false);
    }

    public void setProfileCompleate(Boolean profileCompleate) {
        PrefManager.setSharedPref(mContext, IS_PROFILE_COMPLEATE, profileCompleate.booleanValue());
    }

    public String getmAccessToken() {
        // Prefs are read only while the cache is null, so a stored empty string is cached and
        // never re-read; only setmAccessToken changes it afterwards.
        if (mAccessToken == null)
            mAccessToken = PrefManager.getSharedPref(mContext, ACCESS_TOKEN, "");
        return mAccessToken;
    }

    /**
     * This updates the cache and the pref together, so getmAccessToken returns the new value
     * without reading prefs.
     */
    public void setmAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
        PrefManager.setSharedPref(mContext, ACCESS_TOKEN, mAccessToken);
    }

    public String getmUserID() {
        if (mUserID == null)
            mUserID = PrefManager.getSharedPref(mContext, USERID, "");
        return mUserID;
    }

    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
        PrefManager.setSharedPref(mContext, USERID, mUserID);
    }

    /**
     * Copies the login response fields into prefs. It does not touch the cached access token or
     * user id.
     */
    public void setUserData(DATA login) {
        PrefManager.setSharedPref(mContext, CITY, login.getCity());
        PrefManager.setSharedPref(mContext, WHERE_DO_YOU_Leave, login.getCity());
        PrefManager.setSharedPref(mContext, CREATED_AT, login.getCreatedAt());
        PrefManager.setSharedPref(mContext, DATE_OF_BIRTH, login.getDateOfBirth());
        PrefManager.setSharedPref(mContext, DEVICE_TYPE, login.getDeviceType());
        PrefManager.setSharedPref(mContext, EMAIL, login.getEmail());
        PrefManager.setSharedPref(mContext, FULL_NAME, login.getFullName());
        PrefManager.setSharedPref(mContext, GENDER, login.getGender());
        PrefManager.setSharedPref(mContext, IMAGE_LARGE, login.getImageLarge());
        PrefManager.setSharedPref(mContext, IMAGE_MEDIUM, login.getImageMedium());
        PrefManager.setSharedPref(mContext, IMAGE_THUMB, login.getImageThumb());
        PrefManager.setSharedPref(mContext, IS_DO_SELECTED, login.getDoSelected());
        PrefManager.setSharedPref(mContext, IS_BITE_SELECTED, login.getBiteSelected());
        PrefManager.setSharedPref(mContext, IS_DRINK_SELECTED, login.getDrinkSelected());
        // Maps the integer flag to a boolean pref: 1 gives true, and any other value, such as 0 or
        // 2, gives false.
        if (login.getIsProfileComplete() == 1)
            PrefManager.setSharedPref(mContext, IS_PROFILE_COMPLEATE, true);
        else
            PrefManager.setSharedPref(mContext, IS_PROFILE_COMPLEATE, false);
        PrefManager.setSharedPref(mContext, YOUR_NATIONALITY, login.getNationality());
        PrefManager.setSharedPref(mContext, USER_NAME, login.getUsername());

        // If the flag is not 1, earlier check-in values stay in prefs unchanged. When it is 1,
        // getHostal must return an object for the next three lines.
        if (login.isHostalCheckIn() == 1) {
            PrefManager.setSharedPref(mContext, IS_CHECK_IN, true);
            PrefManager.setSharedPref(mContext, IS_CHECK_IN_CITY_LOCATION, login.getHostal().getLocation());
            PrefManager.setSharedPref(mContext, IS_CHECK_IN_CITY_IMAGE, login.getHostal().getPhoto());
            PrefManager.setSharedPref(mContext, IS_CHECK_IN_PLACE_NAME, login.getHostal().getName());
        }
    }
}
