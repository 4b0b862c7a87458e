/*
 * Response envelope for the guest service request: Gson fills status, code, message and a
 * guestService DATA, and the object is parcelled one field at a time. The field order in
 * writeToParcel must match createFromParcel, because the parcel stores values by position only.
 */
package com.valtatro.models.guestService;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuestServiceData implements Parcelable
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
     * Stays null if the response has no "DATA" key; writeValue and readValue carry that null
     * through the parcel.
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
     * The qualified type is the guestService DATA class, the same one the field declares.
     */
    public com.valtatro.models.guestService.DATA getDATA() {
        return DATA;
    }

    public void setDATA(com.valtatro.models.guestService.DATA DATA) {
        this.DATA = DATA;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        // The nested DATA is written with its class name, which readValue resolves through DATA's
        // class loader to find its CREATOR.
        dest.writeValue(DATA);
    }

    public static final Creator<GuestServiceData> CREATOR = new Creator<GuestServiceData>() {
        public GuestServiceData createFromParcel(Parcel in) {
            GuestServiceData instance = new GuestServiceData();
            // Casting the Integer from readValue to int unboxes it; a value of another type here
            // would fail the cast.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public GuestServiceData[] newArray(int size) {
            return (new GuestServiceData[size]);
        }
    };

}
