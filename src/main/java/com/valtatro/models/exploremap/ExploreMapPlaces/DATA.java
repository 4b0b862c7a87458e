/*
 * Gson fills a map's places, user and last_updated time, and Parcelable carries them between
 * screens. writeToParcel writes the list, then user, then lastUpdated, and CREATOR reads them back
 * in that order.
 */
package com.valtatro.models.exploremap.ExploreMapPlaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.followers.User;
import com.valtatro.models.mapPlaces.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's map of a city: its places, the user and when the map last changed.
 */
public class DATA implements Parcelable {

    /**
     * Starts as an empty list, so a missing place_list key gives an empty list rather than null,
     * and readList below has a list to fill.
     */
    @SerializedName("place_list")
    @Expose
    private List<PlaceList> placeList = new ArrayList<PlaceList>();
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("last_updated")
    @Expose
    private String lastUpdated;
    public final static Creator<DATA> CREATOR = new Creator<DATA>() {

        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // Read in the order writeToParcel writes.
            in.readList(instance.placeList, (PlaceList.class.getClassLoader()));
            instance.user = ((User) in.readValue((User.class.getClassLoader())));
            instance.lastUpdated = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    }
            ;

    public List<PlaceList> getPlaceList() {
        return placeList;
    }

    public User getUser() {
        return user;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the size and then each place as writeValue would.
        dest.writeList(placeList);
        dest.writeValue(user);
        dest.writeValue(lastUpdated);
    }

    public int describeContents() {
        return 0;
    }

}
