/*
 * Holds a user parsed by Gson. Every field except isInCity can be changed through a setter, and
 * the object can be carried in a Parcel. The flags are ints, not booleans, with 1 for yes, and
 * they stay 0 when their JSON key is missing. The seven values go into the Parcel in a fixed
 * order, which createFromParcel must read back in the same order.
 */
package com.valtatro.models.followers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user as lists, footnotes, posts and profiles show it. It travels to the profile screen as
 * the "userData" extra; is_following is 1 when the signed-in user follows this user.
 */
public class User implements Parcelable {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("photo")
    @Expose
    private String photo;
    /**
     * Has a setter so a screen can change the flag on the object it already holds, for example
     * from 0 to 1 after a follow.
     */
    @SerializedName("is_following")
    @Expose
    private int isFollowing;
    @SerializedName("user_age")
    @Expose
    private String userAge;
    /**
     * 1 when the user is in the signed-in user's city now.
     */
    @SerializedName("is_in_city")
    @Expose
    private int isInCity;
    /**
     * Reads the seven values in writeToParcel's order. The two int reads, at the fifth and seventh
     * positions, unbox an Integer, so any change to the order shifts every value after it.
     */
    public final static Creator<User> CREATOR = new Creator<User>() {

        public User createFromParcel(Parcel in) {
            User instance = new User();
            // Read in the order writeToParcel writes.
            instance.userId = ((String) in.readValue((String.class.getClassLoader())));
            instance.username = ((String) in.readValue((String.class.getClassLoader())));
            instance.fullName = ((String) in.readValue((String.class.getClassLoader())));
            instance.photo = ((String) in.readValue((String.class.getClassLoader())));
            // Casts the boxed Integer from readValue to int. The null class loader from int.class
            // is enough for a plain Integer.
            instance.isFollowing = ((int) in.readValue((int.class.getClassLoader())));
            instance.userAge = ((String) in.readValue((String.class.getClassLoader())));
            instance.isInCity = ((int) in.readValue((int.class.getClassLoader())));
            return instance;
        }

        public User[] newArray(int size) {
            return (new User[size]);
        }

    }
            ;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    /**
     * Changes only this object. The Parcel copy already sent to another screen keeps the value it
     * had when it was written.
     */
    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    /**
     * There is no setter, so this value changes only through JSON parsing or unparcelling.
     */
    public int getIsInCity() {
        return isInCity;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeValue(username);
        dest.writeValue(fullName);
        dest.writeValue(photo);
        dest.writeValue(isFollowing);
        dest.writeValue(userAge);
        // Written last, in the same slot that createFromParcel reads last.
        dest.writeValue(isInCity);
    }

    public int describeContents() {
        return 0;
    }

}
