/*
 * Wraps the offers DATA payload in a response envelope of status, code and message, filled by Gson
 * from upper-case JSON keys. Because the Parcel carries only values, writeToParcel and CREATOR
 * must keep the same order of their four calls.
 */
package com.valtatro.models.offers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offers implements Parcelable {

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
    public final static Creator<Offers> CREATOR = new Creator<Offers>() {

        public Offers createFromParcel(Parcel in) {
            Offers instance = new Offers();
            // readValue returns the Integer that writeValue boxed, and the cast unboxes it; it is
            // never null, because the written field is a primitive int.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // readValue rebuilds the nested offers DATA through its own CREATOR, using that
            // class's loader.
            instance.DATA = ((com.valtatro.models.offers.DATA) in.readValue((com.valtatro.models.offers.DATA.class.getClassLoader())));
            return instance;
        }

        public Offers[] newArray(int size) {
            return (new Offers[size]);
        }

    }
            ;

    /**
     * No args constructor for use in serialization
     *
     */
    public Offers() {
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

    /**
     * The fully qualified return type is the same offers DATA class held in the field.
     */
    public com.valtatro.models.offers.DATA getDATA() {
        return DATA;
    }

    public void setDATA(com.valtatro.models.offers.DATA DATA) {
        this.DATA = DATA;
    }

    /**
     * createFromParcel reads STATUS, CODE, MESSAGE and DATA in this order; changing the order on
     * only one side would mix up the values.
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
