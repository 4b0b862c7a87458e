/*
 * Models the envelope of a place-detail response: an integer STATUS and CODE, a MESSAGE string and
 * a DATA object holding footnotes and photos, with field names that match the upper-case JSON keys
 * Gson reads. The class is Parcelable and writes the four fields in order with writeValue, and
 * CREATOR rebuilds them in that same order. For a Parcelable value such as DATA, writeValue
 * records its class name and then calls its own writeToParcel.
 */
package com.valtatro.models.placeDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceDetail implements Parcelable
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
    @SerializedName("DATA")
    @Expose
    private DATA DATA;

    /**
     * 
     * @return
     *     The STATUS
     */
    public int getSTATUS() {
        return STATUS;
    }

    /**
     * 
     * @param STATUS
     *     The STATUS
     */
    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * 
     * @return
     *     The CODE
     */
    public int getCODE() {
        return CODE;
    }

    /**
     * 
     * @param CODE
     *     The CODE
     */
    public void setCODE(int CODE) {
        this.CODE = CODE;
    }

    /**
     * 
     * @return
     *     The MESSAGE
     */
    public String getMESSAGE() {
        return MESSAGE;
    }

    /**
     * 
     * @param MESSAGE
     *     The MESSAGE
     */
    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    /**
     * 
     * @return
     *     The DATA
     */
    public DATA getDATA() {
        return DATA;
    }

    /**
     * 
     * @param DATA
     *     The DATA
     */
    public void setDATA(DATA DATA) {
        this.DATA = DATA;
    }

    public final static Creator<PlaceDetail> CREATOR = new Creator<PlaceDetail>() {


        @SuppressWarnings({
            "unchecked"
        })
        public PlaceDetail createFromParcel(Parcel in) {
            PlaceDetail instance = new PlaceDetail();
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // Returns null when DATA was null at write time, because writeValue records a null
            // marker.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        public PlaceDetail[] newArray(int size) {
            return (new PlaceDetail[size]);
        }

    }
    ;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

    public int describeContents() {
        return  0;
    }

}
