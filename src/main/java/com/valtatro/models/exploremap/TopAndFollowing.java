/*
 * Holds one map from the explore lists. Gson fills it from the JSON keys named in @SerializedName,
 * and it can be passed between Android components as a Parcelable. Fields are read only through
 * getters, and nothing in the class changes them after parsing or unparcelling. writeToParcel and
 * CREATOR.createFromParcel must list the fields in the same order, because a Parcel holds values
 * by position, not by name.
 */
package com.valtatro.models.exploremap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user's map of a city as the explore lists show it. place_ids is one string, sent back
 * as is to fetch the map's places.
 */
public class TopAndFollowing implements Parcelable {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("place_ids")
    @Expose
    private String placeIds;
    /**
     * Stays 0 when the JSON has no total_place key, because Gson leaves a missing primitive at its
     * default value.
     */
    @SerializedName("total_place")
    @Expose
    private int totalPlace;
    /**
     * Rebuilds an instance from a Parcel by reading the seven values back one after another. A new
     * field must go into the same position here and in writeToParcel, or every later field is read
     * from the wrong slot.
     */
    public final static Creator<TopAndFollowing> CREATOR = new Creator<TopAndFollowing>() {

        public TopAndFollowing createFromParcel(Parcel in) {
            TopAndFollowing instance = new TopAndFollowing();
            // Read in the order writeToParcel writes.
            instance.userId = ((String) in.readValue((String.class.getClassLoader())));
            instance.username = ((String) in.readValue((String.class.getClassLoader())));
            instance.userImage = ((String) in.readValue((String.class.getClassLoader())));
            instance.city = ((String) in.readValue((String.class.getClassLoader())));
            instance.photo = ((String) in.readValue((String.class.getClassLoader())));
            instance.placeIds = ((String) in.readValue((String.class.getClassLoader())));
            // readValue returns a boxed Integer, and the cast unboxes it. int.class has no class
            // loader, so null is passed, and Parcel reads an Integer without one.
            instance.totalPlace = ((int) in.readValue((int.class.getClassLoader())));
            return instance;
        }

        public TopAndFollowing[] newArray(int size) {
            // Parcelable.Creator needs this to build arrays of this type, and every slot starts as
            // null.
            return (new TopAndFollowing[size]);
        }

    }
            ;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getCity() {
        return city;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPlaceIds() {
        return placeIds;
    }

    public int getTotalPlace() {
        return totalPlace;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeValue(username);
        dest.writeValue(userImage);
        dest.writeValue(city);
        dest.writeValue(photo);
        dest.writeValue(placeIds);
        // writeValue boxes this int to an Integer. It is written last, so it must also be read
        // last.
        dest.writeValue(totalPlace);
    }

    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

}
