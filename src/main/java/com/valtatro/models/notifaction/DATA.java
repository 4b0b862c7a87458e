/*
 * Holds the notification_list array of a JSON response so it can be carried in a Parcel. Gson
 * fills the list through the annotated field; writeToParcel writes it and CREATOR reads it back
 * into a fresh instance.
 */
package com.valtatro.models.notifaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DATA implements Parcelable {

    /**
     * Starts empty, so it stays non-null when the JSON lacks notification_list and gives
     * createFromParcel a list to fill.
     */
    @SerializedName("notification_list")
    @Expose
    private List<NotificationList> notificationList = new ArrayList<>();
    public final static Creator<DATA> CREATOR = new Creator<DATA>() {

        public DATA createFromParcel(Parcel in) {
            DATA instance = new DATA();
            // readList adds to the existing list and uses the NotificationList class loader to
            // rebuild each element.
            in.readList(instance.notificationList, (NotificationList.class.getClassLoader()));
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

    public List<NotificationList> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<NotificationList> notificationList) {
        this.notificationList = notificationList;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(notificationList);
    }

    public int describeContents() {
        return 0;
    }

}
