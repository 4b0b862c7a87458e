/*
 * Wraps the event list of a hostel event response, filled by Gson from the "event_list" key and
 * parcelled as a single list.
 */
package com.valtatro.models.hostelEvent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable
{

    @SerializedName("event_list")
    @Expose
    private List<EventList> eventList = new ArrayList<EventList>();

    public List<EventList> getEventList() {
        return eventList;
    }

    public void setEventList(List<EventList> eventList) {
        this.eventList = eventList;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(eventList);
    }

    public static final Creator<DATA> CREATOR = new Creator<DATA>() {
        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // Reads each EventList using its class loader; a list written as null leaves this list
            // empty.
            in.readList(instance.eventList, (EventList.class.getClassLoader()));
            return instance;
        }

        public DATA[] newArray(int size) {
            return (new DATA[size]);
        }
    };

}
