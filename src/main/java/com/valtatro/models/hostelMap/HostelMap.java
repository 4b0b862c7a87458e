/*
 * Wraps one hostel-map reply: an integer status and code, a message and a nested DATA payload,
 * each bound by Gson from the JSON key of the same upper-case name. As a Parcelable it writes the
 * four fields in a fixed order with writeValue, and the CREATOR reads them back in exactly that
 * order. A new field must sit at the same position in both methods, or every later value is read
 * into the wrong slot.
 */
package com.valtatro.models.hostelMap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HostelMap implements Parcelable {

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
    public static final Parcelable.Creator<HostelMap> CREATOR = new Creator<HostelMap>() {
        @Override
        public HostelMap createFromParcel(Parcel in) {
            HostelMap instance = new HostelMap();
            // readValue returns an Integer for what was written from the int field, and the cast
            // unboxes it, so a null here would throw rather than give 0.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // DATA is a nested Parcelable, so readValue rebuilds it through its own CREATOR, found
            // with the class loader passed here.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        @Override
        public HostelMap[] newArray(int size) {
            return new HostelMap[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (status, code, message, payload) is the order the CREATOR expects.
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

}
