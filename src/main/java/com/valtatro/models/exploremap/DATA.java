/*
 * Holds two lists of TopAndFollowing entries, one from the following key and one from the others
 * key, and moves both through a Parcel. The lists are written and read in the same order,
 * following first.
 */
package com.valtatro.models.exploremap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable{

    @SerializedName("following")
    @Expose
    private List<TopAndFollowing> following = new ArrayList<TopAndFollowing>();
    /**
     * Filled from the others key, while its getter and setter keep the topAndFollowings name.
     */
    @SerializedName("others")
    @Expose
    private List<TopAndFollowing> topAndFollowings = new ArrayList<TopAndFollowing>();

    /**
     * 
     * @return
     *     The following
     */
    public List<TopAndFollowing> getFollowing() {
        return following;
    }

    /**
     * 
     * @param following
     *     The following
     */
    public void setFollowing(List<TopAndFollowing> following) {
        this.following = following;
    }

    /**
     * 
     * @return
     *     The topAndFollowings
     */
    public List<TopAndFollowing> getTopAndFollowings() {
        return topAndFollowings;
    }

    /**
     * 
     * @param topAndFollowings
     *     The others
     */
    public void setTopAndFollowings(List<TopAndFollowing> topAndFollowings) {
        this.topAndFollowings = topAndFollowings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each list's size before its elements, so readList knows how many to
        // read back.
        dest.writeList(following);
        dest.writeList(topAndFollowings);
    }

    public final static Creator<DATA> CREATOR = new Creator<DATA>() {

        @SuppressWarnings({
                "unchecked"
        })
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // Both readList calls append into the lists the field initializers created, so a new
            // instance must reach this point with empty, non-null lists.
            in.readList(instance.following, (TopAndFollowing.class.getClassLoader()));
            in.readList(instance.topAndFollowings, (TopAndFollowing.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    };

}
