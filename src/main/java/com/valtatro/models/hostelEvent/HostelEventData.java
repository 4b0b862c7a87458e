/*
 * Response envelope for the hostel event request: Gson maps the STATUS, CODE, MESSAGE and DATA
 * keys onto these fields, and the Parcelable methods copy them in that same order. Any field added
 * must go in the same position in both writeToParcel and createFromParcel, since values are
 * matched only by sequence.
 */
package com.valtatro.models.hostelEvent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HostelEventData implements Parcelable
{

    @SerializedName("STATUS")
    @Expose
    private int STATUS;
    @SerializedName("CODE")
    @Expose
    private int CODE;
    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;
    /**
     * Left null when the response has no "DATA" key; the parcel round trip keeps it null.
     */
    @SerializedName("DATA")
    @Expose
    private DATA DATA;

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

    /**
     * The qualified type is the hostelEvent DATA class, the same as the field.
     */
    public com.valtatro.models.hostelEvent.DATA getDATA() {
        return DATA;
    }

    public void setDATA(com.valtatro.models.hostelEvent.DATA DATA) {
        this.DATA = DATA;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        // writeValue stores DATA as a Parcelable with its class name, which readValue later
        // resolves with DATA's class loader.
        dest.writeValue(DATA);
    }

    public static final Creator<HostelEventData> CREATOR = new Creator<HostelEventData>() {
        public HostelEventData createFromParcel(Parcel in) {
            HostelEventData instance = new HostelEventData();
            // Unboxes the Integer written by writeValue; reading in a different order would hit
            // another type and fail the cast.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public HostelEventData[] newArray(int size) {
            return (new HostelEventData[size]);
        }
    };

}
