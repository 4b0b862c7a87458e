/*
 * Wraps a map-places reply: integer status and code, a message and the DATA payload of places,
 * hostels, user and maps, each bound by Gson from an upper-case JSON key. writeToParcel writes the
 * four fields with writeValue, and the CREATOR reads them back in the same order. A field added
 * later must be placed identically in both methods.
 */
package com.valtatro.models.mapPlaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MapPlaces implements Parcelable {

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
    public static final Creator<MapPlaces> CREATOR = new Creator<MapPlaces>() {
        @Override
        public MapPlaces createFromParcel(Parcel in) {
            MapPlaces instance = new MapPlaces();
            // readValue gives an Integer that the cast unboxes, so a null value would throw rather
            // than yield 0.
            instance.STATUS = ((int) in.readValue((int.class.getClassLoader())));
            instance.CODE = ((int) in.readValue((int.class.getClassLoader())));
            instance.MESSAGE = ((String) in.readValue((String.class.getClassLoader())));
            // The DATA payload is rebuilt by its own CREATOR, which in turn restores its lists and
            // nested objects.
            instance.DATA = ((DATA) in.readValue((DATA.class.getClassLoader())));
            return instance;
        }

        @Override
        public MapPlaces[] newArray(int size) {
            return new MapPlaces[size];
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
        dest.writeValue(STATUS);
        dest.writeValue(CODE);
        dest.writeValue(MESSAGE);
        dest.writeValue(DATA);
    }

}
