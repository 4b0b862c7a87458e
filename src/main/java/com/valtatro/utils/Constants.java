/*
 * Shared constants: the API base URL, a request code, a task tag, SharedPreferences keys, field
 * names, password length limits and a fallback error message. UserSingleTone reads and writes many
 * of these keys through PrefManager.
 */
package com.valtatro.utils;

public class Constants {
    //Api end point url
    public static final String BASE_URL = "https://203.0.113.10/api/Main/";

    public static final String IS_Location_UPDATED = "is_location_updated";
    public static final int GET_IMAGE_FROM_PLACE = 199;

    public static final String TAG_TASK_ONEOFF_LOG = "TAG_TASK_ONEOFF_LOG";


    //Global constant (SharedPref key)
    public static final String USERDATA = "userData";
    /**
     * UserSingleTone reads and writes the profile-completion flag under this key.
     */
    public static final String IS_PROFILE_COMPLEATE = "isProfileCompleate";
    /**
     * UserSingleTone caches the access token and the user id in memory after first use and
     * persists them under these two keys.
     */
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String USERID = "userid";
    public static final String CREATED_AT = "created_at";
    public static final String POST_ID = "post_id";
    public static final String POSITION = "position";
    public static final String UP_VOTE = "up_vote";
    public static final String IMAGE_THUMB = "image_thumb";
    public static final String IMAGE_MEDIUM = "image_medium";
    public static final String IMAGE_LARGE = "image_large";

    public static final String Latitude = "Latitude";
    public static final String Longitude = "Longitude";
    public static final String IS_BITE_SELECTED = "IS_BITE_SELECTED";
    public static final String IS_DO_SELECTED = "IS_DO_SELECTED";
    public static final String IS_DRINK_SELECTED = "IS_DRINK_SELECTED";
    /**
     * setUserData writes the login city under this key as well as under CITY.
     */
    public static final String WHERE_DO_YOU_Leave = "WHERE_DO_YOU_Leave";
    public static final String YOUR_NATIONALITY = "YOUR_NATIONALITY";
    public static final String CITY_LIST = "city_list";
    public static final String CITY = "city";
    /**
     * Besides naming the device type, this string is used as a pref key, and setUserData stores
     * the login's device type under it.
     */
    public static final String DEVICE_TYPE = "android";
    public static final String FULL_NAME = "full_name";
    public static final String DATE_OF_BIRTH = "dob";
    public static final String USER_NAME = "username";
    public static final String FB_FRIENDS_LIST = "fb_friend_list";
    public static final String GENDER = "gender";
    public static final String CITY_ID = "city_id";
    public static final String FIREBASE_TOKEN = "firebase_token";
    public static final String IS_FIREBASE_TOKEN_UPDATE = "is_firebase_token_update";
    public static final String EMAIL = "email";

    public static final String LAT = "lat";
    public static final String LOG = "log";
    public static final String PlACE_NAME = "place_name";
    public static final String PLACE_ID = "place_id";
    public static final String PLACE_IMAGE = "place_image";
    public static final String MAPS_DATA = "maps_data";
    public static final String PLACE_DATA = "place_data";
    public static final String OFFER_DATA = "offer_data";
    /**
     * The four check-in keys are written by setUserData only when the login reports a hostel
     * check-in of 1.
     */
    public static final String IS_CHECK_IN = "is_check_in";
    public static final String IS_CHECK_IN_CITY_LOCATION = "check_in_city_location";
    public static final String IS_CHECK_IN_CITY_IMAGE = "check_in_city_image";
    /**
     * The key text is check_in_city_name, although setUserData stores the hostel's name under it.
     */
    public static final String IS_CHECK_IN_PLACE_NAME = "check_in_city_name";


    public static final String IS_NOTIFICTION = "is_notifaction";
    public static final String IS_CITY_SELECT = "is_city_select";

    /**
     * The general minimum is 6 characters; the _login variant allows 4.
     */
    public static final int MIN_PASSWORD_LENGTH = 6;
    public static final int MIN_PASSWORD_LENGTH_login = 4;

    public static final String DATA = "data";
    public static final String STATUS = "status";
    public static final String MESSAGE = "message";
    /**
     * User-facing fallback text for failed requests.
     */
    public static final String SERVER_ERROR = "Oops! Something went wrong. Try again!";
    public static final String REQUEST_TYPE = "request_type";
    public static final String TAB_INDEX = "tab_index";
    public final static String PAGENAME = "pageName";
    public final static String IS_DEEPLINKING = "is_deeplinking";
    public final static String IS_VALID_VERSION = "is_valid_version";

    public final static String IS_FOLLOWING = "is_following";

}
