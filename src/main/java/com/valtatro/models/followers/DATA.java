/*
 * Wraps the user list of a followers response so Gson can fill it from the "users" key and the
 * list can be parcelled as one value.
 */
package com.valtatro.models.followers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable {

    @SerializedName("users")
    @Expose
    private List<User> users = new ArrayList<User>();

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(users);
    }

    public static final Creator<DATA> CREATOR = new Creator<DATA>() {
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // readList appends to the list, so a list written as null comes back as the empty
            // initial list.
            in.readList(instance.users, (User.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }
    };

}
