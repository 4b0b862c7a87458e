/*
 * Holds a followed user that Gson parses and that travels in a Parcel. It has the same first five
 * fields as User but lacks user_age and is_in_city. Its Parcel holds five values, not seven, so
 * the User and Following creators cannot be swapped for each other. The five values are written
 * and read in one fixed order.
 */
package com.valtatro.models.following;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user that someone follows. It travels to the profile screen as the "userData" extra, like
 * User.
 */
public class Following implements Parcelable {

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
     * Stored as an int, 1 when following. It stays 0 when the key is missing, because Gson leaves
     * a missing primitive at 0.
     */
    @SerializedName("is_following")
    @Expose
    private int isFollowing;
    /**
     * Reads the five values in the order writeToParcel writes them. isFollowing comes last and is
     * unboxed from an Integer.
     */
    public final static Creator<Following> CREATOR = new Creator<Following>() {

        public Following createFromParcel(Parcel in) {
            Following instance = new Following();
            // Read in the order writeToParcel writes.
            instance.userId = ((String) in.readValue((String.class.getClassLoader())));
            instance.username = ((String) in.readValue((String.class.getClassLoader())));
            instance.fullName = ((String) in.readValue((String.class.getClassLoader())));
            instance.photo = ((String) in.readValue((String.class.getClassLoader())));
            instance.isFollowing = ((int) in.readValue((int.class.getClassLoader())));
            return instance;
        }

        public Following[] newArray(int size) {
            return (new Following[size]);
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
     * Changes only this instance. A copy already put into an Intent or Bundle keeps the value it
     * had when it was written.
     */
    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeValue(username);
        dest.writeValue(fullName);
        dest.writeValue(photo);
        // Must stay the last value written, since createFromParcel reads isFollowing last.
        dest.writeValue(isFollowing);
    }

    public int describeContents() {
        return 0;
    }

}
