/*
 * Wraps the notification DATA payload in a response envelope of status, code and message, filled
 * by Gson from upper-case JSON keys. The Parcel carries no field names, so writeToParcel and
 * CREATOR must keep their four calls in the same order.
 */
package com.valtatro.models.notifaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifactionData implements Parcelable {

    @SerializedName("STATUS")
    @Expose
    private int STATUS;
    @SerializedName("CODE")
    @Expose
    private int CODE;
    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
    @SerializedName("DATA")
    @Expose
    private DATA DATA;
    public final static Creator<NotifactionData> CREATOR = new Creator<NotifactionData>() {

        public NotifactionData createFromParcel(Parcel in) {
            NotifactionData instance = new NotifactionData();
            // readValue returns the Integer that writeValue boxed; assigning it to the int field
            // unboxes it, and it cannot be null because the written field is a primitive.
            instance.STATUS = ((Integer) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((Integer) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // The nested DATA is rebuilt through its own CREATOR, found by readValue's Parcelable
            // path with the DATA class loader.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public NotifactionData[] newArray(int size) {
            return (new NotifactionData[size]);
        }

    }
            ;

    /**
     * No args constructor for use in serialization
     *
     */
    public NotifactionData() {
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public int getCODE() {
        return CODE;
    }

    public void setCODE(int CODE) {
        this.CODE = CODE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public DATA getDATA() {
        return DATA;
    }

    public void setDATA(DATA DATA) {
        this.DATA = DATA;
    }

    /**
     * createFromParcel reads in exactly this order; a new field must be added at the same position
     * on both sides.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

    public int describeContents() {
        return 0;
    }

}
