/*
 * Holds the users array of an invite-friends reply, filled by Gson and parceled as a Parcelable
 * whose whole content is that one list.
 */
package com.valtatro.models.inviteFriends;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatro.models.followers.User;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable
{

    @SerializedName("users")
    @Expose
    private List<User> users = new ArrayList<>();
    public final static Creator<DATA> CREATOR = new Creator<DATA>() {


        @SuppressWarnings({
                "unchecked"
        })
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // The list is filled in place, so the field initializer must keep it non-null before
            // this call.
            in.readList(instance.users, (User.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    }
            ;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every User is written with writeValue, so User has to be a type Parcel can write.
        dest.writeList(users);
    }

}
