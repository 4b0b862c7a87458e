/*
 * Wraps the guest service list of a response, filled by Gson from the "guest_service_list" key and
 * parcelled as one list. The getter returns the stored list itself, so changes through it change
 * this object.
 */
package com.valtatro.models.guestService;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable
{

    @SerializedName("guest_service_list")
    @Expose
    private List<GuestServiceList> guestServiceList = new ArrayList<GuestServiceList>();

    public List<GuestServiceList> getGuestServiceList() {
        return guestServiceList;
    }

    public void setGuestServiceList(List<GuestServiceList> guestServiceList) {
        this.guestServiceList = guestServiceList;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(guestServiceList);
    }

    public static final Creator<DATA> CREATOR = new Creator<DATA>() {
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // Each element is read with GuestServiceList's class loader; a list written as null
            // comes back as the empty initial list.
            in.readList(instance.guestServiceList, (GuestServiceList.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }
    };

}
