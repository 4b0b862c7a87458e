/*
 * Wraps the list of followed entries from a following response, filled by Gson from the
 * "following" key and parcelled as a single list.
 */
package com.valtatro.models.following;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable
{

    @SerializedName("following")
    @Expose
    private List<Following> following = new ArrayList<Following>();

    public List<Following> getFollowing() {
        return following;
    }

    public void setFollowing(List<Following> following) {
        this.following = following;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(following);
    }

    public static final Creator<DATA> CREATOR = new Creator<DATA>() {
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // readList appends each Following using its class loader; a list written as null
            // leaves the empty initial list.
            in.readList(instance.following, (Following.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }
    };
}
