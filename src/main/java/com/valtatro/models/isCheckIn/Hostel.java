package com.valtatro.models.isCheckIn;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The hostel a user is checked in at: its name, where it is and its photo. The login payload
 * carries it too, so it is Parcelable.
 */
public class Hostel implements Parcelable {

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
     * This is parcelled alone and inside login DATA. There it is read with Hostel's class loader
     * so that readValue can find this CREATOR.
     */
    public final static Creator<Hostel> CREATOR = new Creator<Hostel>() {

        public Hostel createFromParcel(Parcel in) {
            Hostel instance = new Hostel();
            // Same order as writeToParcel: name, location, photo.
            instance.name = ((String) in.readValue((String.class.getClassLoader())));
            instance.location = ((String) in.readValue((String.class.getClassLoader())));
            // A null field comes back as null, because writeValue writes a null tag for it.
            instance.photo = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public Hostel[] newArray(int size) {
            return (new Hostel[size]);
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

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(location);
        dest.writeValue(photo);
    }

    public int describeContents() {
        return 0;
    }

}
