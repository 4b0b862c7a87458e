/*
 * Holds the hostel_list array of a JSON response so it can be passed between Android components in
 * a Parcel. Gson fills the list through the annotated field; writeToParcel writes the list and
 * CREATOR reads it back into a new instance's list.
 */
package com.valtatro.models.nearBy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable {

    /**
     * Starts as an empty list, so it stays non-null when the JSON has no hostel_list and gives
     * createFromParcel a list to fill.
     */
    @SerializedName("hostel_list")
    @Expose
    private List<HostelList> hostelList = new ArrayList<>();
    public final static Creator<DATA> CREATOR = new Creator<DATA>() {

        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // readList adds the elements to the existing empty list and rebuilds each element with
            // the HostelList class loader.
            in.readList(instance.hostelList, (HostelList.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }

    }
            ;

    /**
     * No args constructor for use in serialization
     *
     */
    public DATA() {
    }

    public List<HostelList> getHostelList() {
        return hostelList;
    }

    public void setHostelList(List<HostelList> hostelList) {
        this.hostelList = hostelList;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(hostelList);
    }

    public int describeContents() {
        return 0;
    }

}
