/*
 * Holds a guest service entry that Gson parses from title and description. It can be carried in a
 * Parcel. The isExpand flag is parcelled as well, so whether an entry was open survives being
 * passed to another component. The three values go in and come out in the same fixed order.
 */
package com.valtatro.models.guestService;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One guest service: a title and its description. Whether the description is shown is kept
 * here by the list, not sent by the server.
 */
public class GuestServiceList implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    private boolean isExpand;
    public final static Creator<GuestServiceList> CREATOR = new Creator<GuestServiceList>() {

        public GuestServiceList createFromParcel(Parcel in) {
            GuestServiceList instance = new GuestServiceList();
            // Read in the order writeToParcel writes.
            instance.title = ((String) in.readValue((String.class.getClassLoader())));
            instance.description = ((String) in.readValue((String.class.getClassLoader())));
            // writeValue stores the boolean as a boxed Boolean, and the cast unboxes it. This read
            // must stay third to match writeToParcel.
            instance.isExpand = ((boolean) in.readValue((boolean.class.getClassLoader())));
            return instance;
        }

        public GuestServiceList[] newArray(int size) {
            return (new GuestServiceList[size]);
        }

    }
            ;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Changes only this object. Copies already written to a Parcel keep the old value.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(description);
        dest.writeValue(isExpand);
    }

    public int describeContents() {
        return 0;
    }

}
