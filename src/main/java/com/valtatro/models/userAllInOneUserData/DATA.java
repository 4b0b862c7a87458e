/*
 * Holds the combined user payload: the maps list of MapPlaceData, the followers list of User and
 * the following list of Following, each filled by Gson from its JSON key. Parcelable support
 * writes the three lists in that order, and createFromParcel reads them back in the same order
 * into the lists the field initializers created.
 */
package com.valtatro.models.userAllInOneUserData;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.followers.User;
import com.valtatro.models.following.Following;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable {

    @SerializedName("maps")
    @Expose
    private List<MapPlaceData> mapPlaceDatas = new ArrayList<MapPlaceData>();
    @SerializedName("followers")
    @Expose
    private List<User> followers = new ArrayList<User>();
    @SerializedName("following")
    @Expose
    private List<Following> following = new ArrayList<Following>();

    /**
     * @return The mapPlaceDatas
     */
    public List<MapPlaceData> getMapPlaceDatas() {
        return mapPlaceDatas;
    }

    /**
     * @param mapPlaceDatas The maps
     */
    public void setMapPlaceDatas(List<MapPlaceData> mapPlaceDatas) {
        this.mapPlaceDatas = mapPlaceDatas;
    }

    /**
     * @return The followers
     */
    public List<User> getFollowers() {
        return followers;
    }

    /**
     * @param followers The followers
     */
    public void setFollowers(List<User> followers) {
        this.followers = followers;
    }

    /**
     * @return The following
     */
    public List<Following> getFollowing() {
        return following;
    }

    /**
     * @param following The following
     */
    public void setFollowing(List<Following> following) {
        this.following = following;
    }

    public final static Creator<DATA> CREATOR = new Creator<DATA>() {


        @SuppressWarnings({
                "unchecked"
        })
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // Each readList appends to a list the initializer already created, so those lists must
            // be non-null on a fresh instance. The order maps, followers, following must match
            // writeToParcel, or one list's items land in another.
            in.readList(instance.mapPlaceDatas, (MapPlaceData.class.getClassLoader()));
            in.readList(instance.followers, (User.class.getClassLoader()));
            in.readList(instance.following, (Following.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    }
            ;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mapPlaceDatas);
        dest.writeList(followers);
        dest.writeList(following);
    }

    public int describeContents() {
        return 0;
    }

}
