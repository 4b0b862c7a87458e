/*
 * Holds the signed-in user's record as Gson parses it, including the access token and the nested
 * hostel. It is read-only through getters, and it can be carried in a Parcel. Its twenty values
 * are written and read in one fixed order. The last value is the Parcelable Hostel, which Parcel
 * stores by class name followed by Hostel's own writeToParcel output. The int flags use 1 for yes
 * and stay 0 when their key is missing.
 */
package com.valtatro.models.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.isCheckIn.Hostel;

/**
 * The signed-in user as login and profile updates return it, with the session's access token.
 * The *_selected values are 1 once favourites of that kind are chosen; when
 * is_hostal_check_in is 1, hostal is the hostel the user is checked in at.
 */
public class DATA implements Parcelable {

    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Carried along whenever this object is parcelled, so any Intent or Bundle that holds a DATA
     * also holds the token.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("date_of_birth")
    @Expose
    private String dateOfBirth;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("device_type")
    @Expose
    private String deviceType;
    @SerializedName("image_large")
    @Expose
    private String imageLarge;
    @SerializedName("image_medium")
    @Expose
    private String imageMedium;
    @SerializedName("image_thumb")
    @Expose
    private String imageThumb;
    /**
     * Stays 0 when the key is absent, so the do favourites count as not chosen unless the reply
     * sends 1. The same holds for bite_selected and drink_selected.
     */
    @SerializedName("do_selected")
    @Expose
    private int doSelected;
    @SerializedName("bite_selected")
    @Expose
    private int biteSelected;
    @SerializedName("drink_selected")
    @Expose
    private int drinkSelected;
    @SerializedName("is_profile_complete")
    @Expose
    private int isProfileComplete;
    /**
     * An int despite the getter named isHostalCheckIn. The value is 1 or 0, so compare it with 1,
     * not as a boolean.
     */
    @SerializedName("is_hostal_check_in")
    @Expose
    private int hostalCheckIn;
    /**
     * Null when the reply has no hostal object, for example when the user is not checked in.
     */
    @SerializedName("hostal")
    @Expose
    private Hostel hostal;
    /**
     * Reads the twenty values in writeToParcel's order: fourteen strings, then five boxed ints,
     * then the Hostel. Putting a field at a different position in only one of the two methods
     * shifts every value read after it.
     */
    public final static Creator<DATA> CREATOR = new Creator<DATA>() {

        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // Read in the order writeToParcel writes.
            instance.userId = ((String) in.readValue((String.class.getClassLoader())));
            instance.accessToken = ((String) in.readValue((String.class.getClassLoader())));
            instance.username = ((String) in.readValue((String.class.getClassLoader())));
            instance.fullName = ((String) in.readValue((String.class.getClassLoader())));
            instance.email = ((String) in.readValue((String.class.getClassLoader())));
            instance.city = ((String) in.readValue((String.class.getClassLoader())));
            instance.nationality = ((String) in.readValue((String.class.getClassLoader())));
            instance.gender = ((String) in.readValue((String.class.getClassLoader())));
            instance.dateOfBirth = ((String) in.readValue((String.class.getClassLoader())));
            instance.createdAt = ((String) in.readValue((String.class.getClassLoader())));
            instance.deviceType = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageLarge = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageMedium = ((String) in.readValue((String.class.getClassLoader())));
            instance.imageThumb = ((String) in.readValue((String.class.getClassLoader())));
            instance.doSelected = ((int) in.readValue((int.class.getClassLoader())));
            instance.biteSelected = ((int) in.readValue((int.class.getClassLoader())));
            instance.drinkSelected = ((int) in.readValue((int.class.getClassLoader())));
            instance.isProfileComplete = ((int) in.readValue((int.class.getClassLoader())));
            instance.hostalCheckIn = ((int) in.readValue((int.class.getClassLoader())));
            // Passes Hostel's class loader so Parcel can find Hostel.CREATOR from the class name
            // it wrote. A null hostal was written as a null marker and reads back as null.
            instance.hostal = ((Hostel) in.readValue((Hostel.class.getClassLoader())));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    }
            ;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getNationality() {
        return nationality;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public String getImageMedium() {
        return imageMedium;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public int getDoSelected() {
        return doSelected;
    }

    public int getBiteSelected() {
        return biteSelected;
    }

    public int getDrinkSelected() {
        return drinkSelected;
    }

    public int getIsProfileComplete() {
        return isProfileComplete;
    }

    /**
     * Returns the raw int, not a boolean, so a value of 2 would be neither 0 nor 1 to callers.
     */
    public int isHostalCheckIn() {
        return hostalCheckIn;
    }

    public Hostel getHostal() {
        return hostal;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeValue(accessToken);
        dest.writeValue(username);
        dest.writeValue(fullName);
        dest.writeValue(email);
        dest.writeValue(city);
        dest.writeValue(nationality);
        dest.writeValue(gender);
        dest.writeValue(dateOfBirth);
        dest.writeValue(createdAt);
        dest.writeValue(deviceType);
        dest.writeValue(imageLarge);
        dest.writeValue(imageMedium);
        dest.writeValue(imageThumb);
        dest.writeValue(doSelected);
        dest.writeValue(biteSelected);
        dest.writeValue(drinkSelected);
        dest.writeValue(isProfileComplete);
        dest.writeValue(hostalCheckIn);
        // writeValue sees a Parcelable, writes its class name, and then calls
        // Hostel.writeToParcel, which writes name, location and photo. It must stay last to match
        // createFromParcel.
        dest.writeValue(hostal);
    }

    public int describeContents() {
        // Returns 0 because neither this object nor the nested Hostel writes file descriptors.
        return 0;
    }

}
