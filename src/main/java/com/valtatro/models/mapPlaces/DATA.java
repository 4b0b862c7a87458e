/*
 * Payload of the map-places reply: a place list, a hostel list, one User and a maps object of type
 * MapPlaceData, each bound by Gson from its JSON key. writeToParcel emits placeList, user,
 * mapsDeep and hosteList in that order, and the CREATOR reads them back in the same order. The
 * lists go through writeList and readList, and the single objects through writeValue and
 * readValue. The read call for each slot must match its write call, or the Parcel stream falls out
 * of step.
 */
package com.valtatro.models.mapPlaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.followers.User;
import com.valtatro.models.nearBy.HostelList;
import com.valtatro.models.userAllInOneUserData.MapPlaceData;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable {
    public static final Creator<DATA> CREATOR = new Creator<DATA>() {
        @Override
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // Both lists are filled in place, which relies on the field initializers having made
            // them empty ArrayLists.
            in.readList(instance.placeList, PlaceList.class.getClassLoader());
            instance.user = ((User) in.readValue((User.class.getClassLoader())));
            // Whatever readValue rebuilds is cast to MapPlaceData, the field's declared type.
            instance.mapsDeep = ((MapPlaceData) in.readValue((MapsDeep.class.getClassLoader())));
            in.readList(instance.hosteList, HostelList.class.getClassLoader());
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
    @SerializedName("hostel_list")
    @Expose
    private List<HostelList> hosteList = new ArrayList<>();
    @SerializedName("user")
    @Expose
    private User user;

    @SerializedName("maps")
    @Expose
    private MapPlaceData mapsDeep;

    public MapPlaceData getMapsDeep() {
        return mapsDeep;
    }

    public void setMapsDeep(MapPlaceData mapsDeep) {
        this.mapsDeep = mapsDeep;
    }

    public List<HostelList> getHosteList() {
        return hosteList;
    }

    public void setHosteList(List<HostelList> hosteList) {
        this.hosteList = hosteList;
    }

    public List<PlaceList> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<PlaceList> placeList) {
        this.placeList = placeList;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lists go first and last, around the two single objects, which is the same order the
        // CREATOR follows.
        dest.writeList(placeList);
        dest.writeValue(user);
        dest.writeValue(mapsDeep);
        dest.writeList(hosteList);
    }
}
