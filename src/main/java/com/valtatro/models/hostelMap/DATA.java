/*
 * Holds the place_list array of a JSON reply, filled by Gson, and carries it between Android
 * components as a Parcelable. The one list is all that writeToParcel writes and all that the
 * CREATOR reads back.
 */
package com.valtatro.models.hostelMap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.mapPlaces.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable {
    public static final Creator<DATA> CREATOR = new Creator<DATA>() {
        @Override
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // readList appends to the list it is handed, so this relies on the field initializer
            // having already made an empty ArrayList.
            in.readList(instance.placeList, PlaceList.class.getClassLoader());
            return instance;
        }

        @Override
        public DATA[] newArray(int size) {
            return new DATA[size];
        }
    };
    @SerializedName("place_list")
    @Expose
    private List<PlaceList> placeList = new ArrayList<>();

    public List<PlaceList> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<PlaceList> placeList) {
        this.placeList = placeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element goes through writeValue, so PlaceList must be a type Parcel knows how to
        // write.
        dest.writeList(placeList);
    }
}
