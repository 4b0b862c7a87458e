/*
 * Holds one JSON response envelope (status, code, message and a DATA payload) that Gson fills and
 * that can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the four fields in the same order, because the parcel holds
 * only tagged values in sequence, with no field names.
 */
package com.valtatro.models.favourite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Favourite implements Parcelable
{

    /**
     * Gson reads this from the "STATUS" key; when a key is absent, the ints stay 0 and MESSAGE and
     * DATA stay null.
     */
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

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each int as an Integer with a type tag, so readValue later returns an
        // Integer that the (int) cast unboxes.
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

    public static final Creator<Favourite> CREATOR = new Creator<Favourite>() {
        public Favourite createFromParcel(Parcel in) {
            Favourite instance = new Favourite();
            // Reads in the order the values were written; a null MESSAGE or DATA written by
            // writeValue comes back as null.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public Favourite[] newArray(int size) {
            return (new Favourite[size]);
        }
    };
}
