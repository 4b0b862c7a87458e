/*
 * Holds one hostel that Gson parses from the JSON keys name, location, photo, distance, latitude
 * and longitude, and packs it into a Parcel so it can travel in an Intent. writeToParcel and
 * CREATOR must list the six fields in the same order, because a Parcel is read back strictly in
 * sequence.
 */
package com.valtatro.models.nearBy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hostel near the user. It travels to CheckInActivity as the "place_data" extra.
 */
public class HostelList implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("photo")
    @Expose
    private String photo;
    /**
     * Distance from the user as text to show.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    /**
     * Android looks up this public static field to rebuild the object; the fields are assigned
     * directly because the class has no setters and no constructor that takes values.
     */
    public final static Creator<HostelList> CREATOR = new Creator<HostelList>() {

        public HostelList createFromParcel(Parcel in) {
            HostelList instance = new HostelList();
            // Read in the order writeToParcel writes.
            instance.name = ((String) in.readValue((String.class.getClassLoader())));
            instance.location = ((String) in.readValue((String.class.getClassLoader())));
            instance.photo = ((String) in.readValue((String.class.getClassLoader())));
            instance.distance = ((String) in.readValue((String.class.getClassLoader())));
            // writeValue boxed the double, so readValue returns a Double that the cast unboxes;
            // the coordinates are primitives, so they are never written as null.
            instance.latitude = ((double) in.readValue((double.class.getClassLoader())));
            instance.longitude = ((double) in.readValue((double.class.getClassLoader())));
            return instance;
        }

        public HostelList[] newArray(int size) {
            return (new HostelList[size]);
        }

    }
            ;

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(location);
        dest.writeValue(photo);
        dest.writeValue(distance);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }

    /**
     * Zero, as the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

}
