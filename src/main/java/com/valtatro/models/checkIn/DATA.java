/*
 * Gson fills hostel from the "hostel" key, and the class can travel in a Bundle or Intent as a
 * Parcelable that holds only that one value.
 */
package com.valtatro.models.checkIn;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.isCheckIn.Hostel;

/**
 * The hostel the user has just checked in at.
 */
public class DATA implements Parcelable {

    @SerializedName("hostel")
    @Expose
    private Hostel hostel;
    public final static Creator<DATA> CREATOR = new Creator<DATA>() {

        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // Read in the order writeToParcel writes.
            instance.hostel = ((Hostel) in.readValue((Hostel.class.getClassLoader())));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    }
            ;

    public Hostel getHostel() {
        return hostel;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeValue handles null and the types Parcel knows, such as a Parcelable, so Hostel must
        // be one of them for this to work.
        dest.writeValue(hostel);
    }

    public int describeContents() {
        return 0;
    }

}
