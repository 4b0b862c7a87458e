/*
 * Wraps the hostel-list DATA payload in a response envelope of status, code and message, filled by
 * Gson from the upper-case JSON keys. writeToParcel and CREATOR must make their four
 * writeValue/readValue calls in the same order, because the Parcel carries no field names.
 */
package com.valtatro.models.nearBy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NearByData  implements Parcelable {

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
    public final static Creator<NearByData> CREATOR = new Creator<NearByData>() {

        public NearByData createFromParcel(Parcel in) {
            NearByData instance = new NearByData();
            // writeValue boxed the int, so readValue returns an Integer that this cast unboxes; it
            // is never null, because the written field is a primitive.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // readValue sees a Parcelable here and rebuilds the nested DATA through that class's
            // own CREATOR, using the DATA class loader.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public NearByData[] newArray(int size) {
            return (new NearByData[size]);
        }

    }
            ;

    /**
     * No args constructor for use in serialization
     *
     */
    public NearByData() {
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
     * The order of these four writes is the contract with createFromParcel; swapping STATUS and
     * CODE here would swap their values on the receiving side.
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
